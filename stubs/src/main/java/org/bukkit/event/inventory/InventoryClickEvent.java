/* Stand-in for the Bukkit API, not the real one: a click on a slot of an open inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Inventory inventory;
	private final Player whoClicked;
	private final ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(Inventory inventory, Player whoClicked, int slot) {
		this.inventory = inventory;
		this.whoClicked = whoClicked;
		this.currentItem = inventory.getItem(slot);
	}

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
