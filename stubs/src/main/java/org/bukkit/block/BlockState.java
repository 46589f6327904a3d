// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.material.MaterialData;

public interface BlockState {
	MaterialData getData();

	Block getBlock();

	Location getLocation();

	boolean update();
}
