// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
