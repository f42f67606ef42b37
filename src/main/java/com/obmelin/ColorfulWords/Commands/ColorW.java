/*
 * Implements a player command that picks, shows and clears a chat colour and chat format, storing
 * each player's choice by UUID in plugins/ColorfulWords/users.yml. Each call reloads messages.yml
 * into the shared config field, turns away non-players, checks the Access permission, registers
 * the player and then branches on the argument count. No arguments opens a one-row menu, one
 * argument sends usage text, and two arguments set or clear a colour or format after a global
 * enable flag, a per-option enable flag and a per-option permission. Every users.yml helper loads
 * the file from disk, changes it and saves it back, so no player data lives in memory between
 * calls. replaceVariables reads the config field, so it relies on onCommand having loaded
 * messages.yml first.
 */
package com.obmelin.ColorfulWords.Commands;

import com.obmelin.ColorfulWords.Main;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Enable flags come from the plugin's own configuration, while every text shown to players comes
 * from messages.yml through the config field.
 */
public class ColorW implements CommandExecutor {

	/**
	 * Used only for getConfig(), which supplies the Menu, Colors and Formats enable flags.
	 */
	private Main plugin;

	public ColorW(Main pl) {
		plugin = pl;

	}

	/**
	 * Holds the loaded messages.yml and is null until the first onCommand call, so
	 * replaceVariables must not be called before then.
	 */
	FileConfiguration config = null;
	/**
	 * A relative path, resolved against the server process's working directory.
	 */
	File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "messages.yml");

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// Reloaded on every call, so edits to messages.yml apply without a restart; if the file is
		// absent the configuration is empty and getString returns null for every key.
		config = YamlConfiguration.loadConfiguration(files);

		// Console and command-block senders have no UUID to store and cannot open an inventory.
		// The false return makes Bukkit also send the command's usage text.
		if (!(sender instanceof Player)) {

			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Only-Players")));
			return false;
		}

		Player player = (Player) sender;

		// This check comes before registration, so only players with Access get an entry in
		// users.yml.
		if (player.hasPermission("ColorfulWords.Access")) {
			
			// Runs before any branch, so getCurrentColor and getCurrentFormat find the stored
			// "None" values. It rewrites users.yml on every command, even when the entry already
			// exists.
			this.registerPlayer(player.getUniqueId());
			
			if (args.length == 0) {

				// getBoolean returns false for a missing key, so without Menu.enabled the menu is
				// off for anyone lacking the bypass.
				boolean menuStatus = plugin.getConfig().getBoolean("Menu.enabled");

				// Cases: menu off and no bypass sends the disabled message; otherwise the GUI
				// permission decides. A player with GUI.Bypass but without GUI gets no reply at
				// all and falls through to the final return.
				if(!menuStatus && !player.hasPermission("ColorfulWords.GUI.Bypass")) {
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Menu-Disabled")));
					
				} else if (player.hasPermission("ColorfulWords.GUI")) {

					// A null holder with 9 slots gives a single-row chest view. Its title is read
					// from messages.yml, not from the plugin config.
					Inventory inv = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Title")));

					// Fills slots 0 to 8 with glass of damage value 7 first; the three books
					// placed below at slots 2, 4 and 6 then replace the glass in those slots.
					this.setGlass(inv, 0, 9, 7);

					ItemStack colors = new ItemStack(Material.ENCHANTED_BOOK, 1);
					ItemMeta colMeta = colors.getItemMeta();

					colMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Colors.Title")));
					// Each lore line is colour-translated on its own, and an empty or missing list
					// gives an item with no lore.
					colMeta.setLore(config.getStringList("Menu.Colors.Description").stream().map(lore -> ChatColor.translateAlternateColorCodes('&', lore)).collect(Collectors.toList()));
					
					colors.setItemMeta(colMeta);
					inv.setItem(2, colors);

					ItemStack current = new ItemStack(Material.BOOK_AND_QUILL, 1);
					ItemMeta currentMeta = current.getItemMeta();

					currentMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Current.Title")));
					// Lines pass through replaceVariables before colour translation, so %color and
					// %format show the player's current choices, and any & codes inside those
					// display names are translated too.
					currentMeta.setLore(config.getStringList("Menu.Current.Description").stream().map(lore -> ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, lore))).collect(Collectors.toList()));
					
					current.setItemMeta(currentMeta);
					inv.setItem(4, current);

					ItemStack formats = new ItemStack(Material.BOOK, 1);
					ItemMeta fMeta = formats.getItemMeta();

					fMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Formats.Title")));
					fMeta.setLore(config.getStringList("Menu.Formats.Description").stream().map(lore -> ChatColor.translateAlternateColorCodes('&', lore)).collect(Collectors.toList()));
					
					formats.setItemMeta(fMeta);
					inv.setItem(6, formats);

					// The inventory is not tracked here; clicks on it are left to whatever listens
					// for inventory events.
					player.openInventory(inv);
					
					// Returns early with true, so the code after the argument branches is skipped
					// for an opened menu.
					return true;
				}

			} else if (args.length == 1) {

				// equalsIgnoreCase lets "Color" or "COLOR" match as well.
				if (args[0].equalsIgnoreCase("color")) {

					// With one argument only the usage and list of colours are sent; nothing is
					// stored, but the same global flag and bypass apply as for setting a colour.
					boolean colorStatus = plugin.getConfig().getBoolean("Colors.enabled");
					
					if (!colorStatus && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Colors.Disable")));
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Color-Usage")));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Available-Colors")));
					}

				} else if (args[0].equalsIgnoreCase("format")) {
					
					// Mirrors the colour branch above, using the Formats flag and bypass.
					boolean formatStatus = plugin.getConfig().getBoolean("Formats.enabled");

					if (!formatStatus && !player.hasPermission("ColorfulWords.Formats.Bypass")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Formats.Disable")));
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Format-Usage")));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Available-Formats")));
					}

				} else if (args[0].equalsIgnoreCase("remove")) {

					// No flag or permission check here, since only usage text is sent.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Remove-Usage")));

				} else {

					// Any unknown first argument gets the general usage message.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Usage")));

				}
			} else if (args.length == 2) {
				
				if(args[0].equalsIgnoreCase("color")) {
					
					boolean colorStatus = plugin.getConfig().getBoolean("Colors.enabled");
					
					// Unlike the one-argument branch, this returns false, so Bukkit also sends the
					// command's usage text after the disabled message.
					if (!colorStatus && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Colors.Disable")));
						return false;
					} 
					
					// Every colour branch below uses the same three steps: the per-colour enable
					// flag (skipped by Colors.Bypass), then the per-colour permission under
					// "Color." (never bypassed), then storing and confirming. Example: with
					// Colors.DarkBlue-enabled false, a player holding Colors.Bypass and
					// Color.DarkBlue who enters color darkblue gets "DarkBlue" stored.
					if (args[1].equalsIgnoreCase("black")) {
					
						if (!plugin.getConfig().getBoolean("Colors.Black-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Black")) {
								
									// The stored value is the capitalised name, which
									// replaceVariables later turns into the key
									// ColorMenu.Black-Name.
									this.playerSetColor(player.getUniqueId(), "Black");
									// Sent after storing, so %color in the confirmation already
									// shows the new colour.
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								// The key is spelled "No-Permssion", and messages.yml must use
								// that same spelling for the text to be found.
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
					} else if (args[1].equalsIgnoreCase("darkblue")) {
						
						if (!plugin.getConfig().getBoolean("Colors.DarkBlue-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.DarkBlue")) {
								
								this.playerSetColor(player.getUniqueId(), "DarkBlue");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("darkgreen")) {
						
						if (!plugin.getConfig().getBoolean("Colors.DarkGreen-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.DarkGreen")) {
								
								this.playerSetColor(player.getUniqueId(), "DarkGreen");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("darkaqua")) {
						
						if (!plugin.getConfig().getBoolean("Colors.DarkAqua-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.DarkAqua")) {
								
								this.playerSetColor(player.getUniqueId(), "DarkAqua");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("darkred")) {
						
						if (!plugin.getConfig().getBoolean("Colors.DarkRed-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.DarkRed")) {
								
								this.playerSetColor(player.getUniqueId(), "DarkRed");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("darkpurple")) {
						
						if (!plugin.getConfig().getBoolean("Colors.DarkPurple-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.DarkPurple")) {
								
								this.playerSetColor(player.getUniqueId(), "DarkPurple");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("gold")) {
						
						if (!plugin.getConfig().getBoolean("Colors.Gold-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Gold")) {
								
								this.playerSetColor(player.getUniqueId(), "Gold");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("gray")) {
						
						if (!plugin.getConfig().getBoolean("Colors.Gray-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Gray")) {
								
								this.playerSetColor(player.getUniqueId(), "Gray");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("darkgray")) {
						
						if (!plugin.getConfig().getBoolean("Colors.DarkGray-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.DarkGray")) {
								
								this.playerSetColor(player.getUniqueId(), "DarkGray");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("blue")) {
						
						if (!plugin.getConfig().getBoolean("Colors.Blue-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Blue")) {
								
								this.playerSetColor(player.getUniqueId(), "Blue");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("green")) {
						
						if (!plugin.getConfig().getBoolean("Colors.Green-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Green")) {
								
								this.playerSetColor(player.getUniqueId(), "Green");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("aqua")) {
						
						if (!plugin.getConfig().getBoolean("Colors.Aqua-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Aqua")) {
								
								this.playerSetColor(player.getUniqueId(), "Aqua");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("red")) {
						
						if (!plugin.getConfig().getBoolean("Colors.Red-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Red")) {
								
								this.playerSetColor(player.getUniqueId(), "Red");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("lightpurple")) {
						
						if (!plugin.getConfig().getBoolean("Colors.LightPurple-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.LightPurple")) {
								
								this.playerSetColor(player.getUniqueId(), "LightPurple");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("yellow")) {
						
						if (!plugin.getConfig().getBoolean("Colors.Yellow-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.Yellow")) {
								
								this.playerSetColor(player.getUniqueId(), "Yellow");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					}  else if (args[1].equalsIgnoreCase("white")) {
						
						if (!plugin.getConfig().getBoolean("Colors.White-enabled") && !player.hasPermission("ColorfulWords.Colors.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Color.White")) {
								
								this.playerSetColor(player.getUniqueId(), "White");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Color-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else {
							
						// An unknown colour name lists the available colours and leaves the stored
						// colour unchanged.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Available-Colors")));
						
					}
					
				} else if (args[0].equalsIgnoreCase("format")) {
					
					// Formats follow the colour pattern: global Formats flag, per-format flag
					// bypassed by Formats.Bypass, then a "Format." permission.
					boolean formatStatus = plugin.getConfig().getBoolean("Formats.enabled");
					
					if (!formatStatus && !player.hasPermission("ColorfulWords.Formats.Bypass")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Formats.Disable")));
						// As with colours, false here also triggers Bukkit's usage reply.
						return false;
					} 
					
					// Each format branch performs the same flag, permission, store and confirm
					// steps as the colour branches, with its own Formats.<Name>-enabled key.
					if (args[1].equalsIgnoreCase("obfuscated")) {
						
						if(!plugin.getConfig().getBoolean("Formats.Obfuscated-enabled") && !player.hasPermission("ColorfulWords.Formats.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Format-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Format.Obfuscated")) {
								
								// Format is stored under its own key, separate from Color, so a
								// player can hold one colour and one format together.
								this.playerSetFormat(player.getUniqueId(), "Obfuscated");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Format-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("bold")) {
						
						if(!plugin.getConfig().getBoolean("Formats.Bold-enabled") && !player.hasPermission("ColorfulWords.Formats.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Format-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Format.Bold")) {
								
								this.playerSetFormat(player.getUniqueId(), "Bold");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Format-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("strikethrough")) {
						
						if(!plugin.getConfig().getBoolean("Formats.Strikethrough-enabled") && !player.hasPermission("ColorfulWords.Formats.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Format-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Format.Strikethrough")) {
								
								this.playerSetFormat(player.getUniqueId(), "Strikethrough");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Format-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("underline")) {
						
						if(!plugin.getConfig().getBoolean("Formats.Underline-enabled") && !player.hasPermission("ColorfulWords.Formats.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Format-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Format.Underline")) {
								
								this.playerSetFormat(player.getUniqueId(), "Underline");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Format-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else if (args[1].equalsIgnoreCase("italic")) {
						
						if(!plugin.getConfig().getBoolean("Formats.Italic-enabled") && !player.hasPermission("ColorfulWords.Formats.Bypass")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Format-Disable")));
						} else {
							
							if (player.hasPermission("ColorfulWords.Format.Italic")) {
								
								this.playerSetFormat(player.getUniqueId(), "Italic");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.replaceVariables(player, config.getString("Message.Format-Selected"))));
								
							} else {
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
								
							}
							
						}
						
					} else {
						
						// An unknown format name lists the available formats and changes nothing.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Available-Formats")));
						
					}
					
				} else if(args[0].equalsIgnoreCase("remove")) {
					
					// Removal writes "None" instead of deleting the key, matching the getters'
					// default, and needs no flag or option permission beyond Access.
					if(args[1].equalsIgnoreCase("color")) {
						
						this.playerSetColor(player.getUniqueId(), "None");
						// Unlike the selection messages, this text is not passed through
						// replaceVariables, so %color stays as written.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Remove-Color")));
						
					} else if(args[1].equalsIgnoreCase("format")) {
						
						this.playerSetFormat(player.getUniqueId(), "None");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Remove-Format")));
						
					} else {
						
						// Any second word other than color or format after remove repeats the
						// remove usage.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Remove-Usage")));
						
					}
					
				} else {
					
					// Two arguments with an unknown first word get the general usage.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Usage")));
					
				}
				
			} else {

				// Three or more arguments land here, whatever the words are.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Command.Usage")));

			}
		
		} else {
			
			// Players without Access get this reply and are never registered in users.yml.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
			
		}

		// Every path except an opened menu ends here. Each has sent its own answer, so true keeps the
		// server from adding the usage text as well.
		return true;
	}

	/**
	 * Loads the whole users.yml, sets "<uuid>.Format" and saves it, replacing any earlier format.
	 * If saving fails, the stack trace is printed and the change is lost, because the loaded copy
	 * is thrown away.
	 */
	public void playerSetFormat(UUID id, String format) {

		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");

		config = YamlConfiguration.loadConfiguration(files);

		// The dot makes Format a child key of a section named by the UUID string, beside Color.
		config.set(id.toString() + ".Format", format);

		try {
			config.save(files);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same load, set and save cycle as playerSetFormat, writing "<uuid>.Color" instead; "None" is
	 * written to clear the colour.
	 */
	public void playerSetColor(UUID id, String color) {

		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");

		config = YamlConfiguration.loadConfiguration(files);

		config.set(id.toString() + ".Color", color);

		try {
			config.save(files);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps the player's stored names to display names from messages.yml and swaps them into s.
	 * Example: stored colour "Gold" and format "None" read ColorMenu.Gold-Name and
	 * FormatMenu.None-Name, so messages.yml needs a -Name entry for "None" as well as for every
	 * option.
	 */
	public String replaceVariables(Player player, String s) {

		// Each getter loads users.yml from disk on its own, so one call reads the file twice.
		String color = config.getString("ColorMenu." + this.getCurrentColor(player) + "-Name");
		String format = config.getString("FormatMenu." + this.getCurrentFormat(player) + "-Name");

		// replaceAll treats the first argument as a regex; "%color" has no special characters, so
		// it matches literally and every occurrence is replaced.
		s = s.replaceAll("%color", color);
		// Replaced after %color; a text such as "%colors" would become the colour name followed by
		// "s".
		s = s.replaceAll("%format", format);

		return s;
	}

	/**
	 * Returns "None" when users.yml has no colour for this UUID, as for a player who never chose one.
	 * registerPlayer creates an entry for anyone who passed the Access check.
	 */
	public String getCurrentColor(Player player) {

		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");

		config = YamlConfiguration.loadConfiguration(files);

		return config.getString(player.getUniqueId().toString() + ".Color", "None");
	}

	/**
	 * Same as getCurrentColor for the Format key, returning "None" when the player has no stored
	 * format.
	 */
	public String getCurrentFormat(Player player) {

		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");

		config = YamlConfiguration.loadConfiguration(files);

		return config.getString(player.getUniqueId().toString() + ".Format", "None");
	}

	/**
	 * Creates the UUID section with Color and Format set to "None" only when the section is
	 * absent, so existing choices survive. It saves users.yml on every call, creating the file on
	 * the first save when it is missing.
	 */
	public void registerPlayer(UUID id) {

		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");

		config = YamlConfiguration.loadConfiguration(files);

		// isSet checks the UUID section as a whole, so a section holding only Color does not get a
		// Format key added; getCurrentFormat's default of "None" covers that case.
		if (!config.isSet(id.toString())) {

			config.set(id.toString() + ".Color", "None");
			config.set(id.toString() + ".Format", "None");

		}

		try {
			// A failed save prints the stack trace and leaves the player unregistered on disk,
			// with no message sent to them.
			config.save(files);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Fills slots start (inclusive) to end (exclusive) with one glass pane item. Example: start 0
	 * and end 9 fill slots 0 through 8, while start >= end places nothing.
	 */
	@SuppressWarnings("deprecation")
	public void setGlass(Inventory inv, int start, int end, int color) {
		
		// The color argument becomes the item's damage value through the deprecated three-argument
		// constructor, hence the suppression.
		ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) color);
		ItemMeta metaGlass = glass.getItemMeta();
		
		// A single-space name makes the pane show a blank tooltip instead of the item's default
		// name.
		metaGlass.setDisplayName(" ");
		glass.setItemMeta(metaGlass);
		
		for (int i = start; i < end; ++i) {
			// The same ItemStack is passed for every slot; each setItem call fills one slot with
			// it.
			inv.setItem(i, glass);
		}
		
	}

}
