// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public interface Attachable {
	BlockFace getAttachedFace();
}
