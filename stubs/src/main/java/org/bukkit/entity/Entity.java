// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	Location getLocation();

	World getWorld();

	void remove();
}
