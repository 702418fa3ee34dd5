/*
 * Tests the Nicknames plug-in by loading target/classes into the stub server and dispatching nick,
 * nickoff and nicko as players and the console. type clears out, runs one command and returns a
 * copy of what it sent, so each check sees only that command's lines. keptAfterStop disables the
 * plug-in before reading Nicknames/config.yml, so it checks what is on disk after a stop. Starting
 * twice over the same temporary folder checks what survives a restart.
 */
package me.valvino.nickname;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads Nicknames from its build output into the stand-in server and drives it as players would.
class NicknamesTest {
	@TempDir
	Path dir;
	List<String> out = new ArrayList<>();
	Server server;
	JavaPlugin plugin;
	Player bob;

	void start() throws Exception {
		server = new Server(dir.toFile(), out::add);
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
		// Bob joins after enabling, so the plug-in's join handling sees him, and he holds only
		// nickname.use.
		bob = server.join("Bob", false);
		bob.grantPermission("nickname.use");
	}

	// What the sender is sent after typing the command.
	List<String> type(CommandSender sender, String command) {
		out.clear();
		server.dispatchCommand(sender, command);
		// A copy, since the next call clears out.
		return List.copyOf(out);
	}

	YamlConfiguration keptAfterStop() {
		server.getPluginManager().disablePlugin(plugin);
		return YamlConfiguration.loadConfiguration(dir.resolve("Nicknames/config.yml").toFile());
	}

	@Test
	void enableWritesTheBundledFilesAndKeepsAnEditedOne() throws Exception {
		start();
		for (String file : List.of("blacklist.yml", "optionsConfig.yml")) {
			assertEquals(Files.readString(Path.of("target/classes", file)), Files.readString(dir.resolve("Nicknames").resolve(file)));
		}
		server.getPluginManager().disablePlugin(plugin);
		// Limit 5 and no indicator: Bobbyy has six characters, &aBob five as typed.
		Files.writeString(dir.resolve("Nicknames/optionsConfig.yml"), "nickname-character-limit: 5\nuse-nickname-indicator: false\n");
		start();
		assertEquals(List.of("[Bob] " + ErrorLibrary.overCharacterLimit), type(bob, "nick Bobbyy"));
		assertEquals(List.of(), type(bob, "nick &aBob"));
		assertEquals("§aBob", bob.getDisplayName());
	}

	@Test
	void nickSetsTheDisplayNameWithIndicatorAndKeepsIt() throws Exception {
		start();
		assertEquals(List.of(), type(bob, "nick &aBobby"));
		// The & code becomes a § code and the indicator §7* is appended.
		assertEquals("§aBobby§7*", bob.getDisplayName());
		YamlConfiguration kept = keptAfterStop();
		// Kept under the account name, with the nickname and the real name.
		assertEquals("§aBobby§7*", kept.getString("nicknames.Bob.nick"));
		assertEquals("Bob", kept.getString("nicknames.Bob.real"));
	}

	@Test
	void nickRefusesBlacklistLengthArgumentsAndMissingPermission() throws Exception {
		start();
		assertEquals(List.of("[Bob] " + ErrorLibrary.nicknameNotAllowed), type(bob, "nick admin"));
		assertEquals(List.of("[console] " + ErrorLibrary.onlyPlayers), type(server.getConsoleSender(), "nick Bobby"));
		// Seventeen characters, expected to be over the bundled limit.
		assertEquals(List.of("[Bob] " + ErrorLibrary.overCharacterLimit), type(bob, "nick 12345678901234567"));
		assertEquals(List.of("[Bob] " + ErrorLibrary.notEnoughArguments, "[Bob] " + ErrorLibrary.nickCorrectUsage), type(bob, "nick"));
		Player alice = server.join("Alice", false);
		// Alice joined without nickname.use.
		assertEquals(List.of("[Alice] " + ErrorLibrary.notEnoughPermissions), type(alice, "nick Al"));
		assertEquals("Bob", bob.getDisplayName());
		assertEquals("Alice", alice.getDisplayName());
	}

	@Test
	void nickoffGivesTheAccountNameBack() throws Exception {
		start();
		type(bob, "nick Bobby");
		// nickoff takes no arguments.
		assertEquals(List.of("[Bob] " + ErrorLibrary.notEnoughArguments), type(bob, "nickoff now"));
		assertEquals(List.of(), type(bob, "nickoff"));
		assertEquals("Bob", bob.getDisplayName());
		assertEquals("Bob", keptAfterStop().getString("nicknames.Bob.nick"));
	}

	@Test
	void nickoNamesAnotherOnlinePlayerUnderTheSameRules() throws Exception {
		start();
		Player alice = server.join("Alice", false);
		// Naming another player needs nickname.use.other as well.
		assertEquals(List.of("[Bob] " + ErrorLibrary.notEnoughPermissions), type(bob, "nicko Alice Al"));
		bob.grantPermission("nickname.use.other");
		assertEquals(List.of("[Bob] " + ErrorLibrary.notEnoughArguments), type(bob, "nicko Alice"));
		assertEquals(List.of("[Bob] " + ErrorLibrary.nicknameNotAllowed), type(bob, "nicko Alice admin"));
		assertEquals(List.of("[Bob] " + ErrorLibrary.overCharacterLimit), type(bob, "nicko Alice 12345678901234567"));
		// Carl is not online; the only line is the plugin.yml usage the stub sends when the
		// command returns false.
		assertEquals(List.of("[Bob] /nicko <player> <nickname>"), type(bob, "nicko Carl Al"));
		assertEquals("Alice", alice.getDisplayName());
		assertEquals(List.of(), type(bob, "nicko Alice &cAl"));
		assertEquals("§cAl§7*", alice.getDisplayName());
		assertEquals("§cAl§7*", keptAfterStop().getString("nicknames.Alice.nick"));
	}

	@Test
	void joiningBringsTheKeptNicknameBackAfterARestart() throws Exception {
		start();
		type(bob, "nick &aBobby");
		server.getPluginManager().disablePlugin(plugin);
		// The new server joins a new Bob after enabling, and the kept nickname is expected back.
		start();
		assertEquals("§aBobby§7*", bob.getDisplayName());
		// With nothing kept for Carl, his name stays as it is.
		assertEquals("Carl", server.join("Carl", false).getDisplayName());
	}
}
