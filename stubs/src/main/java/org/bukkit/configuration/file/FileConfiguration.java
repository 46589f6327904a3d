// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values under dotted paths ("a.b" is key b of section a), with defaults that a read falls back
 * to and that a save with copyDefaults writes where the key is missing.
 */
public abstract class FileConfiguration {
	protected final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	private Object find(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> result = new ArrayList<Integer>();
		Object list = get(path);
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				try {
					result.add(o instanceof Number ? ((Number) o).intValue() : Integer.valueOf(String.valueOf(o).trim()));
				} catch (NumberFormatException e) {
					// Entries that are not whole numbers are left out.
				}
			}
		}
		return result;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults()) {
			for (Map.Entry<String, Object> e : defaults.entrySet()) {
				if (find(e.getKey()) == null) {
					set(e.getKey(), e.getValue());
				}
			}
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public void load(File file) throws IOException {
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	public abstract String saveToString();

	public abstract void loadFromString(String contents);
}
