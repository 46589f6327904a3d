// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
	String getName();

	List<Entity> getEntities();

	Block getBlockAt(int x, int y, int z);

	Entity spawnEntity(Location loc, EntityType type);
}
