/*
 * Checks the rules the plugin rests on one at a time, mostly by calling Game, Score, HighScore and
 * Util directly rather than through commands. Boards are built by hand, and hits are read back by
 * location through at; the last test uses create commands to check where games are placed.
 */
package me.talvolia.Memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.junit.Test;

import standin.StandInWorld;

/**
 * The rules the jobs rest on: score order, high score lists, a board's hits and frames, and
 * directions.
 */
public class RulesTest extends ServerHarness {

	/**
	 * Joins each score as its name followed by its tries, e.g. a3, so one string shows both the
	 * order and the values.
	 */
	private static String names(List<Score> scores) {
		StringBuilder s = new StringBuilder();
		for (Score score : scores) {
			s.append(score.getName()).append(score.getTries()).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * A board of frames at x 0, z 0 from y 64 up, each hung on the block east of it.
	 */
	private Game board(int frames) {
		Game game = new Game();
		game.setWorld("world");
		for (int y = 64; y < 64 + frames; y++) {
			game.addFrame(at(new int[] { 0, y, 0 }), BlockFace.EAST);
		}
		return game;
	}

	@Test
	public void scoresSortByTriesThenDateThenName() {
		// Score takes name, tries and date. Fewer tries come first, so d5 is last; equal tries
		// sort by date, so b (date 9) follows the date-2 pair; the name breaks the last tie
		// regardless of case, so a comes before C.
		List<Score> scores = new ArrayList<Score>(Arrays.asList(new Score("d", 5, 1), new Score("b", 3, 9),
				new Score("C", 3, 2), new Score("a", 3, 2)));
		Collections.sort(scores);
		assertEquals("a3 C3 b3 d5", names(scores));
	}

	@Test
	public void highScoresGiveTheBestAndEachPlayersOwn() {
		HighScore hs = memory.hs;
		// Repeated names keep every score. The top 2 overall are amy's 2 and Ben's 4; asking for
		// Amy matches amy and stops at 2, which cuts AMY9; an unknown name gives an empty list.
		hs.addScore("amy", 7);
		hs.addScore("Ben", 4);
		hs.addScore("amy", 2);
		hs.addScore("AMY", 9);
		assertEquals("amy2 Ben4", names(hs.getHighScores(2)));
		assertEquals("amy2 Ben4 amy7 AMY9", names(hs.getHighScores(10)));
		assertEquals("amy2 amy7", names(hs.getHighScores(2, "Amy")));
		assertEquals("", names(hs.getHighScores(10, "carl")));
	}

	@Test
	public void hitsAndPairsFollowTheFrames() {
		Game game = board(4);
		game.addItem(5);
		game.addItem(6);
		// reset deals each of the two items to two of the four frames: 5 + 5 + 6 + 6 = 22. A
		// location off the board or in another world reads 0.
		game.reset(memory);
		int sum = 0;
		for (int y = 64; y < 68; y++) {
			sum += game.getHit(at(new int[] { 0, y, 0 }));
		}
		assertEquals(22, sum);
		assertEquals(0, game.getHit(at(new int[] { 1, 64, 0 })));
		assertEquals(0, game.getHit(new Location(new StandInWorld("nether"), 0, 64, 0)));
		assertEquals(2, game.getRemainingPairs());
		// Both frames drop to 0 and the remaining pairs fall from 2 to 1.
		game.removeHits(at(new int[] { 0, 64, 0 }), at(new int[] { 0, 66, 0 }));
		assertEquals(0, game.getHit(at(new int[] { 0, 64, 0 })));
		assertEquals(0, game.getHit(at(new int[] { 0, 66, 0 })));
		assertEquals(1, game.getRemainingPairs());
	}

	@Test
	public void removingAFrameDropsItAndItsBlock() {
		Game game = board(2);
		// The frame at 0 64 0 hung on 1 64 0, which stops counting as a game block, while 1 65 0
		// still does.
		game.removeFrame(at(new int[] { 0, 64, 0 }), BlockFace.EAST);
		assertEquals(1, game.getSize());
		assertEquals(false, game.isAtFrame(at(new int[] { 0, 64, 0 })));
		assertEquals(false, game.isAtBlock(at(new int[] { 1, 64, 0 })));
		assertEquals(true, game.isAtBlock(at(new int[] { 1, 65, 0 })));
	}

	@Test
	public void yawGivesOneOfFourDirections() {
		// Quarters start at 45 degrees: 45 gives 1, 135 gives 2, 225 gives 3, 315 gives 0, and 360
		// wraps to 0. Negative yaws count from 360: -100 is 260, so 3; -270 is 90, so 1.
		float[] yaws = { 0, 44.9f, 45, 134.9f, 135, 225, 314.9f, 315, 359.9f, 360, -100, -270 };
		int[] directions = { 0, 0, 1, 1, 2, 3, 3, 0, 0, 0, 3, 1 };
		for (int i = 0; i < yaws.length; i++) {
			assertEquals("yaw " + yaws[i], directions[i], Util.getDirection(yaws[i]));
		}
	}

	@Test
	public void gamesAreBuiltTwoBlocksAheadOfEachFacing() throws Exception {
		int[][] ahead = { { 0, 64, 2 }, { -2, 64, 0 }, { 0, 64, -2 }, { 2, 64, 0 } };
		send("join amy Memory.setup");
		for (int i = 0; i < ahead.length; i++) {
			// Player i stands at 100i 64 0 with yaw 90i. The first frame lies at the ahead offset
			// with z lowered by 2; for i 3 that is 2 64 -2, Wall's corner.
			send("amy at " + 100 * i + " 64 0 " + 90 * i, "amy /memory create G" + i);
			int[] first = memory.getGame("G" + i).getFrameList().get(0);
			assertArrayEquals(new int[] { 100 * i + ahead[i][0], 64, ahead[i][2] - 2 }, first);
		}
	}
}
