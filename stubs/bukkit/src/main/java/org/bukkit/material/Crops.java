// Stand-in for Bukkit's Crops: a crop block's data with its growth stage.
package org.bukkit.material;

import org.bukkit.CropState;
import org.bukkit.Material;

public class Crops extends MaterialData {
	private final CropState state;

	public Crops(CropState state) {
		super(Material.CROPS);
		this.state = state;
	}

	public CropState getState() {
		return state;
	}
}
