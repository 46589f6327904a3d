// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * The stand-in's common part of the block events that a player causes and a plugin may cancel.
 */
abstract class PlayerBlockEvent extends BlockEvent implements Cancellable {
	private final Player player;
	private boolean cancel;

	PlayerBlockEvent(Block block, Player player) {
		super(block);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() { return cancel; }

	public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
