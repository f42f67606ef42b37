/*
 * Handles clicks in the format-selection menu. Each click reloads messages.yml and checks that the
 * open inventory's title matches the translated FormatMenu.Title. It then matches the clicked
 * item's display name against the configured button names. A format button checks its
 * Formats.*-enabled flag or the bypass permission, then a per-format permission, before storing
 * the choice in users.yml through playerSetFormat and confirming it through replaceVariables. The
 * config field is shared state: onInventoryClick loads it, and replaceVariables reads it.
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

/**
 * Registered as a Bukkit listener. The plugin reference is used for the main config.yml flags and
 * for scheduling the Go-Back reopen.
 */
public class FormatGUIResponse implements Listener {

	public Main plugin;

	public FormatGUIResponse(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Holds messages.yml as last loaded by onInventoryClick. It stays null until the first click,
	 * so replaceVariables depends on a click having happened first.
	 */
	FileConfiguration config = null;
	File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "messages.yml");

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Reloaded on every click, so edits to messages.yml apply without a restart. This also
		// refreshes the field that replaceVariables reads.
		config = YamlConfiguration.loadConfiguration(files);
		final Inventory inv = event.getInventory();
		// Both sides are compared after '&' codes become colour codes, so the configured title
		// must match the created menu's title exactly. Clicks in any other inventory return here
		// without being cancelled.
		if (!inv.getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Title")))) {
			return;
		}

		final Player player = (Player) event.getWhoClicked();
		final ItemStack item = event.getCurrentItem();
		// An empty slot returns before setCancelled, so such clicks are left uncancelled even
		// inside this menu.
		if (item == null || item.getType() == Material.AIR) {
			return;
		}

		// An item without a display name matches no branch, but the click still reaches the
		// cancellation at the end.
		if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
			final ItemMeta meta = item.getItemMeta();
			if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Obfuscated-Name")))) {
				player.closeInventory();
				// A disabled format is refused unless the player holds the bypass permission. Even
				// then, the per-format permission is still required. For example, with
				// Bold-enabled false and both Bypass and Format.Bold granted, Bold is set.
				if (!plugin.getConfig().getBoolean("Formats.Obfuscated-enabled")
						&& !player.hasPermission("ColorfulWords.Formats.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("Message.Format-Disable")));
				} else {
					if (player.hasPermission("ColorfulWords.Format.Obfuscated")) {
						// The choice is written before the message is built because
						// replaceVariables rereads users.yml. Written afterwards, %format would
						// show the previous choice.
						this.playerSetFormat(player.getUniqueId(), "Obfuscated");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								replaceVariables(player, config.getString("Message.Format-Selected"))));
					} else {
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
					}
				}
			} else if (meta.getDisplayName()
					.equals(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Bold-Name")))) {
				player.closeInventory();
				if (!plugin.getConfig().getBoolean("Formats.Bold-enabled")
						&& !player.hasPermission("ColorfulWords.Formats.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("Message.Format-Disable")));
				} else {
					if (player.hasPermission("ColorfulWords.Format.Bold")) {
						this.playerSetFormat(player.getUniqueId(), "Bold");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								replaceVariables(player, config.getString("Message.Format-Selected"))));
					} else {
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
					}
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Strikethrough-Name")))) {
				player.closeInventory();
				if (!plugin.getConfig().getBoolean("Formats.Strikethrough-enabled")
						&& !player.hasPermission("ColorfulWords.Formats.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("Message.Format-Disable")));
				} else {
					if (player.hasPermission("ColorfulWords.Format.Strikethrough")) {
						this.playerSetFormat(player.getUniqueId(), "Strikethrough");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								replaceVariables(player, config.getString("Message.Format-Selected"))));
					} else {
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
					}
				}
			} else if (meta.getDisplayName().equals(
					ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Underline-Name")))) {
				player.closeInventory();
				if (!plugin.getConfig().getBoolean("Formats.Underline-enabled")
						&& !player.hasPermission("ColorfulWords.Formats.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("Message.Format-Disable")));
				} else {
					if (player.hasPermission("ColorfulWords.Format.Underline")) {
						this.playerSetFormat(player.getUniqueId(), "Underline");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								replaceVariables(player, config.getString("Message.Format-Selected"))));
					} else {
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
					}
				}
			} else if (meta.getDisplayName()
					.equals(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Italic-Name")))) {
				player.closeInventory();
				if (!plugin.getConfig().getBoolean("Formats.Italic-enabled")
						&& !player.hasPermission("ColorfulWords.Formats.Bypass")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("Message.Format-Disable")));
				} else {
					if (player.hasPermission("ColorfulWords.Format.Italic")) {
						this.playerSetFormat(player.getUniqueId(), "Italic");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								replaceVariables(player, config.getString("Message.Format-Selected"))));
					} else {
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', config.getString("Message.No-Permssion")));
					}
				}
			} else if (meta.getDisplayName()
					.equals(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Button.Remove")))) {
				// Remove needs no enabled flag or permission. It always stores "None", which is
				// also the default getCurrentFormat returns for players without an entry.
				player.closeInventory();
				player.sendMessage(
						ChatColor.translateAlternateColorCodes('&', config.getString("Message.Remove-Format")));
				this.playerSetFormat(player.getUniqueId(), "None");
			} else if (meta.getDisplayName()
					.equals(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Button.Go-Back")))) {
				player.closeInventory();
				// The main menu opens 5 ticks later, after this click event and the close have
				// finished. The task captures player and reads the config field when it runs.
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

					@Override
					public void run() {

						// Without ColorfulWords.GUI the task does nothing and sends no message.
						if (player.hasPermission("ColorfulWords.GUI")) {
							boolean menuStatus = plugin.getConfig().getBoolean("Menu.enabled");
							if (menuStatus) {

								// The 9-slot layout fills slots 0–8 with glass, then overwrites
								// slots 2, 4 and 6 with the three books.
								Inventory inv = Bukkit.createInventory(null, 9, ChatColor
										.translateAlternateColorCodes('&', config.getString("Menu.Title")));

								setGlass(inv, 0, 9, 7);

								ItemStack colors = new ItemStack(Material.ENCHANTED_BOOK, 1);
								ItemMeta colMeta = colors.getItemMeta();
								colMeta.setDisplayName(
										ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Colors.Title")));
								colMeta.setLore(
										config.getStringList("Menu.Colors.Description").stream()
												.map(line -> ChatColor.translateAlternateColorCodes('&', line))
												.collect(Collectors.toList()));
								colors.setItemMeta(colMeta);
								inv.setItem(2, colors);

								ItemStack current = new ItemStack(Material.BOOK_AND_QUILL, 1);
								ItemMeta currentMeta = current.getItemMeta();
								currentMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
										config.getString("Menu.Current.Title")));
								// Only the Current lore goes through replaceVariables, so its
								// %color and %format show the player's stored choices. The other
								// two lores only translate colour codes.
								currentMeta.setLore(
										config.getStringList("Menu.Current.Description").stream()
												.map(line -> ChatColor.translateAlternateColorCodes('&',
														replaceVariables(player, line)))
												.collect(Collectors.toList()));
								current.setItemMeta(currentMeta);
								inv.setItem(4, current);

								ItemStack formats = new ItemStack(Material.BOOK, 1);
								ItemMeta fMeta = formats.getItemMeta();
								fMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Formats.Title")));
								fMeta.setLore(
										config.getStringList("Menu.Formats.Description").stream()
												.map(line -> ChatColor.translateAlternateColorCodes('&', line))
												.collect(Collectors.toList()));
								formats.setItemMeta(fMeta);
								inv.setItem(6, formats);
								player.openInventory(inv);
							} else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										config.getString("Message.Menu-Disabled")));
							}
						}
					}

				}, 5L);
			}
		}
		// Cancelling stops the clicked item from being moved. updateInventory resends the player's
		// inventory view.
		player.updateInventory();
		event.setCancelled(true);
	}

	/**
	 * Replaces the %color and %format placeholders with the configured display names of the
	 * player's current choices.
	 */
	public String replaceVariables(Player player, String s) {
		// The stored name picks the key, for example a format of "Bold" reads
		// FormatMenu.Bold-Name. A stored "None" reads FormatMenu.None-Name and
		// ColorMenu.None-Name.
		String color = config.getString("ColorMenu." + getCurrentColor(player) + "-Name");
		String format = config.getString("FormatMenu." + getCurrentFormat(player) + "-Name");

		// Every occurrence is replaced, so a line with %color twice gets the name both times.
		s = s.replaceAll("%color", color);

		s = s.replaceAll("%format", format);

		return s;
	}

	/**
	 * users.yml is read fresh on each call and keyed by the player's UUID string. This gives "None"
	 * when the player has no Color entry.
	 */
	public String getCurrentColor(Player player) {
		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");
		config = YamlConfiguration.loadConfiguration(files);
		return config.getString(player.getUniqueId().toString() + ".Color", "None");
	}

	/**
	 * Works like getCurrentColor but reads the .Format key. It likewise gives "None" when no entry
	 * exists.
	 */
	public String getCurrentFormat(Player player) {
		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");
		config = YamlConfiguration.loadConfiguration(files);
		return config.getString(player.getUniqueId().toString() + ".Format", "None");
	}

	/**
	 * Loads the whole users.yml, changes one key and saves the whole file again on every call.
	 * Other players' entries are kept because the full file is rewritten.
	 */
	public void playerSetFormat(UUID id, String format) {
		FileConfiguration config = null;
		File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator + "users.yml");
		config = YamlConfiguration.loadConfiguration(files);
		config.set(id.toString() + ".Format", format);

		try {
			// An IOException is only printed. The caller does not learn of it and still sends its
			// confirmation message.
			config.save(files);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills slots start up to end-1 with one stained glass pane, the damage value picking its
	 * colour. For example, start 0 and end 9 fill slots 0 through 8.
	 */
	public void setGlass(Inventory inv, int start, int end, int color) {
		ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) color);
		ItemMeta metaGlass = glass.getItemMeta();
		// A single-space name replaces the item's default name in its tooltip.
		metaGlass.setDisplayName(" ");
		glass.setItemMeta(metaGlass);
		for (int i = start; i < end; i++) {
			inv.setItem(i, glass);
		}
	}

}
