// Stand-in for Bukkit's Block: a position in the world with its material data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private MaterialData data = new MaterialData(Material.AIR);

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(x, y, z);
	}

	public Material getType() {
		return data.getItemType();
	}

	public void setType(Material type) {
		data = new MaterialData(type);
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	/**
	 * Unlike Bukkit, the state is only this data snapshot, with no update method.
	 */
	public BlockState getState() {
		MaterialData snapshot = data;
		return () -> snapshot;
	}
}
