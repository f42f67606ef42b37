/*
 * Plugin entry point. On enable it logs its name and version, writes the default config.yml, binds
 * the two command executors, registers four listeners, and makes sure messages.yml and users.yml
 * exist in plugins/ColorfulWords. The GUI listeners and command executors get this instance so
 * they can reach its configuration. ColorWAdmin reads messages.yml from the same hard-coded path,
 * so the keys defaulted here are the ones it looks up. Disabling only logs a line.
 */
package com.obmelin.ColorfulWords;

import com.obmelin.ColorfulWords.Commands.ColorW;
import com.obmelin.ColorfulWords.Commands.ColorWAdmin;
import com.obmelin.ColorfulWords.Events.ColorGUIResponse;
import com.obmelin.ColorfulWords.Events.FormatGUIResponse;
import com.obmelin.ColorfulWords.Events.MainGUIResponse;
import com.obmelin.ColorfulWords.Events.PlayerChat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	@Override
	public void onEnable() {
		/* Get Plugin Information */
		PluginDescriptionFile pdfFile = this.getDescription();
		Logger logger = this.getLogger();
		logger.info(pdfFile.getName() + " v(" + pdfFile.getVersion() + ")" + " has been enable.");
		
		// Copies the bundled config.yml only when none exists yet, so an administrator's edits
		// survive restarts.
		saveDefaultConfig();
		
		/* Calling necessary Methods */
		registerCommands();
		registerEvents();
		
		// Both file helpers build their paths by hand and call createNewFile, which does not
		// create parent directories, so they rely on plugins/ColorfulWords already existing.
		createMessagesFile();
		createUsersFile();
		
	}

	@Override
	public void onDisable() {
		/* Get Plugin Information */
		PluginDescriptionFile pdfFile = this.getDescription();
		// Logs through the shared "Minecraft" logger rather than the plugin logger used in
		// onEnable.
		Logger logger = Logger.getLogger("Minecraft");
		logger.info(pdfFile.getName() + " v(" + pdfFile.getVersion() + ")" + " has been disable.");
		
	}

	public void registerCommands() {
		// Both names must be declared in the plugin's plugin.yml, because getCommand returns null
		// for undeclared commands and setExecutor would then throw.
		getCommand("colorw").setExecutor(new ColorW(this)); /* Setting the main command */
		getCommand("cwa").setExecutor(new ColorWAdmin(this)); /* Setting the admin command */
	}
	
	public void registerEvents() { /* Method to register plugin events */
		PluginManager pm = getServer().getPluginManager();
		// The three GUI listeners receive the plugin instance; PlayerChat is constructed without
		// it.
		pm.registerEvents(new MainGUIResponse(this), this);
		pm.registerEvents(new ColorGUIResponse(this), this);
		pm.registerEvents(new FormatGUIResponse(this), this);
		pm.registerEvents(new PlayerChat(), this);
	}
	
	public void createMessagesFile() { /* Method that make the file, this is to edit plugin messages */
		/* Create messages.yml file */
		FileConfiguration mFile = null;
		File file = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "messages.yml");
		try {
			// createNewFile returns false and leaves the file alone when it already exists, so the
			// load below reads any messages an administrator has customised.
			file.createNewFile();
			mFile = YamlConfiguration.loadConfiguration(file);
			
			mFile.options().header("Messages:");
			
			/* Main GUI */
			mFile.addDefault("Menu.Title", "&9&lCustomize your words:");
			
			/* Colors button */
			mFile.addDefault("Menu.Colors.Title", "&5&nColors");
			List<String> colLore = new ArrayList<String>();
			colLore.add("&7Select a color to display on chat.");
			// Descriptions are stored as YAML lists, one string per entry, unlike the
			// single-string titles.
			mFile.addDefault("Menu.Colors.Description", colLore);
			
			/* Current button */
			mFile.addDefault("Menu.Current.Title", "&5&nCurrent Colors");
			
			List<String> currentLore = new ArrayList<String>();
			// Carries the %color and %format placeholder tokens, as do Message.Color-Selected and
			// Message.Format-Selected.
			currentLore.add("&7Your current color is %color");
			currentLore.add("&7Your current format is %format");
			
			mFile.addDefault("Menu.Current.Description", currentLore);
			
			/* Formats button */
			mFile.addDefault("Menu.Formats.Title", "&5&nFormats");
			List<String> fLore = new ArrayList<String>();
			fLore.add("&7Select a format to display on chat.");
			mFile.addDefault("Menu.Formats.Description", fLore);
			
			/* Go back and Remove buttons */
			mFile.addDefault("Menu.Button.Go-Back", "&fGo Back");
			mFile.addDefault("Menu.Button.Remove", "&fRemove");
			
			
			/* Color Menu */
			mFile.addDefault("ColorMenu.Title", "&9&lSelect a color:");
			mFile.addDefault("ColorMenu.Black-Name", "&fBlack");
			mFile.addDefault("ColorMenu.DarkBlue-Name", "&1Dark Blue");
			mFile.addDefault("ColorMenu.DarkGreen-Name", "&2Dark Green");
			mFile.addDefault("ColorMenu.DarkAqua-Name", "&3Dark Aqua");
			mFile.addDefault("ColorMenu.DarkRed-Name", "&4Dark Red");
			mFile.addDefault("ColorMenu.DarkPurple-Name", "&5Dark Purple");
			mFile.addDefault("ColorMenu.Gold-Name", "&6Gold");
			mFile.addDefault("ColorMenu.Gray-Name", "&7Gray");
			mFile.addDefault("ColorMenu.DarkGray-Name", "&8Dark Gray");
			mFile.addDefault("ColorMenu.Blue-Name", "&9Blue");
			mFile.addDefault("ColorMenu.Green-Name", "&aGreen");
			mFile.addDefault("ColorMenu.Aqua-Name", "&bAqua");
			mFile.addDefault("ColorMenu.Red-Name", "&cRed");
			mFile.addDefault("ColorMenu.LightPurple-Name", "&dLight Purple");
			mFile.addDefault("ColorMenu.Yellow-Name", "&eYellow");
			mFile.addDefault("ColorMenu.White-Name", "&fWhite");
			// Each colour name starts with its own & colour code, for example "&4Dark Red", so the
			// label shows in that colour once & codes are translated.
			mFile.addDefault("ColorMenu.None-Name", "&fNone");
			
			/* Format Menu */
			mFile.addDefault("FormatMenu.Title", "&9&lSelect a format:");
			mFile.addDefault("FormatMenu.Obfuscated-Name", "&fObfuscated - &kSample");
			// Format names use their own & format code, such as &l for bold, so each label
			// previews its effect.
			mFile.addDefault("FormatMenu.Bold-Name", "&lBold");
			mFile.addDefault("FormatMenu.Strikethrough-Name", "&mStrikethrough");
			mFile.addDefault("FormatMenu.Underline-Name", "&nUnderline");
			mFile.addDefault("FormatMenu.Italic-Name", "&oItalic");
			mFile.addDefault("FormatMenu.None-Name", "&fNone");
			
			/* General Messages */
			mFile.addDefault("Message.Color-Selected", "&fYou have selected the color %color.");
			mFile.addDefault("Message.Format-Selected", "&fYou have selected the format %format.");
			mFile.addDefault("Message.Remove-Color", "&fYou have removed your current color.");
			mFile.addDefault("Message.Remove-Format", "&fYou have removed your current format.");
			mFile.addDefault("Message.Menu-Disabled", "&cMain menu is disabled.");
			mFile.addDefault("Message.Colors.Disable", "&cColors are disabled.");
			mFile.addDefault("Message.Formats.Disable", "&cFormats are disabled.");
			mFile.addDefault("Message.Only-Players", "&cOnly players inside the game can use this command.");
			mFile.addDefault("Message.Color-Disable", "&cThat color is disabled by the administration.");
			mFile.addDefault("Message.Format-Disable", "&cThat format is disabled by the administration.");
			mFile.addDefault("Message.No-Permssion", "&cYou do not have permissions to use that.");
			mFile.addDefault("Message.Config-Reloaded", "&cYou have reloaded the configuration.");
			
			/* Commands usage */
			mFile.addDefault("Command.Usage", "&7Correct Usage: /colorw <color / format / remove>");
			
			mFile.addDefault("Command.Color-Usage", "&7Correct Usage: /colorw color <color>");
			mFile.addDefault("Command.Available-Colors", "&9Colors: black, darkblue, darkgreen, darkaqua, darkred, darkpurple, gold, gray, darkgray, blue, green, aqua, red, lightpurple, yellow and white");
			
			mFile.addDefault("Command.Format-Usage", "&7Correct Usage: /colorw format <format>");
			mFile.addDefault("Command.Available-Formats", "&9Formats: obfuscated, bold, strikethrough, underline and italic");
			
			mFile.addDefault("Command.Remove-Usage", "&7Correct Usage: /colorw remove <color / format>");
			
			/* Command Usage (Admin) */
			mFile.addDefault("AdminCommand.Usage", "&7Correct Usage: /colorwa <reload>");
			
			// With copyDefaults on, saving writes every default key that the file lacks and keeps
			// values already present. Keys added here later therefore appear in older files on the
			// next enable without overwriting admin edits.
			mFile.options().copyDefaults(true);
			mFile.save(file);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void createUsersFile() { /* Method to create users file */
		/* Create users.yml file */
		FileConfiguration uFile = null;
		File file = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");
		try {
			// As with messages.yml, an existing users.yml is kept and then loaded with its
			// entries.
			file.createNewFile();
			uFile = YamlConfiguration.loadConfiguration(file);
			// Only the header is set, so saving rewrites the file with the header and whatever
			// player entries it already held.
			uFile.options().header("Players with colors or formats:");
			uFile.save(file);
		}
		catch (IOException e) {
			// A failure is printed and enabling continues.
			e.printStackTrace();
		}
	}
	
}
