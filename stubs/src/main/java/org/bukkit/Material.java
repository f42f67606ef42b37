/* Stand-in for the Bukkit API, not the real one: the pre-1.13 materials the plug-in uses. */
package org.bukkit;

public enum Material {
	AIR, BOOK, BOOK_AND_QUILL, ENCHANTED_BOOK, STAINED_GLASS_PANE, WOOL, CARPET, BARRIER, EYE_OF_ENDER
}
