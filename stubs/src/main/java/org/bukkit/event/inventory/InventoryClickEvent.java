/* Stand-in for the Bukkit API, not the real one: a click on a menu slot or on the player's own inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Inventory inventory;
	private final Player whoClicked;
	private final ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(Inventory inventory, Player whoClicked, ItemStack currentItem) {
		this.inventory = inventory;
		this.whoClicked = whoClicked;
		this.currentItem = currentItem;
	}

	/**
	 * The menu in front of the player, also when the click was in their own inventory below it.
	 */
	public Inventory getInventory() {
		return inventory;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
