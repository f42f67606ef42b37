/* Stand-in for the Bukkit API, not the real one: an item's display name and lore. */
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta {

	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	@Override
	public String toString() {
		return (displayName != null ? "\"" + displayName + "\"" : "no name") + (lore != null ? " " + lore : "");
	}
}
