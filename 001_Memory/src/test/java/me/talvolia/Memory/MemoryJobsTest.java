/*
 * Drives the Memory plugin end to end through text commands on the test server, then checks what
 * it prints, builds and saves. Each test starts from a new server in an empty folder. Most tests
 * build the game Wall with createWall first, then act as players: they join, click signs, use
 * frames and advance ticks. State carries between calls only through the server, the plugin's
 * games and its save files. A test that restarts therefore checks what survived stop and start,
 * and exact scores and messages make the tests break on any change to them.
 */
package me.talvolia.Memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * One test for each job of the plugin, played through the stand-in server.
 */
public class MemoryJobsTest extends ServerHarness {

	/**
	 * The PLAY sign of Wall, one block past the frames' z range of -2 to 3.
	 */
	private static final String SIGN = "2 64 -3";

	@Test
	public void enableWritesConfigAndDisableSavesGames() throws Exception {
		// The config is written on enable, before any command runs, and the blacklist must appear
		// in exactly this order and indentation.
		String config = new String(Files.readAllBytes(dataFile("config.yml").toPath()), StandardCharsets.UTF_8);
		assertTrue(config, config.contains("Blacklist:\n  - 8\n  - 11\n  - 97\n  - 95\n  - 105\n  - 397"));
		// Stopping is what saves, so all six .mmry files must exist afterwards.
		server.stop();
		for (String name : new String[] { "items", "frames", "blocks", "world", "games", "highscore" }) {
			assertTrue(name, dataFile(name + ".mmry").exists());
		}
	}

	@Test
	public void createBuildsWallOfFramesAndSign() throws Exception {
		// Facing yaw 270 from 0 64 0 gives 6 columns (z -2 to 3) of 5 rows (y 64 to 68) at x 2, so
		// 30 frames and 30 item entries.
		assertEquals("alice: Here is you new memory game! Enjoy :)\n", createWall());
		assertEquals(30, world.getEntities().size());
		// Two opposite corners of the wall, both showing item 0 until play starts.
		assertEquals("2 64 0: block 35:11, item frame on NORTH holding 0\n", send("show 2 64 0"));
		assertEquals("2 68 3: block 35:11, item frame on NORTH holding 0\n", send("show 2 68 3"));
		assertEquals("2 64 -3: block 63:13, sign ===Memory===|Wall||! PLAY !\n", send("show " + SIGN));
		assertEquals("2 63 -3: block 89:0\n", send("show 2 63 -3"));
		assertEquals(30, memory.getGame("Wall").getItemList().size());

		// Names clash regardless of case, so WALL is refused while Wall exists.
		assertTrue(send("alice /memory create WALL").contains("A game with this name already exists"));
		// Block 1 at -2 66 3 lies where a game built facing yaw 90 from 0 64 0 would go, so create
		// refuses and spawns nothing.
		String blocked = send("alice place -2 66 3 1", "alice at 0 64 0 90", "alice /memory create Other");
		assertEquals("alice: Area obstructed. Please choose a different location\n", blocked);
		assertNull(memory.getGame("Other"));
		assertEquals(30, world.getEntities().size());
	}

	@Test
	public void manualSetupMakesAPlayableGame() throws Exception {
		String usage = "bob: Wrong command usage or missing permissions. For more information type /memory help.\n";
		// done with no setup in progress gets the general usage reply, even with both permissions.
		assertEquals(usage, send("join bob Memory.play Memory.setup", "bob /memory done"));
		// The second hang at 5 64 0 is refused, so the hang at 5 64 2 becomes frame 3.
		String setup = send("bob /memory setup Hand",
				"bob hang 5 64 0 EAST", "bob hang 5 64 0 EAST", "bob hang 5 64 1 EAST", "bob hang 5 64 2 EAST");
		assertTrue(setup, setup.contains("bob: There is already a frame at this location"));
		assertTrue(setup, setup.contains("bob: Successfully added frame 3"));
		// Three frames cannot be split into pairs; punching one leaves two, which done accepts.
		assertTrue(send("bob /memory done").contains("The ammount of frames hast to be an even number!"));
		assertEquals("bob: Successfully removed this frame\n", send("bob punch 5 64 2"));
		assertTrue(send("bob /memory done").contains("Now start filling half of the placed frames"));
		// With two frames, one item fills half of them, so a single use finishes the filling.
		assertEquals("bob: All items set! Please place a PLAY sign now.\n", send("bob hold 264", "bob use 5 64 0"));
		assertEquals("bob: Successfully added PLAY sign. The Game is now ready to be played!\n", send("bob sign 5 64 -1"));
		assertEquals("5 64 -1: block 63:0, sign ===Memory===|Hand||! PLAY !\n", send("show 5 64 -1"));

		assertTrue(send("bob click 5 64 -1").contains("Welcome to the memory game Hand !"));
		// Both frames hold 264, so the first two uses make the only pair and win in one try: 100 /
		// 2^1.5 is about 35.4, shown as 35.
		String won = send("bob use 5 64 0", "bob use 5 64 1", "show 5 64 1");
		assertTrue(won, won.contains("bob: Congratulations, you won the game! Your score: 35"));
		// A won frame keeps showing its item.
		assertTrue(won, won.contains("holding 264"));
	}

	@Test
	public void playingFlipsFramesToAWin() throws Exception {
		createWall();
		// The click binds the game to alice, and while she plays a second player is turned away.
		assertTrue(send("alice click " + SIGN).contains("alice: Welcome to the memory game Wall !"));
		assertEquals("bob: Someone is already playing this game. Please wait or play a different game.\n",
				send("join bob Memory.play", "bob click " + SIGN));

		List<int[]> frames = memory.getGame("Wall").getFrameList();
		Game game = memory.getGame("Wall");
		int[] first = frames.get(0);
		int[] other = frames.get(1);
		// Steps past frames with the same item as first, so first and other are a mismatch.
		for (int i = 2; game.getHit(at(other)) == game.getHit(at(first)); i++) {
			other = frames.get(i);
		}
		// A frame that is neither first nor other: index 2 when other is index 1, else index 1.
		int[] third = frames.indexOf(other) == 1 ? frames.get(2) : frames.get(1);
		// A mismatch prints nothing, and a third use while two frames are open is ignored, so
		// third still shows 0.
		assertEquals("", use("alice", first) + use("alice", other) + use("alice", third));
		String shown = send("show " + other[0] + " " + other[1] + " " + other[2]);
		assertTrue(shown, shown.endsWith("holding " + game.getHit(at(other)) + "\n"));
		assertTrue(send("show " + third[0] + " " + third[1] + " " + third[2]).endsWith("holding 0\n"));
		// The mismatched pair stays open for 50 ticks: after 49 the game is still on hold, and one
		// more tick turns other back to 0.
		send("tick 49");
		assertTrue(game.isOnHold());
		assertTrue(send("tick 1", "show " + other[0] + " " + other[1] + " " + other[2]).endsWith("holding 0\n"));

		String played = flipAllPairs("alice", "Wall");
		// The last of the 15 pairs prints the win instead of the found message, so 14 found
		// messages; the 15 pairs plus the earlier mismatch make the 16 tries.
		assertEquals(14, played.split("alice: You found a new pair!", -1).length - 1);
		// 16 tries on 30 frames: 1600 / 30^1.5 rounds to 10.
		assertTrue(played, played.endsWith("alice: Congratulations, you won the game! Your score: 10\n"));
	}

	@Test
	public void quitFreesTheGame() throws Exception {
		createWall();
		// quit is refused before a sign was clicked; after a real quit the game takes a new
		// player.
		assertTrue(send("alice /memory quit").contains("You are not playing a game right now!"));
		send("alice click " + SIGN);
		assertTrue(send("alice /memory quit").contains("You quit the memory game."));
		assertTrue(send("join bob Memory.play", "bob click " + SIGN).contains("bob: Welcome to the memory game Wall !"));
	}

	@Test
	public void leavingTheServerFreesTheGame() throws Exception {
		createWall();
		// Leaving the server clears the game's player, just as /memory quit does.
		send("alice click " + SIGN, "alice quit");
		assertNull(memory.getGame("Wall").getPlayer());
		assertTrue(send("join bob Memory.play", "bob click " + SIGN).contains("bob: Welcome to the memory game Wall !"));
	}

	@Test
	public void deleteRemovesFramesSignAndGame() throws Exception {
		createWall();
		assertEquals("alice: The game Nope does not exist!\n", send("alice /memory delete Nope"));
		// Lookup for delete ignores case, so wall removes Wall.
		assertTrue(send("alice /memory delete wall").contains("alice: Game Wall removed successfully"));
		// All 30 frames go, and the sign block is cleared to 0:0.
		assertEquals(0, world.getEntities().size());
		assertEquals("2 64 -3: block 0:0\n", send("show " + SIGN));
		assertNull(memory.getGame("Wall"));
	}

	@Test
	public void highScoresListAndReset() throws Exception {
		createWall();
		send("alice click " + SIGN);
		flipAllPairs("alice", "Wall");
		// bob has joined but has no score, so his myscore prints only the header. alice's 15 tries
		// on 30 frames: 1500 / 30^1.5 is about 9.1, listed as 9.
		String scores = send("join bob Memory.play", "alice /memory highscore", "alice /memory myscore", "bob /memory myscore");
		assertEquals("alice:  ======== Memory === by cardsmith === High Score =======\nalice: 1. alice --- 9\n"
				+ "alice:  ======== Memory === by cardsmith === High Score =======\nalice: 1. alice --- 9\n"
				+ "bob:  ======== Memory === by cardsmith === High Score =======\n", scores);
		assertEquals("alice: HighScore resettet successfully\n", send("alice /memory resethighscore"));
		assertFalse(send("alice /memory highscore").contains("1. alice"));
	}

	@Test
	public void gameBlocksAndFramesAreProtected() throws Exception {
		createWall();
		// Each way of changing the wall is cancelled with its own message: breaking a game block,
		// punching a frame, placing a block in the wall, and placing an item frame (389) against a
		// game block.
		assertEquals("alice: This Block is part of a memory game. You cannot break it!\n", send("alice break 2 64 0"));
		assertEquals("alice: This frame belongs to a memory game. You cannot destroy it!\n", send("alice punch 2 64 0"));
		assertEquals("alice: This is part of a memory game. You cannot place blocks here!\n", send("alice place 2 65 0 1"));
		assertEquals("alice: This block is part of a memory game! You cannot place on it\n", send("alice hold 389", "alice click 2 64 1"));
		// Nothing changed: both positions still have their block and a frame showing 0.
		assertEquals("2 64 0: block 35:11, item frame on NORTH holding 0\n", send("show 2 64 0"));
		assertEquals("2 65 0: block 35:11, item frame on NORTH holding 0\n", send("show 2 65 0"));
	}

	@Test
	public void blacklistKeepsItemsOutOfCreatedGames() throws Exception {
		StringBuilder config = new StringBuilder("Config:\n  Blacklist:\n");
		// Blacklisting every id from 2 to 403 leaves only 1, and the config is read on start,
		// hence the restart before building.
		for (int id = 2; id <= 403; id++) {
			config.append("  - ").append(id).append('\n');
		}
		Files.write(dataFile("config.yml").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
		restart();
		createWall();
		for (int item : memory.getGame("Wall").getItemList()) {
			assertEquals(1, item);
		}
	}

	@Test
	public void gamesAndHighScoresOutlastARestart() throws Exception {
		// Games and scores are saved on stop and read back on start, and the frames come back
		// showing 0.
		createWall();
		send("alice click " + SIGN);
		flipAllPairs("alice", "Wall");
		restart();
		assertNotNull(memory.getGame("Wall"));
		// world.yml sits in the server's root folder, not in plugins/Memory.
		assertTrue(new File(folder.getRoot(), "world.yml").exists());
		String after = send("join alice Memory.play", "alice /memory highscore", "alice click " + SIGN, "show 2 64 0");
		assertTrue(after, after.contains("alice: 1. alice --- 9"));
		assertTrue(after, after.contains("alice: Welcome to the memory game Wall !"));
		assertTrue(after, after.contains("2 64 0: block 35:11, item frame on NORTH holding 0"));

		// An unreadable save file keeps the scores loading and the other files as they were.
		server.stop();
		byte[] frames = Files.readAllBytes(dataFile("frames.mmry").toPath());
		// Three bytes that cannot be read as saved frames: Wall fails to load, while the scores
		// still load.
		Files.write(dataFile("frames.mmry").toPath(), new byte[] { 1, 2, 3 });
		start();
		assertNull(memory.getGame("Wall"));
		assertTrue(send("join alice Memory.play", "alice /memory highscore").contains("alice: 1. alice --- 9"));
		server.stop();
		// Restoring only frames.mmry is enough for Wall to load, which requires that the stop at
		// 186 did not overwrite the other save files.
		Files.write(dataFile("frames.mmry").toPath(), frames);
		start();
		assertNotNull(memory.getGame("Wall"));
	}

	@Test
	public void helpRulesAndUsageFollowPermissions() throws Exception {
		createWall();
		// bob may play but not set up, so help gives play instructions and leaves out create.
		String player = send("join bob Memory.play", "bob /memory help", "bob /memory rules");
		assertTrue(player, player.contains("bob: Klick the PLAY-sign near the game to start playing."));
		assertFalse(player, player.contains("/memory create"));
		assertTrue(player, player.contains("Rules"));
		assertTrue(send("alice /memory help").contains("alice: /memory create [name] - automatically create a new game."));
		assertEquals("console: Only player can use this command!\n", send("/memory help"));
		String usage = "Wrong command usage or missing permissions. For more information type /memory help.\n";
		// A missing permission and extra words both get the usage reply; carol, with no
		// permissions, gets it even for rules, but a separate reply when she clicks the sign.
		assertEquals("bob: " + usage, send("bob /memory create Mine"));
		assertEquals("bob: " + usage, send("bob /memory quit now"));
		assertEquals("carol: " + usage, send("join carol", "carol /memory rules"));
		assertEquals("carol: You don't have permissions to play Memory!\n", send("carol click " + SIGN));
	}
}
