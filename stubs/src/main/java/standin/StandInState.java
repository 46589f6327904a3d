// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.material.MaterialData;

/**
 * A copy of a block's type and data, written back by update() while the block keeps its type.
 */
class StandInState implements BlockState {
	final StandInBlock block;
	final int type;
	final byte data;

	StandInState(StandInBlock block) {
		this.block = block;
		type = block.getTypeId();
		data = block.getDataValue();
	}

	public MaterialData getData() {
		return type == Material.WALL_SIGN.getId() ? new WallSignData(data) : new MaterialData(type, data);
	}

	public Block getBlock() {
		return block;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public boolean update() {
		if (block.getTypeId() != type) {
			return false;
		}
		block.setData(data);
		return true;
	}
}
