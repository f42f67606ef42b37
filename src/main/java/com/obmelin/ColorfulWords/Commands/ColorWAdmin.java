/*
 * Handles the admin command. On each call it rereads messages.yml, checks the sender's admin
 * permission, and then either prints the usage text or, for a lone "reload" argument with the
 * reload permission, reloads the plugin config and confirms it. Only a successful reload returns
 * true; every other path, including the usage replies, returns false.
 */
package com.obmelin.ColorfulWords.Commands;

import com.obmelin.ColorfulWords.Main;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ColorWAdmin implements CommandExecutor {
	public Main plugin;
	
	public ColorWAdmin(Main plugin) {
		this.plugin = plugin;
	}

	/* Used to load the messages file */
	FileConfiguration config = null;
	/**
	 * The path is resolved against the server's working directory and is the same file that
	 * Main.createMessagesFile writes, so messages edited there are the ones read here.
	 */
	File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator +"messages.yml");
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Loaded on every call rather than once, so edits to messages.yml take effect without a
		// restart.
		config = YamlConfiguration.loadConfiguration(files);
		// The console and command blocks may reload too, so the sender is not cast to a player.
		
		if(sender.hasPermission("ColorfulWords.Admin")) {
			if(args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("AdminCommand.Usage")));
			}
			else if(args.length == 1) {
				// A single argument other than reload, or a sender without the reload permission,
				// gets no message and ends at return false.
				if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("ColorfulWords.Admin.Reload")) { /* Reload config to administrators */
					plugin.reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Config-Reloaded")));
					return true;
				}
			} 
			else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("AdminCommand.Usage")));
			}
		}
		return false;
	}
	
}
