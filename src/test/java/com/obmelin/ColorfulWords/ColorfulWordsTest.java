package com.obmelin.ColorfulWords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plug-in through the stand-in server: it is loaded by its plugin.yml, commands and
 * clicks are console lines, and scheduled tasks run as ticks pass. Runs in target/server.
 */
public class ColorfulWordsTest {

	/**
	 * Relative to the working directory, the same folder the plug-in's files land in.
	 */
	private static final File DATA = new File("plugins" + File.separator + "ColorfulWords");

	/**
	 * Receives every message, inventory view and log line the server prints, so assertions can
	 * search one buffer.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void startServer() throws Exception {
		// Wiping before each test means no config switch or stored choice from an earlier test
		// leaks in, and onEnable must write every file anew.
		if (new File("plugins").exists()) {
			try (Stream<Path> paths = Files.walk(new File("plugins").toPath())) {
				// Files.walk lists a folder before its contents, so reverse order deletes children
				// first and each folder is empty by the time it is deleted.
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		// The stream encodes as UTF-8 so the section sign in chat codes can be decoded back by run
		// and after.
		server = new Server(new PrintStream(printed, true, "UTF-8"));
		// The code source is the jar or classes folder holding Main, and loadPlugin finds
		// plugin.yml there.
		server.loadPlugin(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		server.enablePlugins();
	}

	@After
	public void stopServer() {
		// A test that already typed stop has emptied the plug-in list, so this call then disables
		// nothing a second time.
		server.disablePlugins();
	}

	/* Handles the console lines and returns what the server printed for them */
	private String run(String... lines) {
		// Resetting first makes the result cover only these lines, not output from server start or
		// earlier steps.
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/* Lets that many ticks pass and returns what was printed meanwhile */
	private String after(int ticks) {
		printed.reset();
		// Each tick lets the scheduler run whatever tasks have come due, so the tick count decides
		// which delayed menus appear.
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	private String stored(String key) {
		// Reads the file fresh each time, so it shows what the plug-in saved rather than memory;
		// entries sit under the player's UUID, and a missing key gives null.
		return YamlConfiguration.loadConfiguration(new File(DATA, "users.yml")).getString(server.getPlayer().getUniqueId() + "." + key);
	}

	/* Sets a switch in config.yml to false, then has the player reload it with /cwa reload */
	private String switchOff(String key) throws IOException {
		File file = new File(DATA, "config.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(key, false);
		config.save(file);
		// The two admin nodes are granted here and stay for the rest of the test, so later calls
		// work even after op is taken away.
		return run("perm ColorfulWords.Admin", "perm ColorfulWords.Admin.Reload", "/cwa reload");
	}

	/**
	 * Clicking a book closes the main menu and the submenu opens only later; five ticks is enough,
	 * since elsewhere it appears on the fifth tick and not before.
	 */
	private String openMenu(int book) {
		run("/colorw", "click " + book);
		return after(5);
	}

	@Test
	public void enableWritesTheFilesAndAnswersBothCommands() throws Exception {
		assertTrue(new File(DATA, "config.yml").isFile());
		FileConfiguration messages = YamlConfiguration.loadConfiguration(new File(DATA, "messages.yml"));
		for (String key : new String[] { "Menu.Title", "Menu.Colors.Description", "Menu.Current.Description", "Menu.Button.Go-Back",
				"ColorMenu.Title", "ColorMenu.LightPurple-Name", "FormatMenu.None-Name", "Message.Color-Selected",
				"Message.Menu-Disabled", "Message.Colors.Disable", "Message.Formats.Disable", "Message.No-Permssion",
				"Message.Config-Reloaded", "Command.Usage", "Command.Available-Formats", "AdminCommand.Usage" }) {
			assertTrue(key, messages.isSet(key));
		}
		assertTrue(new String(Files.readAllBytes(new File(DATA, "users.yml").toPath()), StandardCharsets.UTF_8)
				.startsWith("# Players with colors or formats:"));
		// Without op or permission nodes the player is refused.
		assertTrue(run("/colorw").contains("[to Steve] §cYou do not have permissions to use that."));
		assertTrue(run("op", "/cwa").contains("[to Steve] §7Correct Usage: /colorwa <reload>"));
		// stop disables the plug-in through the server, which prints its shutdown line.
		assertTrue(run("stop").contains("ColorfulWords v(1.0) has been disable."));
	}

	@Test
	public void colorwWithoutArgumentsOpensTheMainMenu() {
		String shown = run("op", "/colorw color red", "/colorw");
		assertTrue(shown.contains("[Steve opens] §9§lCustomize your words: (9 slots)"));
		assertTrue(shown.contains("  0: STAINED_GLASS_PANE:7 x1 \" \""));
		assertTrue(shown.contains("  2: ENCHANTED_BOOK:0 x1 \"§5§nColors\" [§7Select a color to display on chat.]"));
		assertTrue(shown.contains("  4: BOOK_AND_QUILL:0 x1 \"§5§nCurrent Colors\" [§7Your current color is §cRed, §7Your current format is §fNone]"));
		assertTrue(shown.contains("  6: BOOK:0 x1 \"§5§nFormats\" [§7Select a format to display on chat.]"));
		// A colour chosen after users.yml was cleared is stored alone; the missing format reads as None
		run("click 2");
		after(5);
		new File(DATA, "users.yml").delete();
		run("click 5");
		assertTrue(run("/colorw").contains("[§7Your current color is §5Dark Purple, §7Your current format is §fNone]"));
	}

	@Test
	public void colorCommandStoresTheColor() {
		String chosen = run("op", "/colorw color DarkRed");
		assertTrue(chosen.contains("[to Steve] §fYou have selected the color §4Dark Red."));
		// The server sends the plugin.yml usage only when the executor returns false, so its
		// absence shows the command reported success.
		assertFalse(chosen.contains("/colorw [color"));
		assertEquals("DarkRed", stored("Color"));
		// An unknown colour lists the valid ones and leaves the stored choice as it was.
		assertTrue(run("/colorw color pink").contains("[to Steve] §9Colors: black, darkblue"));
		assertEquals("DarkRed", stored("Color"));
	}

	@Test
	public void formatCommandStoresTheFormat() {
		assertTrue(run("op", "/colorw format italic").contains("[to Steve] §fYou have selected the format §oItalic."));
		assertEquals("Italic", stored("Format"));
		assertTrue(run("/colorw format wavy").contains("[to Steve] §9Formats: obfuscated, bold"));
		assertEquals("Italic", stored("Format"));
	}

	@Test
	public void removeStoresNone() {
		run("op", "/colorw color red", "/colorw format bold");
		assertTrue(run("/colorw remove color").contains("[to Steve] §fYou have removed your current color."));
		assertEquals("None", stored("Color"));
		assertTrue(run("/colorw remove format").contains("[to Steve] §fYou have removed your current format."));
		assertEquals("None", stored("Format"));
		assertTrue(run("/colorw remove all").contains("[to Steve] §7Correct Usage: /colorw remove <color / format>"));
	}

	@Test
	public void oneArgumentShowsHelpAndTheConsoleIsRefused() {
		String color = run("op", "/colorw color");
		assertTrue(color.contains("§7Correct Usage: /colorw color <color>") && color.contains("§9Colors: black"));
		String format = run("/colorw format");
		assertTrue(format.contains("§7Correct Usage: /colorw format <format>") && format.contains("§9Formats: obfuscated"));
		assertTrue(run("/colorw remove").contains("§7Correct Usage: /colorw remove <color / format>"));
		assertTrue(run("/colorw paint").contains("§7Correct Usage: /colorw <color / format / remove>"));
		// Three arguments match no sub-command and fall back to the general usage.
		assertTrue(run("/colorw color red now").contains("§7Correct Usage: /colorw <color / format / remove>"));
		// The console has every permission, so this refusal comes from the sender not being a
		// player.
		assertTrue(run("console colorw color red").contains("[to CONSOLE] §cOnly players inside the game can use this command."));
	}

	@Test
	public void adminCommandReloadsTheConfig() throws IOException {
		assertTrue(run("op", "/colorwa").contains("§7Correct Usage: /colorwa <reload>"));
		// With op removed, the reload must rest on the two admin nodes switchOff grants.
		server.getPlayer().setOp(false);
		assertTrue(switchOff("Colors.Red-enabled").contains("[to Steve] §cYou have reloaded the configuration."));
		run("perm ColorfulWords.Access", "perm ColorfulWords.Color.Red");
		assertTrue(run("/colorw color red").contains("§cThat color is disabled by the administration."));
		// The refused colour leaves None in users.yml rather than no entry.
		assertEquals("None", stored("Color"));
		assertTrue(run("console cwa reload").contains("[to CONSOLE] §cYou have reloaded the configuration."));
	}

	@Test
	public void mainMenuBooksOpenTheSubmenusAndEveryClickIsCancelled() {
		run("op", "/colorw");
		// The item would leave the slot with a takes line unless the handler cancelled the click;
		// the next line confirms it is still there.
		assertFalse(run("click 0").contains("takes"));
		assertNotNull(server.getPlayer().getOpenInventory().getItem(0));
		assertTrue(run("click 2").contains("[Steve closes] §9§lCustomize your words:"));
		// The submenu is scheduled rather than opened at once: nothing for four ticks, then it
		// opens on the fifth.
		assertEquals("", after(4));
		String colors = after(1);
		assertTrue(colors.contains("[Steve opens] §9§lSelect a color: (18 slots)"));
		assertTrue(colors.contains("  12: WOOL:14 x1 \"§cRed\""));
		assertTrue(colors.contains("  16: BARRIER:0 x1 \"§fRemove\""));
		assertTrue(colors.contains("  17: EYE_OF_ENDER:0 x1 \"§fGo Back\""));
		String formats = openMenu(6);
		assertTrue(formats.contains("[Steve opens] §9§lSelect a format: (9 slots)"));
		assertTrue(formats.contains("  1: CARPET:7 x1 \"§lBold\""));
		run("/colorw");
		// The current-choice book only closes the menu; nothing is scheduled to open after it.
		assertTrue(run("click 4").contains("[Steve closes]"));
		assertEquals("", after(5));
	}

	@Test
	public void colorMenuSetsRemovesAndGoesBack() {
		run("op");
		openMenu(2);
		String red = run("click 12");
		assertTrue(red.contains("[Steve closes] §9§lSelect a color:") && red.contains("§fYou have selected the color §cRed."));
		assertFalse(red.contains("takes"));
		assertEquals("Red", stored("Color"));
		openMenu(2);
		assertTrue(run("click 16").contains("§fYou have removed your current color."));
		assertEquals("None", stored("Color"));
		// The lore line gives the book meta but no name, and it lands in inventory slot 0.
		run("give book Signed by Alex");
		openMenu(2);
		// Slots after the menu's own are the player's inventory, so in this 18-slot menu slot 18
		// is the book; the click must still be cancelled.
		assertFalse(run("click 18").contains("takes"));
		// Go Back must reopen the main menu even when users.yml is gone.
		new File(DATA, "users.yml").delete();
		run("click 17");
		assertEquals("", after(4));
		assertTrue(after(1).contains("[Steve opens] §9§lCustomize your words:"));
	}

	@Test
	public void formatMenuSetsRemovesAndGoesBack() {
		run("op");
		openMenu(6);
		assertTrue(run("click 3").contains("§fYou have selected the format §nUnderline."));
		assertEquals("Underline", stored("Format"));
		openMenu(6);
		assertTrue(run("click 7").contains("§fYou have removed your current format."));
		assertEquals("None", stored("Format"));
		run("give book Signed by Alex");
		openMenu(6);
		// The format menu has 9 slots, so slot 9 is the book in inventory slot 0.
		assertFalse(run("click 9").contains("takes"));
		new File(DATA, "users.yml").delete();
		run("click 8");
		assertEquals("", after(4));
		assertTrue(after(1).contains("[Steve opens] §9§lCustomize your words:"));
	}

	@Test
	public void chatIsPaintedWithTheStoredColorThenFormat() {
		// Before any choice the message is untouched; trim drops the line end println adds.
		assertEquals("<Steve> hello", run("hello").trim());
		run("op", "/colorw color red", "/colorw format bold");
		// The colour code comes before the format code, so red plus bold gives §c§l ahead of the
		// text.
		assertTrue(run("hello").contains("<Steve> §c§lhello"));
		run("/colorw remove color");
		assertTrue(run("hello").contains("<Steve> §lhello"));
		run("/colorw remove format");
		assertTrue(run("hello").contains("<Steve> hello"));
		openMenu(2);
		// Deleting the file before the click means the red choice is stored with no format, and
		// chat then carries only the colour code.
		new File(DATA, "users.yml").delete();
		run("click 12");
		assertTrue(run("hello").contains("<Steve> §chello"));
	}

	@Test
	public void disabledMenuOpensOnlyWithBypass() throws IOException {
		switchOff("Menu.enabled");
		run("perm ColorfulWords.Access", "perm ColorfulWords.GUI");
		String refused = run("/colorw");
		// The refusal message is sent and no inventory is opened.
		assertTrue(refused.contains("§cMain menu is disabled.") && !refused.contains("opens]"));
		run("perm ColorfulWords.GUI.Bypass");
		assertTrue(run("/colorw").contains("[Steve opens] §9§lCustomize your words:"));
	}

	@Test
	public void disabledColorOrFormatIsChosenOnlyWithBypass() throws IOException {
		switchOff("Colors.Red-enabled");
		switchOff("Formats.Bold-enabled");
		run("perm ColorfulWords.Access", "perm ColorfulWords.GUI", "perm ColorfulWords.Color.Red", "perm ColorfulWords.Format.Bold");
		openMenu(2);
		assertTrue(run("click 12").contains("§cThat color is disabled by the administration."));
		assertTrue(run("/colorw format bold").contains("§cThat format is disabled by the administration."));
		assertEquals("None", stored("Color"));
		assertEquals("None", stored("Format"));
		// Each bypass node lets a disabled choice through; the player already holds the per-colour
		// and per-format nodes.
		run("perm ColorfulWords.Colors.Bypass", "perm ColorfulWords.Formats.Bypass");
		openMenu(2);
		assertTrue(run("click 12").contains("§fYou have selected the color §cRed."));
		assertTrue(run("/colorw format bold").contains("§fYou have selected the format §lBold."));
	}

	@Test
	public void missingPermissionsAreRefused() {
		assertTrue(run("/colorw color red").contains("§cYou do not have permissions to use that."));
		// A refusal on the permission check writes nothing under the player's UUID.
		assertNull(YamlConfiguration.loadConfiguration(new File(DATA, "users.yml")).getString(server.getPlayer().getUniqueId().toString()));
		run("perm ColorfulWords.Access", "perm ColorfulWords.GUI");
		assertTrue(run("/colorw color red").contains("§cYou do not have permissions to use that."));
		assertTrue(run("/colorw format bold").contains("§cYou do not have permissions to use that."));
		openMenu(2);
		assertTrue(run("click 12").contains("§cYou do not have permissions to use that."));
		openMenu(6);
		assertTrue(run("click 1").contains("§cYou do not have permissions to use that."));
		assertEquals("None", stored("Color"));
		assertEquals("None", stored("Format"));
	}

	@Test
	public void disabledColorsAndFormatsAreRefusedWithoutBypass() throws IOException {
		switchOff("Colors.enabled");
		switchOff("Formats.enabled");
		run("perm ColorfulWords.Access", "perm ColorfulWords.GUI", "perm ColorfulWords.Color.Red");
		// With colours switched off, even the help form of the sub-command is refused.
		assertTrue(run("/colorw color").contains("§cColors are disabled."));
		assertTrue(run("/colorw color red").contains("§cColors are disabled."));
		assertTrue(run("/colorw format").contains("§cFormats are disabled."));
		assertTrue(run("/colorw format bold").contains("§cFormats are disabled."));
		String colors = openMenu(2);
		// The book click leads to the refusal message instead of a submenu.
		assertTrue(colors.contains("§cColors are disabled.") && !colors.contains("opens]"));
		String formats = openMenu(6);
		assertTrue(formats.contains("§cFormats are disabled.") && !formats.contains("opens]"));
		assertEquals("None", stored("Color"));
		// Bypass overrides the global switch just as it overrides a single disabled colour.
		run("perm ColorfulWords.Colors.Bypass");
		assertTrue(run("/colorw color red").contains("§fYou have selected the color §cRed."));
	}
}
