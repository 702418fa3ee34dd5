// Stand-in for Bukkit's CropState: a crop's growth stages.
package org.bukkit;

public enum CropState {
	SEEDED, GERMINATED, VERY_SMALL, SMALL, MEDIUM, TALL, VERY_TALL, RIPE
}
