/* Stand-in for the Bukkit API, not the real one: what a plug-in's plugin.yml declares. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

/**
 * Parses plugin.yml with SnakeYAML into name, version, main and Command objects keyed by
 * lower-case name; a missing name, version or main becomes the text "null" in this stub, where
 * Bukkit throws InvalidDescriptionException.
 */
public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	/* Declared commands by lower-case name */
	private final Map<String, Command> commands = new LinkedHashMap<String, Command>();

	/**
	 * Reads name, version, main and the commands, each with its usage and list of
	 * aliases.
	 */
	public PluginDescriptionFile(InputStream stream) {
		Map<?, ?> yaml = new Yaml().load(stream);
		name = String.valueOf(yaml.get("name"));
		version = String.valueOf(yaml.get("version"));
		main = String.valueOf(yaml.get("main"));
		Map<?, ?> declared = yaml.get("commands") instanceof Map ? (Map<?, ?>) yaml.get("commands") : Collections.emptyMap();
		for (Map.Entry<?, ?> entry : declared.entrySet()) {
			Map<?, ?> command = entry.getValue() instanceof Map ? (Map<?, ?>) entry.getValue() : Collections.emptyMap();
			Object usage = command.get("usage");
			Object aliases = command.get("aliases");
			List<String> aliasList = new ArrayList<String>();
			for (Object alias : aliases instanceof List ? (List<?>) aliases : Collections.emptyList()) {
				aliasList.add(String.valueOf(alias));
			}
			String commandName = String.valueOf(entry.getKey());
			commands.put(commandName.toLowerCase(), new Command(commandName, usage == null ? "" : usage.toString(), aliasList));
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, Command> getCommands() {
		return commands;
	}
}
