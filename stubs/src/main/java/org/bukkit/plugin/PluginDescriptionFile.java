// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The contents of a plugin's plugin.yml.
 */
public class PluginDescriptionFile {
	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream stream) {
		map = new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(map.get("name"));
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	public String getMain() {
		return String.valueOf(map.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = map.get("commands");
		return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
	}
}
