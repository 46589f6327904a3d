// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A plugin's config.yml, read and written with SnakeYAML.
 */
public class YamlConfig extends FileConfiguration {

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options);
	}

	@Override
	public String saveToString() {
		return yaml().dump(root);
	}

	@Override
	public void loadFromString(String contents) {
		root.clear();
		Object map = yaml().load(contents);
		if (map instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) {
				root.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
	}
}
