// Stand-in for Bukkit's Player: name, display name, op, granted permissions, food and health.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private String displayName;
	private boolean op;
	private int foodLevel = 20;
	private double health = 20.0;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void grantPermission(String node) {
		permissions.add(node);
	}

	// No plugin.yml declares permissions, so each one defaults to op, as in Bukkit.
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void sendMessage(String message) {
		server.log("[" + name + "] " + message);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Bukkit rejects health outside zero to the maximum; this stub keeps any value.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public Server getServer() {
		return server;
	}

	public World getWorld() {
		return server.getWorld();
	}

	/**
	 * Every player here stands at the world spawn.
	 */
	public Location getLocation() {
		return getWorld().getSpawnLocation();
	}
}
