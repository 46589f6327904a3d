// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.entity;

public enum EntityType {
	ITEM_FRAME
}
