/*
 * Tests the EatWheat plug-in by loading target/classes into the stub server, optionally writing
 * config.yml first, then clicking crops and dispatching the eatwheat command. Every message and
 * sound lands in out as one line, so each check compares the exact lines a step produced. Each
 * start builds a fresh server over the same temporary folder, so a later start sees files an
 * earlier one wrote. A crop counts as eaten once its block is AIR.
 */
package me.valvino;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.CropState;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Crops;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads EatWheat from its build output into the stand-in server and drives it as players would.
class EatWheatTest {
	/**
	 * Feed 5 and heal 4; the eating test expects &a and &7 to become § codes while &g&F stay as
	 * typed.
	 */
	static final String CONFIG = "Crop-Eat-Feed-Amount: 5\nCrop-Eat-Heal-Amount: 4\nCrop-Eat-Sounds: true\nCrop-Eat-Message: '&aYum&7! &g&F'\n";
	static final String REFUSED = "[Bob] §7Sorry, you don't have enough permission to do that.";

	@TempDir
	Path dir;
	List<String> out = new ArrayList<>();
	Server server;
	JavaPlugin plugin;
	Player bob;

	void start(String config) throws Exception {
		if (config != null) {
			Files.createDirectories(dir.resolve("EatWheat"));
			Files.writeString(dir.resolve("EatWheat/config.yml"), config);
		}
		server = new Server(dir.toFile(), out::add);
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
		bob = server.join("Bob", false);
		// Bob is not op and holds only the eating node.
		bob.grantPermission("eatwheat.eatcrops");
	}

	// The player right-clicks a ripe crop at x 64 0 with that food and health; true when it was eaten.
	boolean eat(Player player, int x, int food, double health) {
		// Blocks are kept per position, so each x is its own crop; x 3 lies three blocks from the
		// spawn at 0 64 0, inside the stub's spawn radius of 16.
		Block crop = server.getWorld().getBlockAt(x, 64, 0);
		crop.setData(new Crops(CropState.RIPE));
		player.setFoodLevel(food);
		player.setHealth(health);
		out.clear();
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, crop));
		return crop.getType() == Material.AIR;
	}

	void assertRefused(boolean eaten) {
		assertEquals(false, eaten);
		assertEquals(List.of(), out);
	}

	@Test
	void enableWritesTheBundledConfigAndKeepsAnEditedOne() throws Exception {
		start(null);
		assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(dir.resolve("EatWheat/config.yml")));
		start(CONFIG);
		assertEquals(CONFIG, Files.readString(dir.resolve("EatWheat/config.yml")));
	}

	@Test
	void eatingARipeCropFeedsHealsAndRemovesIt() throws Exception {
		start(CONFIG);
		// Food 10 plus 5 gives 15, and health 10 plus 4 gives 14.
		assertEquals(true, eat(bob, 20, 10, 10));
		assertEquals(15, bob.getFoodLevel());
		assertEquals(14.0, bob.getHealth());
		// The sound is at 0 64 0, where the stub puts every player, not at the crop.
		assertEquals(List.of("[world] sound EAT at 0 64 0", "[Bob] §aYum§7! &g&F"), out);
		// Food 18 plus 5 and health 19.5 plus 4 are both expected to stop at 20.
		eat(bob, 21, 18, 19.5);
		assertEquals(20, bob.getFoodLevel());
		assertEquals(20.0, bob.getHealth());
	}

	@Test
	void cropStaysWhenTheRulesRefuse() throws Exception {
		start(CONFIG);
		assertRefused(eat(server.join("Alice", false), 20, 10, 10));
		assertRefused(eat(bob, 20, 20, 20));
		assertRefused(eat(bob, 3, 10, 10));
		bob.setOp(true);
		assertEquals(true, eat(bob, 3, 10, 10));
		Block unripe = server.getWorld().getBlockAt(22, 64, 0);
		unripe.setData(new Crops(CropState.TALL));
		server.getPluginManager().callEvent(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_BLOCK, unripe));
		assertEquals(Material.CROPS, unripe.getType());
		// Cancelling every block break is expected to keep the crop, so eating goes through a
		// cancellable block-break event.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onBreak(BlockBreakEvent event) {
				event.setCancelled(true);
			}
		}, plugin);
		assertRefused(eat(bob, 20, 10, 10));
	}

	@Test
	void zeroAmountsRefuseWhenTheOtherStatIsFullAndQuietConfigSendsNothing() throws Exception {
		start("Crop-Eat-Feed-Amount: 0\nCrop-Eat-Heal-Amount: 3\nCrop-Eat-Sounds: false\nCrop-Eat-Message: ''\n");
		// Feed 0 at full health refuses; at health 15 the crop goes, health becomes 18, food stays
		// 10 and nothing is sent.
		assertRefused(eat(bob, 20, 10, 20));
		assertEquals(true, eat(bob, 20, 10, 15));
		assertEquals(List.of(), out);
		assertEquals(10, bob.getFoodLevel());
		assertEquals(18.0, bob.getHealth());
		// Sounds and message fall back to the bundled defaults; heal 0 with full food is expected
		// to refuse.
		start("Crop-Eat-Feed-Amount: 3\nCrop-Eat-Heal-Amount: 0\n");
		assertRefused(eat(bob, 20, 20, 10));
	}

	@Test
	void helpGoesToPlayersAndTheConsole() throws Exception {
		start(CONFIG);
		server.dispatchCommand(bob, "eatwheat");
		server.dispatchCommand(server.getConsoleSender(), "eatwheat");
		// Four lines per sender, each block starting with the version header.
		assertEquals(8, out.size());
		assertEquals("[Bob] §aEatWheat§7 Version 1.0", out.get(0));
		assertEquals("[console] §aEatWheat§7 Version 1.0", out.get(4));
	}

	@Test
	void reloadReadsTheFileAgainWithPermission() throws Exception {
		start(CONFIG);
		Files.writeString(dir.resolve("EatWheat/config.yml"), CONFIG.replace("Feed-Amount: 5", "Feed-Amount: 2"));
		server.dispatchCommand(bob, "eatwheat reload");
		assertEquals(List.of(REFUSED), out);
		bob.grantPermission("eatwheat.reload");
		server.dispatchCommand(bob, "eatwheat reload");
		eat(bob, 20, 10, 10);
		// After the reload feed is 2, so food 10 becomes 12.
		assertEquals(12, bob.getFoodLevel());
	}

	@Test
	void configShowsTheSettingsWithPermission() throws Exception {
		start("Crop-Eat-Feed-Amount: 1\nCrop-Eat-Heal-Amount: 0\nCrop-Eat-Sounds: false\nCrop-Eat-Message: ''\n");
		server.dispatchCommand(bob, "eatwheat config");
		assertEquals(List.of(REFUSED), out);
		out.clear();
		bob.grantPermission("eatwheat.config");
		server.dispatchCommand(bob, "eatwheat config");
		// Heal 0 shows in red, and feed 1 reads half-food level where feed 5 reads levels.
		assertEquals(List.of("[Bob] §e=================[ §aEatWheat Settings§e ]===================",
				"[Bob] §7Eating crops will heal you §c0§7 half-hearts.",
				"[Bob] §7Eating crops will feed you §a1§7 half-food level.",
				"[Bob] §7Eating sounds are §cdisabled§7.",
				"[Bob] §7Crop-eating messages are §cdisabled§7."), out);
		start(CONFIG);
		out.clear();
		// The stub console holds every permission.
		server.dispatchCommand(server.getConsoleSender(), "eatwheat config");
		assertEquals(List.of("[console] §e=================[ §aEatWheat Settings§e ]===================",
				"[console] §7Eating crops will heal you §a4§7 half-hearts.",
				"[console] §7Eating crops will feed you §a5§7 half-food levels.",
				"[console] §7Eating sounds are §aenabled§7.",
				"[console] §7The crop-eating message is: §r§aYum§7! &g&F"), out);
	}

	@Test
	void anythingElseIsNotUnderstoodAndShowsNoUsage() throws Exception {
		start(CONFIG);
		server.dispatchCommand(bob, "eatwheat eat now");
		// No plugin.yml usage is expected after this line.
		assertEquals(List.of("[Bob] §e[§aEW§e]§7 I didn't understand that! Type §a/eatwheat§7 for help."), out);
	}
}
