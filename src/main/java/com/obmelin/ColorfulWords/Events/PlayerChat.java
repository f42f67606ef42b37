/*
 * Recolors and formats a player's chat message using the Color and Format names stored under their
 * UUID in plugins/ColorfulWords/users.yml. The chat handler first checks that a record exists,
 * then reads both names, and paintChat turns them into chat-code prefixes placed before the text.
 * users.yml is loaded from disk again by every lookup, so one message causes several reads and
 * always sees the latest saved choice.
 */
package com.obmelin.ColorfulWords.Events;

import java.io.File;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener {
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void chatFormat(AsyncPlayerChatEvent event){
		
		Player player = event.getPlayer();
		String message = event.getMessage();
		
		// Players with no record keep their message unchanged.
		if (hasColorRecord(player.getUniqueId()) == false){
			return;
		}
		
		// When both names are None the message is left untouched; the names are then read again
		// below.
		if (getCurrentColor(player).equals("None") && getCurrentFormat(player).equals("None")){
			return;
		}
		
		String currentColor = getCurrentColor(player);
		String currentFormat = getCurrentFormat(player);
		
		// Only the message text changes, not the surrounding chat format that shows the player's
		// name.
		message = paintChat(currentColor, currentFormat, message);
		
		event.setMessage(message);
	}
	
	/**
	 * Builds a color prefix, then adds at most one format code. For example, "Red", "Bold" and
	 * "hi" give ChatColor.RED + ChatColor.BOLD + "hi", which is §c§lhi.
	 */
	public String paintChat(String currentColor, String currentFormat, String message){
		
		String finalMessage = "";
		
		// A color name matching no branch leaves the prefix empty, the same result as None.
		if (currentColor.equals("None")){
			finalMessage = "";
		} else if (currentColor.equals("Black")){
			finalMessage = ChatColor.BLACK + "";
		} else if (currentColor.equals("DarkBlue")){
			finalMessage = ChatColor.DARK_BLUE + "";
		} else if (currentColor.equals("DarkGreen")){
			finalMessage = ChatColor.DARK_GREEN + "";
		} else if (currentColor.equals("DarkAqua")){
			finalMessage = ChatColor.DARK_AQUA + "";
		} else if (currentColor.equals("DarkRed")){
			finalMessage = ChatColor.DARK_RED + "";
		} else if (currentColor.equals("DarkPurple")){
			finalMessage = ChatColor.DARK_PURPLE + "";
		} else if (currentColor.equals("Gold")){
			finalMessage = ChatColor.GOLD + "";
		} else if (currentColor.equals("Gray")){
			finalMessage = ChatColor.GRAY + "";
		} else if (currentColor.equals("DarkGray")){
			finalMessage = ChatColor.DARK_GRAY + "";
		} else if (currentColor.equals("Blue")){
			finalMessage = ChatColor.BLUE + "";
		} else if (currentColor.equals("Green")){
			finalMessage = ChatColor.GREEN + "";
		} else if (currentColor.equals("Aqua")){
			finalMessage = ChatColor.AQUA + "";
		} else if (currentColor.equals("Red")){
			finalMessage = ChatColor.RED + "";
		} else if (currentColor.equals("LightPurple")){
			finalMessage = ChatColor.LIGHT_PURPLE + "";
		} else if (currentColor.equals("Yellow")){
			finalMessage = ChatColor.YELLOW + "";
		} else if (currentColor.equals("White")){
			finalMessage = ChatColor.WHITE + "";
		}
		
		if (currentFormat.equals("None")){
			return finalMessage + message;
		}
		
		// The format code goes after the color because in Minecraft chat codes a color code clears
		// active formatting, so the reverse order would lose the format.
		if (currentFormat.equals("Obfuscated")){
			return finalMessage + ChatColor.MAGIC + message;
		}
		
		if (currentFormat.equals("Bold")){
			return finalMessage + ChatColor.BOLD + message;
		}
		
		if (currentFormat.equals("Strikethrough")){
			return finalMessage + ChatColor.STRIKETHROUGH + message;
		}
		
		if (currentFormat.equals("Underline")){
			return finalMessage + ChatColor.UNDERLINE + message;
		}
		
		if (currentFormat.equals("Italic")){
			return finalMessage + ChatColor.ITALIC + message;
		}
		
		// A format name matching none of the checks adds nothing beyond the color prefix.
		return finalMessage + message;
		
	}
	
	/**
	 * Returns true when the UUID exists as a key at all, even if Color and Format are missing
	 * under it; the getters then fall back to None.
	 */
	public boolean hasColorRecord(UUID id){
		FileConfiguration config = null;
		File files = new File("plugins"+ File.separator + "ColorfulWords" + File.separator +"users.yml");
		
		config = YamlConfiguration.loadConfiguration(files);
		
		if (!config.isSet(id.toString())){
			return false;
		}
		
		return true;
	}
	
	public String getCurrentColor(Player player){
		FileConfiguration config = null;
		File files = new File("plugins"+ File.separator + "ColorfulWords" + File.separator +"users.yml");
		
		config = YamlConfiguration.loadConfiguration(files);
		
		// Returns "None" when the record has no Color key.
		return config.getString(player.getUniqueId().toString() + ".Color", "None");
	}
	
	public String getCurrentFormat(Player player){
		FileConfiguration config = null;
		File files = new File("plugins"+ File.separator + "ColorfulWords" + File.separator +"users.yml");
		
		config = YamlConfiguration.loadConfiguration(files);
		
		// Defaults to None like the color lookup, so a record holding only a color still works.
		return config.getString(player.getUniqueId().toString() + ".Format", "None");
	}

}
