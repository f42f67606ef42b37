/* Stand-in for the Bukkit API, not the real one: registers listeners and hands events to them. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private static class Handler {
		final Listener listener;
		final Method method;
		final JavaPlugin plugin;

		Handler(Listener listener, Method method, JavaPlugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}

		int priority() {
			return method.getAnnotation(EventHandler.class).priority().ordinal();
		}
	}

	/* Sorted by priority; the sort is stable, so equal priorities keep their registration order */
	private final List<Handler> handlers = new ArrayList<Handler>();

	/**
	 * Takes every public method of the listener that is marked @EventHandler and has one
	 * parameter, the type of event it handles.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method, plugin));
			}
		}
		handlers.sort(Comparator.comparingInt(Handler::priority));
	}

	/**
	 * Calls each handler whose parameter type takes the event. A handler that throws is logged
	 * and the others still run, as on a real server.
	 */
	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + handler.plugin.getDescription().getName(), e.getCause() != null ? e.getCause() : e);
				}
			}
		}
	}
}
