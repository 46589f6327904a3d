package me.talvolia.Memory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs the plugin in the stand-in server, in a folder of its own, and feeds it input lines.
 */
public abstract class ServerHarness {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	StandInServer server;
	Memory memory;
	World world;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		server.load(new File("target/classes"));
		memory = (Memory) server.getPluginManager().getPlugin("Memory");
		world = server.getWorld("world");
	}

	void restart() throws Exception {
		server.stop();
		start();
	}

	/**
	 * Runs the lines and returns what they printed.
	 */
	String send(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.run(line);
		}
		return output.toString("UTF-8");
	}

	File dataFile(String name) {
		return new File(folder.getRoot(), "plugins/Memory/" + name);
	}

	Location at(int[] xyz) {
		return new Location(world, xyz[0], xyz[1], xyz[2]);
	}

	/**
	 * alice, who may set up and play, builds the game Wall: frames at x 2, z -2 to 3, y 64 to 68,
	 * the PLAY sign at 2 64 -3.
	 */
	String createWall() throws Exception {
		return send("join alice Memory.play Memory.setup", "alice at 0 64 0 270", "alice /memory create Wall");
	}

	/**
	 * The game's frames ordered by the item behind them, so that frames 2i and 2i+1 are a pair.
	 */
	List<int[]> framesByItem(String name) {
		final Game game = memory.getGame(name);
		List<int[]> frames = new ArrayList<int[]>(game.getFrameList());
		Collections.sort(frames, new Comparator<int[]>() {
			public int compare(int[] a, int[] b) {
				return game.getHit(at(a)) - game.getHit(at(b));
			}
		});
		return frames;
	}

	String use(String player, int[] frame) throws Exception {
		return send(player + " use " + frame[0] + " " + frame[1] + " " + frame[2]);
	}

	/**
	 * The player, who is playing the game, flips every pair; the last pair wins.
	 */
	String flipAllPairs(String player, String name) throws Exception {
		StringBuilder printed = new StringBuilder();
		for (int[] frame : framesByItem(name)) {
			printed.append(use(player, frame));
		}
		return printed.toString();
	}
}
