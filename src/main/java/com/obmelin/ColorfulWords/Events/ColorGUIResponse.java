/*
 * Handles clicks inside the color-choice inventory menu. Each click rereads messages.yml, confirms
 * the inventory title matches ColorMenu.Title, then compares the clicked item's display name
 * against each configured button name. A matching color button closes the menu and checks the
 * plugin's enable flag and permissions. On success it stores the color in users.yml through
 * playerSetColor and replies with text built by replaceVariables, which reads the stored color and
 * format back. The shared config field is reloaded at the start of every click, and both
 * replaceVariables and the delayed Go-Back task read it.
 */
package com.obmelin.ColorfulWords.Events;

import com.obmelin.ColorfulWords.Main;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ColorGUIResponse implements Listener {

	/**
	 * Gives access to the plugin's own config (the Colors.*-enabled flags and Menu.enabled), which
	 * is separate from messages.yml, and serves as the owner of the task scheduled by the Go-Back
	 * button.
	 */
	public Main plugin;

	public ColorGUIResponse(Main main) {
		this.plugin = main;
	}

	/**
	 * Holds messages.yml as loaded by the most recent click; replaceVariables and the Go-Back task
	 * use whatever this holds when they run, so they rely on onInventoryClick having loaded it
	 * first.
	 */
	FileConfiguration config = null;
	/**
	 * A relative path, resolved against the server's working directory rather than the plugin's
	 * data folder object.
	 */
	File files = new File("plugins" + File.separator + "ColorfulWords"
			+ File.separator + "messages.yml");

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Reloading here means every click sees the file's current contents, at the cost of a disk
		// read and YAML parse per click in any inventory, including inventories that are not this
		// menu.
		config = YamlConfiguration.loadConfiguration(files);
		Inventory inv = event.getInventory();
		// The configured title is translated before comparing because the open inventory carries
		// the rendered section-sign codes; for example a configured "&6Colors" becomes "§6Colors",
		// which is what getTitle returns for a menu created with that title.
		if (!inv.getTitle().equals(
				ChatColor.translateAlternateColorCodes('&',
						config.getString("ColorMenu.Title")))) // If it's not
																// the color
																// menu the
																// event will be
																// ignored.
			return;
		// The clicker is cast to Player because the messaging, permission and scheduling below all
		// need a Player.
		Player player = (Player) event.getWhoClicked();
		ItemStack item = event.getCurrentItem();

		if (item == null || item.getType() == Material.AIR) // If the item is
															// nothing, just
															// ignore.
			return;
		// An item without meta or a name matches no button, but it still falls through to the cancel
		// below.
		if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
			// The branches are tested top to bottom and the first equal name wins. If two buttons
			// are configured with the same name, the earlier branch takes it: when Black-Name and
			// Gray-Name are both "&0Dark", a click always selects Black.
			ItemMeta meta = item.getItemMeta();
			// Each color branch makes the same three-way decision. When the color's enable flag is
			// false and the player lacks ColorfulWords.Colors.Bypass, Color-Disable is sent.
			// Otherwise the per-color permission decides between saving the color and sending
			// No-Permssion. Bypass only skips the enable flag: a player with Bypass but without
			// ColorfulWords.Color.Black still gets No-Permssion for a disabled Black.
			if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Black-Name")))) {
				// The menu closes before any outcome is decided, so even a refused choice leaves
				// the player without the menu open.
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Black-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Black")) {
					// Saving happens before the reply is built because replaceVariables reads the
					// color back from users.yml; reversing the two lines would make %color show
					// the previous color instead of Black.
					playerSetColor(player.getUniqueId(), "Black");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.DarkBlue-Name")))) {
				// Same decision as the Black branch, using the DarkBlue enable flag, the DarkBlue
				// permission node and the stored value "DarkBlue".
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.DarkBlue-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.DarkBlue")) {
					playerSetColor(player.getUniqueId(), "DarkBlue");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.DarkGreen-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.DarkGreen-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.DarkGreen")) {
					playerSetColor(player.getUniqueId(), "DarkGreen");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.DarkAqua-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.DarkAqua-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.DarkAqua")) {
					playerSetColor(player.getUniqueId(), "DarkAqua");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.DarkRed-Name")))) {
				// The stored string must match the key fragment in messages.yml, because
				// replaceVariables later builds "ColorMenu.DarkRed-Name" from the saved "DarkRed".
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.DarkRed-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.DarkRed")) {
					playerSetColor(player.getUniqueId(), "DarkRed");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.DarkPurple-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.DarkPurple-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.DarkPurple")) {
					playerSetColor(player.getUniqueId(), "DarkPurple");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Gold-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Gold-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Gold")) {
					playerSetColor(player.getUniqueId(), "Gold");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Gray-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Gray-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Gray")) {
					playerSetColor(player.getUniqueId(), "Gray");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.DarkGray-Name")))) {
				// Gray and DarkGray are separate buttons with separate flags and permissions; only
				// the configured display names tell them apart at click time.
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.DarkGray-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.DarkGray")) {
					playerSetColor(player.getUniqueId(), "DarkGray");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Blue-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Blue-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Blue")) {
					playerSetColor(player.getUniqueId(), "Blue");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Green-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Green-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Green")) {
					playerSetColor(player.getUniqueId(), "Green");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Aqua-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Aqua-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Aqua")) {
					playerSetColor(player.getUniqueId(), "Aqua");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Red-Name")))) {
				// Same pattern for Red; because names are compared exactly after translation, a
				// button whose name was edited in messages.yml after the menu was opened no longer
				// matches any branch.
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Red-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Red")) {
					playerSetColor(player.getUniqueId(), "Red");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.LightPurple-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.LightPurple-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.LightPurple")) {
					playerSetColor(player.getUniqueId(), "LightPurple");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.Yellow-Name")))) {
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.Yellow-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.Yellow")) {
					playerSetColor(player.getUniqueId(), "Yellow");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("ColorMenu.White-Name")))) {
				// The White branch is the last color tested; any named item that matches none of
				// the colors, Remove or Go-Back falls through to the cancel at the end with no
				// other effect.
				player.closeInventory();
				if (!this.plugin.getConfig().getBoolean("Colors.White-enabled")
						&& !player.hasPermission("ColorfulWords.Colors.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Color-Disable")));
				} else if (player.hasPermission("ColorfulWords.Color.White")) {
					playerSetColor(player.getUniqueId(), "White");
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							replaceVariables(player,
									config.getString("Message.Color-Selected"))));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', config.getString("Message.No-Permssion")));
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("Menu.Button.Remove")))) {
				// Remove skips the enable and permission checks entirely, so any player who can
				// see this button can clear their color.
				player.closeInventory();
				// The Remove-Color message is sent as written, without replaceVariables, so %color
				// placeholders in it are not filled in.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						config.getString("Message.Remove-Color")));
				// Storing "None" leaves the same result as having no entry, because
				// getCurrentColor also returns "None" when the key is absent.
				playerSetColor(player.getUniqueId(), "None");
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&',
							config.getString("Menu.Button.Go-Back")))) {
				// Go-Back closes this menu and rebuilds the main menu in a scheduled task instead
				// of opening it directly within this click handler.
				player.closeInventory();
				// The task runs 5 ticks later, a quarter second at the standard 20 ticks per
				// second. It captures player, and it reads the config field when it runs, so a
				// click by another player in between would have reloaded that field.
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
					@Override
					public void run() {
						// A player without ColorfulWords.GUI gets no menu and no message; the
						// color menu has already been closed.
						if (player.hasPermission("ColorfulWords.GUI")) {
							boolean menuStatus = plugin.getConfig().getBoolean("Menu.enabled");
							// When Menu.enabled is false in the plugin config, the player gets
							// Menu-Disabled instead of the main menu.
							if (menuStatus == true) {
								// A 9-slot inventory with no holder is created; its title comes
								// from Menu.Title in messages.yml, not from ColorMenu.Title, so
								// clicks in it fail the title check in this handler.
								Inventory inv = Bukkit
										.createInventory(null, 9,
												ChatColor.translateAlternateColorCodes(
																'&',
																config.getString("Menu.Title")));
								// All nine slots are filled with glass first, then slots 2, 4 and
								// 6 are overwritten by the three books, leaving glass in slots 0,
								// 1, 3, 5, 7 and 8.
								setGlass(inv, 0, 9, 7);

								ItemStack colors = new ItemStack(Material.ENCHANTED_BOOK, 1);
								ItemMeta colMeta = colors.getItemMeta();
								colMeta.setDisplayName(ChatColor
										.translateAlternateColorCodes(
												'&',
												config.getString("Menu.Colors.Title")));
								// Each configured description line gets '&' codes translated
								// separately; an absent list gives an empty lore.
								colMeta.setLore(config
										.getStringList(
												"Menu.Colors.Description")
										.stream()
										.map(line -> ChatColor
												.translateAlternateColorCodes(
														'&', line))
										.collect(Collectors.toList()));
								colors.setItemMeta(colMeta);
								inv.setItem(2, colors);

								ItemStack current = new ItemStack(Material.BOOK_AND_QUILL, 1);
								ItemMeta currentMeta = current.getItemMeta();
								currentMeta.setDisplayName(ChatColor
										.translateAlternateColorCodes(
												'&',
												config.getString("Menu.Current.Title")));
								// Unlike the other two books, this lore goes through
								// replaceVariables, so %color and %format show the player's
								// currently stored choices at the moment the menu is built.
								currentMeta
										.setLore(config
												.getStringList(
														"Menu.Current.Description")
												.stream()
												.map(line -> ChatColor
														.translateAlternateColorCodes(
																'&',
																replaceVariables(
																		player,
																		line)))
												.collect(Collectors.toList()));
								current.setItemMeta(currentMeta);
								inv.setItem(4, current);

								ItemStack formats = new ItemStack(Material.BOOK,1);
								ItemMeta fMeta = formats.getItemMeta();
								fMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',config.getString("Menu.Formats.Title")));
								fMeta.setLore(config.getStringList("Menu.Formats.Description").stream().map(line -> ChatColor.translateAlternateColorCodes('&',line)).collect(Collectors.toList()));
								formats.setItemMeta(fMeta);
								inv.setItem(6, formats);
								
								// Opening happens only after all three items are placed, so the
								// player never sees a partly filled menu.
								player.openInventory(inv);
								
							} else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Menu-Disabled")));								
							}
						}
					}
				}, 5L);
			}
		}
		// Every click that reaches this point is cancelled, even on an unnamed item or the filler
		// glass, so nothing can be moved out of the color menu. Clicks on empty slots returned
		// earlier and are not cancelled.
		player.updateInventory();
		event.setCancelled(true);
	}

	/**
	 * Builds the display names for the stored choices by looking up "ColorMenu.<color>-Name" and
	 * "FormatMenu.<format>-Name". For a stored color "Gold" and no stored format, the lookups are
	 * ColorMenu.Gold-Name and FormatMenu.None-Name. Each getCurrent call reads users.yml again, so
	 * one call reads the file twice.
	 */
	public String replaceVariables(Player player, String text) {
		String color = config.getString("ColorMenu."
				+ getCurrentColor(player) + "-Name");
		String format = config.getString("FormatMenu."
				+ getCurrentFormat(player) + "-Name");
		// replaceAll treats "%color" as a regular expression and the replacement as a pattern
		// replacement string, so a configured name containing '$' or '\' is read as a group
		// reference or escape rather than literal text.
		text = text.replaceAll("%color", color);
		// Format is replaced after color, so a color name that itself contained "%format" would
		// also be substituted here.
		text = text.replaceAll("%format", format);
		return text;
	}

	/**
	 * users.yml is reread on every call. Each player's entry is keyed by UUID string, and the
	 * value is "None" if this player has no stored color.
	 */
	public String getCurrentColor(Player player) {
		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords"
				+ File.separator + "users.yml");
		config = YamlConfiguration.loadConfiguration(files);
		return config.getString(player.getUniqueId().toString() + ".Color", "None");
	}

	/**
	 * Works like getCurrentColor but reads the ".Format" key; nothing in this class writes that
	 * key, so here it only reflects what users.yml already holds.
	 */
	public String getCurrentFormat(Player player) {
		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords"
				+ File.separator + "users.yml");
		config = YamlConfiguration.loadConfiguration(files);
		return config.getString(player.getUniqueId().toString() + ".Format", "None");
	}

	/**
	 * Load, modify and save the whole users.yml, which keeps every other player's entries and this
	 * player's other keys. Each call rereads the file, so two saves in a row each start from what
	 * the previous one wrote.
	 */
	public void playerSetColor(UUID id, String color) {
		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords"
				+ File.separator + "users.yml");
		config = YamlConfiguration.loadConfiguration(files);
		config.set(id.toString() + ".Color", color);
		// A failed save only prints the stack trace. The caller still sends its success message,
		// so the player can be told a color was selected that was not written.
		try {
			config.save(files);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the same glass stack into each slot from start inclusive to end exclusive;
	 * setGlass(inv, 0, 9, 7) fills slots 0 through 8 of a 9-slot menu. The damage value is passed
	 * as a short to select the pane variant.
	 */
	public void setGlass(Inventory inv, int start, int end, int color) {
		ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1,
				(short) color);
		ItemMeta metaGlass = glass.getItemMeta();
		// A single-space display name replaces the item's default name in the hover text.
		metaGlass.setDisplayName(" ");
		glass.setItemMeta(metaGlass);
		// When start is not below end, the loop places nothing; an end beyond the inventory size
		// would go past the last slot.
		for (int i = start; i < end; i++) {
			inv.setItem(i, glass);
		}
	}

}
