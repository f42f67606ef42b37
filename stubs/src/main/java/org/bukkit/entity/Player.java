/* Stand-in for the Bukkit API, not the real one: the one player of the stand-in console server. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

	private final String name;
	private final UUID uniqueId;
	private final PrintStream out;
	/* Permission nodes are kept in lower case, as they match regardless of case */
	private final Set<String> permissions = new HashSet<String>();
	private boolean op;
	private Inventory openInventory;
	/* What the player carries, shown below any menu they open */
	private final Inventory inventory = new Inventory(36, "Inventory");

	public Player(String name, UUID uniqueId, PrintStream out) {
		this.name = name;
		this.uniqueId = uniqueId;
		this.out = out;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * What a permissions plug-in does on a real server: gives the player one node.
	 */
	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	/**
	 * An operator has every permission.
	 */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	/**
	 * Prints the title, then each filled slot with its material, damage value, name and lore.
	 */
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		out.println("[" + name + " opens] " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				out.println("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			out.println("[" + name + " closes] " + openInventory.getTitle());
			openInventory = null;
		}
	}

	/**
	 * A real server resends the open inventory to the client; here the printed view is the only
	 * one, so there is nothing to resend.
	 */
	public void updateInventory() {
	}
}
