// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;

/**
 * A position in a world; every read and write goes to the world.
 */
class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() {
		return world.get(x, y, z).get(0);
	}

	byte getDataValue() {
		return (byte) (int) world.get(x, y, z).get(1);
	}

	List<String> getLines() {
		List<String> lines = world.signs.get(StandInWorld.key(x, y, z));
		return lines == null ? Arrays.asList("", "", "", "") : lines;
	}

	void setLines(List<String> lines) {
		world.signs.put(StandInWorld.key(x, y, z), lines);
	}

	/**
	 * The applyPhysics flag is ignored and the result is always true, so no neighbouring block
	 * gets the physics update it would get on a Bukkit server.
	 */
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		world.set(x, y, z, type, data);
		return true;
	}

	public void setType(Material type) {
		world.set(x, y, z, type.getId(), 0);
	}

	public void setData(byte data) {
		world.set(x, y, z, getTypeId(), data);
	}

	public BlockState getState() {
		if (StandInWorld.isSign(getTypeId())) {
			return new StandInSign(this);
		}
		return new StandInState(this);
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face.getModX(), face.getModY(), face.getModZ());
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return new StandInBlock(world, x + modX, y + modY, z + modZ);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
