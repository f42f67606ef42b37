/* Stand-in for the Bukkit API, not the real one: loads a FileConfiguration from a YAML file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * A missing or empty file gives an empty configuration. Leading comment lines become the
	 * header, so a later save keeps them.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (!file.isFile()) {
			return config;
		}
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return config;
		}
		StringBuilder header = new StringBuilder();
		for (String line : text.split("\n")) {
			if (!line.startsWith("#")) {
				break;
			}
			header.append(header.length() == 0 ? "" : "\n").append(line.replaceFirst("^# ?", ""));
		}
		if (header.length() > 0) {
			config.options().header(header.toString());
		}
		Object data = new Yaml().load(text);
		if (data instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
				config.set(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		return config;
	}
}
