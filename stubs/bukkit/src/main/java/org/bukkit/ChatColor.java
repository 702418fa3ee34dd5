// Stand-in for Bukkit's ChatColor: each colour prints as its § code.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), GRAY('7'), YELLOW('e'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
