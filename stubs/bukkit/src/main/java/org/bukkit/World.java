// Stand-in for a Minecraft world: blocks by position, AIR until set, and sounds printed as lines.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Server server;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(Server server) {
		this.server = server;
	}

	public Location getSpawnLocation() {
		return new Location(0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.log(String.format("[world] sound %s at %.0f %.0f %.0f", sound, location.getX(), location.getY(), location.getZ()));
	}
}
