// Stand-in for Bukkit's static access to the one running server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server running) {
		server = running;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
