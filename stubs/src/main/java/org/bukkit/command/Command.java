/* Stand-in for the Bukkit API, not the real one: a command declared in a plugin.yml. */
package org.bukkit.command;

import java.util.List;

public class Command {

	private final String name;
	private final String usage;
	private final List<String> aliases;
	private CommandExecutor executor;

	public Command(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage;
		this.aliases = aliases;
	}

	public String getUsage() {
		return usage;
	}

	/**
	 * True when the label is the command's name or one of its aliases, in any case.
	 */
	public boolean matches(String label) {
		return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
