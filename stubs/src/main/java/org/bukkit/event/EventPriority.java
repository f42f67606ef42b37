/* Stand-in for the Bukkit API, not the real one: handlers run from the first priority to the last. */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
