// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
