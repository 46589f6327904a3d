// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

/**
 * An item frame at a block position, fixed to the block on one side, holding one item (0: none).
 */
class StandInFrame implements ItemFrame {
	private final Location location;
	private final BlockFace face;
	private ItemStack item = new ItemStack(0);

	StandInFrame(Location location, BlockFace face) {
		this.location = location;
		this.face = face;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void remove() {
		((StandInWorld) getWorld()).entities.remove(this);
	}

	public BlockFace getAttachedFace() {
		return face;
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack item) {
		this.item = item == null ? new ItemStack(0) : item;
	}
}
