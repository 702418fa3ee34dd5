// Stand-in for a Minecraft server's console: loads the plug-in jars given as arguments, then reads one action a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.CropState;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Crops;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
	public static void main(String[] args) throws Exception {
		// In Bukkit, Server is an interface that cannot be constructed, but this stub builds one
		// directly with a plug-in folder and System.out::println as its output.
		Server server = new Server(new File("plugins"), System.out::println);
		PluginManager plugins = server.getPluginManager();
		for (String jar : args) {
			plugins.loadPlugin(new File(jar));
		}
		for (JavaPlugin plugin : plugins.getPlugins()) {
			plugins.enablePlugin(plugin);
			System.out.println("Enabled " + plugin.getName());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				act(server, line.trim().split(" +"));
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
		for (JavaPlugin plugin : plugins.getPlugins()) {
			plugins.disablePlugin(plugin);
		}
	}

	private static void act(Server server, String[] words) {
		switch (words[0]) {
			case "" -> {
			}
			case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
			case "perm" -> player(server, words[1]).grantPermission(words[2]);
			case "stats" -> {
				Player player = player(server, words[1]);
				player.setFoodLevel(Integer.parseInt(words[2]));
				player.setHealth(Double.parseDouble(words[3]));
			}
			case "crop" -> block(server, words, 1).setData(new Crops(CropState.valueOf(words[4])));
			// Bukkit's PlayerInteractEvent constructor also takes an item and a block face, but
			// this stub's takes only the player, action and block.
			case "click" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player(server, words[1]), Action.RIGHT_CLICK_BLOCK, block(server, words, 2)));
			case "look" -> {
				if (words.length > 2) {
					System.out.println(block(server, words, 1).getType());
				} else {
					Player player = player(server, words[1]);
					System.out.println(player.getName() + " " + player.getDisplayName() + " food " + player.getFoodLevel() + " health " + player.getHealth());
				}
			}
			default -> {
				if (words.length < 2 || !words[1].startsWith("/")) {
					System.out.println("Unknown action: " + words[0]);
					return;
				}
				String command = String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1);
				server.dispatchCommand(words[0].equals("console") ? server.getConsoleSender() : player(server, words[0]), command);
			}
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private static Block block(Server server, String[] words, int first) {
		return server.getWorld().getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}
}
