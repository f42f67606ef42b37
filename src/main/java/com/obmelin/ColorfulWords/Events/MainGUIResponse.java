/*
 * Handles clicks in the plugin's main menu inventory and opens a color picker or a format picker
 * for the clicking player. Each click reloads messages.yml into the shared config field. The
 * clicked inventory is recognised only by matching its title against the color-translated
 * Menu.Title value. An enchanted book leads to an 18-slot color menu and a plain book to a 9-slot
 * format menu. Each of these is built a few ticks later in a scheduled task, after the main menu
 * has been closed. A book and quill only closes the menu, and every click inside the main menu is
 * cancelled.
 */
package com.obmelin.ColorfulWords.Events;

import com.obmelin.ColorfulWords.Main;

import java.io.File;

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

public class MainGUIResponse implements Listener {
	
	/**
	 * Owner of the scheduled tasks below, and the source of the main config's Colors.enabled and
	 * Formats.enabled switches.
	 */
	public Main plugin;
	
	public MainGUIResponse(Main plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Shared by the click handler and the tasks it schedules. It is reassigned on every click, and
	 * the tasks read whatever it holds when they run five ticks later.
	 */
	FileConfiguration config = null;
	/**
	 * Relative path, so it resolves against the server's working directory to
	 * plugins/ColorfulWords/messages.yml.
	 */
	File files = new File("plugins" + File.separator + "ColorfulWords" + File.separator +"messages.yml");
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		
		// Reloaded on each click rather than once, so edits to messages.yml show up in titles and
		// labels without restarting.
		config = YamlConfiguration.loadConfiguration(files);
		
		Inventory inv = event.getInventory();
		// Both sides use the translated form, so a configured "&aMenu" matches an inventory titled
		// with section-sign codes. Clicks in any other inventory return here without being
		// cancelled, and that includes the color and format menus built below, whose titles come
		// from other keys.
		if (!(inv.getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Title"))))){
			return;
		}
		
		// The cast assumes the clicker is always a player.
		final Player player = (Player) event.getWhoClicked();
		
		ItemStack item = event.getCurrentItem();
		
		
		// Empty slots and air do nothing here, but they still reach the update and cancel at the
		// end of the method.
		if (item == null || item.getType() == Material.AIR){
			
		} else if (item.getType() == Material.ENCHANTED_BOOK) {
			
			// The menu is closed now and the next one opens from a task on a later tick, after
			// this click event has finished, rather than from inside the handler.
			player.closeInventory();
			
			// The delay of 5 is in server ticks; the task runs on the main thread.
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
				
				public void run(){
					
					// The switch is read when the task runs, not when the book was clicked.
					boolean colorStatus = plugin.getConfig().getBoolean("Colors.enabled");
					
					// The menu is refused only when colors are disabled and the player also lacks
					// the bypass permission. For example, Colors.enabled set to false with
					// ColorfulWords.Colors.Bypass granted still opens the menu.
					if(colorStatus == false && !player.hasPermission("ColorfulWords.Colors.Bypass")){
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Colors.Disable")));
					} else {
					
						// Eighteen slots make two rows of nine. Slots 0 to 15 hold one wool item
						// per chat color in ChatColor order, slot 16 holds the remove button and
						// slot 17 the back button. The null holder means the inventory belongs to
						// no block or entity.
						Inventory invColor = Bukkit.createInventory(null, 18, ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Title")));
					
						// BLACK
						ItemStack black = new ItemStack(Material.WOOL, 1, (short) 15);
						// Each button follows the same steps: fetch its meta, set a display name
						// taken from messages.yml with & codes translated, and write the meta
						// back, since changes to the meta do not reach the item until setItemMeta.
						ItemMeta blackMeta = black.getItemMeta();
						blackMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Black-Name")));
						black.setItemMeta(blackMeta);
					
						invColor.setItem(0, black);
					
						// DARK BLUE
						ItemStack dBlue = new ItemStack(Material.WOOL, 1, (short) 11);
						ItemMeta dBlueMeta = dBlue.getItemMeta();
						dBlueMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.DarkBlue-Name")));
						dBlue.setItemMeta(dBlueMeta);
					
						invColor.setItem(1, dBlue);
					
						// DARK GREEN
						ItemStack dGreen = new ItemStack(Material.WOOL, 1, (short) 13);
						ItemMeta dGreenMeta = dGreen.getItemMeta();
						dGreenMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.DarkGreen-Name")));
						dGreen.setItemMeta(dGreenMeta);
					
						invColor.setItem(2, dGreen);
					
						// DARK AQUA
						ItemStack dAqua = new ItemStack(Material.WOOL, 1, (short) 9);
						ItemMeta dAquaMeta = dAqua.getItemMeta();
						dAquaMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.DarkAqua-Name")));
						dAqua.setItemMeta(dAquaMeta);
					
						invColor.setItem(3, dAqua);
					
						// DARK RED
						ItemStack dRed = new ItemStack(Material.WOOL, 1, (short) 14);
						ItemMeta dRedMeta = dRed.getItemMeta();
						dRedMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.DarkRed-Name")));
						dRed.setItemMeta(dRedMeta);
					
						invColor.setItem(4, dRed);
					
						// DARK PURPLE
						ItemStack dPurple = new ItemStack(Material.WOOL, 1, (short) 10);
						ItemMeta dPurpleMeta = dPurple.getItemMeta();
						dPurpleMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.DarkPurple-Name")));
						dPurple.setItemMeta(dPurpleMeta);
					
						invColor.setItem(5, dPurple);
					
						// GOLD
						ItemStack gold = new ItemStack(Material.WOOL, 1, (short) 1);
						ItemMeta goldMeta = gold.getItemMeta();
						goldMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Gold-Name")));
						gold.setItemMeta(goldMeta);
					
						invColor.setItem(6, gold);
					
						// GRAY
						ItemStack gray = new ItemStack(Material.WOOL, 1, (short) 8);
						ItemMeta grayMeta = gray.getItemMeta();
						grayMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Gray-Name")));
						gray.setItemMeta(grayMeta);
					
						invColor.setItem(7, gray);
					
						// DARK GRAY
						ItemStack dGray = new ItemStack(Material.WOOL, 1, (short) 7);
						ItemMeta dGrayMeta = dGray.getItemMeta();
						dGrayMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.DarkGray-Name")));
						dGray.setItemMeta(dGrayMeta);
					
						invColor.setItem(8, dGray);
					
						// BLUE
						ItemStack blue = new ItemStack(Material.WOOL, 1, (short) 11);
						ItemMeta blueMeta = blue.getItemMeta();
						blueMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Blue-Name")));
						blue.setItemMeta(blueMeta);
					
						invColor.setItem(9, blue);
					
						// GREEN
						ItemStack green = new ItemStack(Material.WOOL, 1, (short) 5);
						ItemMeta greenMeta = green.getItemMeta();
						greenMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Green-Name")));
						green.setItemMeta(greenMeta);
					
						invColor.setItem(10, green);
					
						// AQUA
						ItemStack aqua = new ItemStack(Material.WOOL, 1, (short) 3);
						ItemMeta aquaMeta = aqua.getItemMeta();
						aquaMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Aqua-Name")));
						aqua.setItemMeta(aquaMeta);
					
						invColor.setItem(11, aqua);
					
						// RED
						ItemStack red = new ItemStack(Material.WOOL, 1, (short) 14);
						ItemMeta redMeta = red.getItemMeta();
						redMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Red-Name")));
						red.setItemMeta(redMeta);
					
						invColor.setItem(12, red);
					
						// LIGHT PURPLE
						ItemStack lPurple = new ItemStack(Material.WOOL, 1, (short) 2);
						ItemMeta lPurpleMeta = lPurple.getItemMeta();
						lPurpleMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.LightPurple-Name")));
						lPurple.setItemMeta(lPurpleMeta);
					
						invColor.setItem(13, lPurple);
					
						// YELLOW
						ItemStack yellow = new ItemStack(Material.WOOL, 1, (short) 4);
						ItemMeta yellowMeta = yellow.getItemMeta();
						yellowMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.Yellow-Name")));
						yellow.setItemMeta(yellowMeta);
					
						invColor.setItem(14, yellow);
					
						// WHITE
						ItemStack white = new ItemStack(Material.WOOL, 1);
						ItemMeta whiteMeta = white.getItemMeta();
						whiteMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ColorMenu.White-Name")));
						white.setItemMeta(whiteMeta);
					
						invColor.setItem(15, white);
					
						// REMOVE COLOR
						ItemStack remove = new ItemStack(Material.BARRIER, 1);
						ItemMeta removeMeta = remove.getItemMeta();
						// The Remove and Go-Back labels use the same keys as the matching buttons
						// in the format menu.
						removeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Button.Remove")));
						remove.setItemMeta(removeMeta);
					
						invColor.setItem(16, remove);
					
						// BACK BUTTON
						ItemStack back = new ItemStack(Material.EYE_OF_ENDER, 1);
						ItemMeta backMeta = back.getItemMeta();
						backMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Button.Go-Back")));
						back.setItemMeta(backMeta);
					
						invColor.setItem(17, back);
					
						// Players who are refused get the disable message instead and are left
						// with no menu open.
						player.openInventory(invColor);
					
						}
				
				}
			}, 5);
			
		} else if (item.getType() == Material.BOOK_AND_QUILL){
			
			// A book and quill only closes the menu; no follow-up task is scheduled.
			player.closeInventory();
			
		} else if (item.getType() == Material.BOOK){
			
			player.closeInventory();
			
			// Uses the same close-then-delay pattern as the color branch.
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
				
				public void run(){
					
					boolean formatStatus = plugin.getConfig().getBoolean("Formats.enabled");
					
					// Formats have their own enable switch and their own bypass permission,
					// checked in the same way as colors.
					if (formatStatus == false && !player.hasPermission("ColorfulWords.Formats.Bypass")){
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Message.Formats.Disable")));
					} else {
					
						// The nine slots form one row: slots 0 to 4 hold the five format carpets,
						// slots 5 and 6 stay empty, slot 7 is remove and slot 8 is back.
						Inventory invFormat = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Title")));
					
						// OBFUSCATED
						ItemStack obfuscated = new ItemStack(Material.CARPET, 1, (short) 15);
						ItemMeta obfuscatedMeta = obfuscated.getItemMeta();
						obfuscatedMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Obfuscated-Name")));
						obfuscated.setItemMeta(obfuscatedMeta);
					
						invFormat.setItem(0, obfuscated);
					
						// BOLD
						ItemStack bold = new ItemStack(Material.CARPET, 1, (short) 7);
						ItemMeta boldMeta = bold.getItemMeta();
						boldMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Bold-Name")));
						bold.setItemMeta(boldMeta);
					
						invFormat.setItem(1, bold);
					
						// STRIKETHROUGH
						ItemStack strikeThrough = new ItemStack(Material.CARPET, 1, (short) 12);
						ItemMeta strikeThroughMeta = strikeThrough.getItemMeta();
						strikeThroughMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Strikethrough-Name")));
						strikeThrough.setItemMeta(strikeThroughMeta);
					
						invFormat.setItem(2, strikeThrough);
					
						// UNDERLINE
						ItemStack underline = new ItemStack(Material.CARPET, 1, (short) 8);
						ItemMeta underlineMeta = underline.getItemMeta();
						underlineMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Underline-Name")));
						underline.setItemMeta(underlineMeta);
					
						invFormat.setItem(3, underline);
					
						// ITALIC
						ItemStack italic = new ItemStack(Material.CARPET, 1, (short) 0);
						ItemMeta italicMeta = italic.getItemMeta();
						italicMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("FormatMenu.Italic-Name")));
						italic.setItemMeta(italicMeta);
					
						invFormat.setItem(4, italic);
					
						// REMOVE FORMAT
						ItemStack remove = new ItemStack(Material.BARRIER, 1);
						ItemMeta removeMeta = remove.getItemMeta();
						removeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Button.Remove")));
						remove.setItemMeta(removeMeta);
					
						invFormat.setItem(7, remove);
					
						// BACK BUTTON
						ItemStack back = new ItemStack(Material.EYE_OF_ENDER, 1);
						ItemMeta backMeta = back.getItemMeta();
						backMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("Menu.Button.Go-Back")));
						back.setItemMeta(backMeta);
					
						invFormat.setItem(8, back);
					
						player.openInventory(invFormat);
					
					}
					
				}
			}, 5);
			
		}
		
		// Runs for every click that passed the title check, whatever item was clicked, and
		// refreshes the player's view of the inventory.
		player.updateInventory();
		// Cancelling keeps the clicked item from being moved or taken out of the menu.
		event.setCancelled(true);
	}
}
