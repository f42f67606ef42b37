/* Stand-in for the Bukkit API, not the real one: the base class of a plug-in's main class. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/**
	 * Called by the server once, right after it makes the plug-in. The data folder is
	 * plugins/<name>, relative to the working directory, as on a real server.
	 */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		this.dataFolder = new File("plugins", description.getName());
		final String prefix = "[" + description.getName() + "] ";
		logger = new Logger(description.getMain(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage(prefix + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(Logger.getLogger(""));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/**
	 * Logs with the plug-in's name in front of each message.
	 */
	public Logger getLogger() {
		return logger;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * A command declared in plugin.yml, or null for a name it does not declare.
	 */
	public Command getCommand(String name) {
		return description.getCommands().get(name.toLowerCase());
	}

	/**
	 * Copies config.yml from the plug-in's jar into the data folder, only when it is not there.
	 */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}
}
