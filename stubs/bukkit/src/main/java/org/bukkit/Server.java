// Stand-in for a Minecraft server: one world, online players, plug-ins and their commands.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File pluginsFolder;
	private final Consumer<String> out;
	private final PluginManager pluginManager = new PluginManager(this);
	private final World world = new World(this);
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "console";
		}

		public void sendMessage(String message) {
			log("[console] " + message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	// Messages and sounds go to out, one line each.
	public Server(File pluginsFolder, Consumer<String> out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		// Bukkit's setServer throws once a server is set; this stub replaces it each time.
		Bukkit.setServer(this);
	}

	public void log(String line) {
		out.accept(line);
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld() {
		return world;
	}

	public int getSpawnRadius() {
		return 16;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Exact name in any case; Bukkit's getPlayer also falls back to a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Player join(String name, boolean op) {
		Player player = new Player(this, name);
		player.setOp(op);
		pluginManager.callEvent(new PlayerLoginEvent(player));
		players.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	// Hands "label args..." to the plug-in that declares the command, and sends its usage when it returns false.
	@SuppressWarnings("unchecked")
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) plugin.getDescription().getOrDefault("commands", Map.of());
			for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
				if (command.getKey().equalsIgnoreCase(words[0])) {
					Object usage = command.getValue() == null ? null : command.getValue().get("usage");
					// Unlike Bukkit, aliases and declared permissions are ignored and <command> in
					// the usage is sent unreplaced.
					if (!plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length)) && usage != null) {
						sender.sendMessage(usage.toString());
					}
					return true;
				}
			}
		}
		sender.sendMessage("Unknown command.");
		return false;
	}
}
