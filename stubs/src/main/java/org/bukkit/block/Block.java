// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	int getTypeId();

	boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

	void setType(Material type);

	void setData(byte data);

	BlockState getState();

	Block getRelative(BlockFace face);

	Block getRelative(int modX, int modY, int modZ);

	int getX();

	int getY();

	int getZ();

	World getWorld();

	Location getLocation();
}
