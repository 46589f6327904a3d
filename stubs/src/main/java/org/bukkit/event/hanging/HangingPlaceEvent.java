// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class HangingPlaceEvent extends HangingEvent implements Cancellable {
	private final Player player;
	private boolean cancel;

	public HangingPlaceEvent(Hanging hanging, Player player) {
		super(hanging);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() { return cancel; }

	public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
