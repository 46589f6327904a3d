// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.material.Attachable;
import org.bukkit.material.MaterialData;

/**
 * A wall sign's data: 2 to 5 for a sign fixed to the block on its south, north, east or west side.
 */
class WallSignData extends MaterialData implements Attachable {
	static final BlockFace[] ATTACHED = { BlockFace.SOUTH, BlockFace.NORTH, BlockFace.EAST, BlockFace.WEST };

	WallSignData(byte data) {
		super(Material.WALL_SIGN.getId(), data);
	}

	public BlockFace getAttachedFace() {
		return ATTACHED[getData() - 2];
	}
}
