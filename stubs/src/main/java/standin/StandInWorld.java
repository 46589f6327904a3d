// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

/**
 * A world that keeps each block's type id and data by position ("x y z"), each sign's four lines
 * and its item frames. A position that was never set is air.
 */
public class StandInWorld implements World {
	private final String name;
	final Map<String, List<Integer>> blocks = new LinkedHashMap<String, List<Integer>>();
	final Map<String, List<String>> signs = new LinkedHashMap<String, List<String>>();
	final List<Entity> entities = new ArrayList<Entity>();

	public StandInWorld(String name) {
		this.name = name;
	}

	static String key(int x, int y, int z) {
		return x + " " + y + " " + z;
	}

	static boolean isSign(int type) {
		return type == Material.SIGN_POST.getId() || type == Material.WALL_SIGN.getId();
	}

	List<Integer> get(int x, int y, int z) {
		List<Integer> block = blocks.get(key(x, y, z));
		return block == null ? Arrays.asList(0, 0) : block;
	}

	void set(int x, int y, int z, int type, int data) {
		String key = key(x, y, z);
		if (!isSign(type)) {
			signs.remove(key);
		}
		if (type == 0) {
			blocks.remove(key);
		} else {
			blocks.put(key, Arrays.asList(type, data));
		}
	}

	StandInFrame frameAt(int x, int y, int z) {
		for (Entity e : entities) {
			Location loc = e.getLocation();
			if (e instanceof StandInFrame && loc.getBlockX() == x && loc.getBlockY() == y && loc.getBlockZ() == z) {
				return (StandInFrame) e;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	/**
	 * Only item frames are spawned here; a spawned frame hangs on the north side of its block.
	 */
	public Entity spawnEntity(Location loc, EntityType type) {
		// The EntityType is ignored and the location is cut to whole block coordinates, where
		// Bukkit would spawn the kind of entity asked for at the exact spot.
		StandInFrame frame = new StandInFrame(new Location(this, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), BlockFace.NORTH);
		entities.add(frame);
		return frame;
	}

	void save(File file) throws IOException {
		List<Map<String, Object>> frames = new ArrayList<Map<String, Object>>();
		for (Entity e : entities) {
			StandInFrame f = (StandInFrame) e;
			Map<String, Object> frame = new LinkedHashMap<String, Object>();
			Location loc = f.getLocation();
			frame.put("at", key(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
			frame.put("face", f.getAttachedFace().name());
			frame.put("item", f.getItem().getTypeId());
			frames.add(frame);
		}
		Map<String, Object> world = new LinkedHashMap<String, Object>();
		world.put("blocks", blocks);
		world.put("signs", signs);
		world.put("frames", frames);
		Files.write(file.toPath(), new Yaml().dump(world).getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	void load(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		Map<String, Object> world;
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			world = new Yaml().load(in);
		}
		blocks.putAll((Map<String, List<Integer>>) world.get("blocks"));
		signs.putAll((Map<String, List<String>>) world.get("signs"));
		for (Map<String, Object> frame : (List<Map<String, Object>>) world.get("frames")) {
			String[] at = ((String) frame.get("at")).split(" ");
			StandInFrame f = new StandInFrame(new Location(this, Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(at[2])),
					BlockFace.valueOf((String) frame.get("face")));
			f.setItem(new ItemStack((Integer) frame.get("item")));
			entities.add(f);
		}
	}
}
