// Stand-in for Bukkit's Material: the block types that the plug-ins use.
package org.bukkit;

public enum Material {
	AIR, CROPS
}
