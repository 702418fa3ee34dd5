// Stand-in for Bukkit's BlockState: a snapshot of a block's data.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
	MaterialData getData();
}
