/* Stand-in for the Bukkit API, not the real one: tasks that run on the server's main thread after a delay in ticks. */
package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private long currentTick;
	/* Each task with the tick it is due on */
	private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<Map.Entry<Long, Runnable>>();

	/**
	 * The task runs on the tick that comes delay ticks from now; a delay under 1 counts as 1.
	 */
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new SimpleEntry<Long, Runnable>(currentTick + Math.max(1, delay), task));
	}

	/**
	 * Advances one tick and runs the tasks now due, in the order they were scheduled. A task that
	 * throws is logged and the others still run.
	 */
	public void tick() {
		currentTick++;
		List<Runnable> due = new ArrayList<Runnable>();
		tasks.removeIf(task -> task.getKey() <= currentTick && due.add(task.getValue()));
		for (Runnable task : due) {
			try {
				task.run();
			} catch (RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.WARNING, "A scheduled task threw an exception", e);
			}
		}
	}
}
