/*
 * Stand-in for a Minecraft server, not the real one: it loads every plug-in jar in ./plugins by its
 * plugin.yml, enables them, then reads console lines for one online player. It ticks 20 times a
 * second and runs due scheduler tasks on its main thread.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	public static final String PLAYER_NAME = "Steve";

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	/* The one online player, with the UUID an offline-mode server gives that name */
	private final Player player;
	private final CommandSender console;

	/**
	 * Everything the server shows, log lines included, goes to out.
	 */
	public Server(final PrintStream out) {
		this.out = out;
		player = new Player(PLAYER_NAME, UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)), out);
		console = new CommandSender() {
			@Override
			public void sendMessage(String message) {
				out.println("[to CONSOLE] " + message);
			}

			/* The console has every permission */
			@Override
			public boolean hasPermission(String node) {
				return true;
			}
		};
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Makes the main class that the plugin.yml of a jar or folder names; it is enabled with the
	 * others by enablePlugins.
	 */
	public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugins.add(plugin);
		return plugin;
	}

	public void enablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	/**
	 * Disables every plug-in once; a second call finds none left.
	 */
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	public void tick() {
		scheduler.tick();
	}

	/**
	 * Acts on one console line and returns false once the line was stop.
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split(" +", 2);
		if (words[0].equals("stop")) {
			disablePlugins();
			return false;
		} else if (words[0].equals("op")) {
			player.setOp(true);
			out.println("[Server] " + PLAYER_NAME + " is now an operator");
		} else if (words[0].equals("perm") && words.length == 2) {
			player.addPermission(words[1]);
			out.println("[Server] " + PLAYER_NAME + " now has " + words[1]);
		} else if (words[0].equals("console") && words.length == 2) {
			dispatch(console, words[1]);
		} else if (words[0].equals("click") && words.length == 2) {
			click(Integer.parseInt(words[1]));
		} else if (words[0].equals("give") && words.length == 2) {
			give(words[1].split(" ", 2));
		} else if (line.startsWith("/")) {
			dispatch(player, line.substring(1));
		} else if (!line.trim().isEmpty()) {
			chat(line);
		}
		return true;
	}

	/**
	 * Runs a command found by name or alias. When its executor returns false, the sender gets the
	 * command's usage with <command> replaced by the label typed.
	 */
	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String label = words[0].toLowerCase();
		for (JavaPlugin plugin : plugins) {
			for (Command command : plugin.getDescription().getCommands().values()) {
				if (command.matches(label)) {
					try {
						if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))
								&& !command.getUsage().isEmpty()) {
							sender.sendMessage(command.getUsage().replace("<command>", label));
						}
					} catch (RuntimeException e) {
						sender.sendMessage("An internal error occurred while attempting to perform this command");
						Logger.getLogger("Minecraft").log(Level.SEVERE, "Command /" + label + " failed", e);
					}
					return;
				}
			}
		}
		sender.sendMessage("Unknown command.");
	}

	/**
	 * The player clicks a slot of the inventory in front of them; the slots after its own are the
	 * player's inventory, in order. Unless a handler cancels the click, the item leaves the slot, as
	 * it would to the cursor.
	 */
	private void click(int slot) {
		Inventory menu = player.getOpenInventory();
		if (menu == null || slot < 0 || slot >= menu.getSize() + player.getInventory().getSize()) {
			out.println("[Server] " + PLAYER_NAME + " has no inventory slot " + slot + " open");
			return;
		}
		Inventory clicked = slot < menu.getSize() ? menu : player.getInventory();
		int index = slot < menu.getSize() ? slot : slot - menu.getSize();
		InventoryClickEvent event = new InventoryClickEvent(menu, player, clicked.getItem(index));
		pluginManager.callEvent(event);
		if (!event.isCancelled() && event.getCurrentItem() != null) {
			clicked.setItem(index, null);
			out.println("[Server] " + PLAYER_NAME + " takes " + event.getCurrentItem() + " from slot " + slot);
		}
	}

	/**
	 * Puts one item of the material in the player's first free slot; a lore line, when given,
	 * makes an item that has meta but no name.
	 */
	private void give(String[] item) {
		ItemStack stack = new ItemStack(Material.valueOf(item[0].toUpperCase()), 1);
		if (item.length == 2) {
			ItemMeta meta = stack.getItemMeta();
			meta.setLore(Arrays.asList(item[1]));
			stack.setItemMeta(meta);
		}
		for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
			if (player.getInventory().getItem(slot) == null) {
				player.getInventory().setItem(slot, stack);
				out.println("[Server] " + PLAYER_NAME + " gets " + stack + " in slot " + slot + " of his inventory");
				return;
			}
		}
	}

	/**
	 * Prints the line as the other players would see it.
	 */
	private void chat(String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		out.println("<" + PLAYER_NAME + "> " + event.getMessage());
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Server server = new Server(out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				server.loadPlugin(jar);
			}
		}
		server.enablePlugins();
		/* Console lines are read on their own thread and handled between ticks; end of input stops */
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace(out);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				try {
					if (!server.handle(line)) {
						return;
					}
				} catch (RuntimeException e) {
					out.println("[Server] " + e);
				}
			}
			server.tick();
			Thread.sleep(50);
		}
	}
}
