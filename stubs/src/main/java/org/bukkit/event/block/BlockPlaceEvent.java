// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends PlayerBlockEvent {
	public BlockPlaceEvent(Block block, Player player) {
		super(block, player);
	}
}
