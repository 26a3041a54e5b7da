/*
 * Plays the GameBoard match engine without a display. setUp fills GameState's statics with five
 * overs, a 240 × 400 pixel canvas and texts "t0" to "t199", builds a board, attaches a scorer made
 * on an unconstructed GameScreen, and prepares the first innings. bowl sets up a Shot, reopens the
 * card through next, applies and starts it; tickTo advances 10 ms ticks while the ball is still
 * bowled; playOut ticks 40 ms until the ball is dead. The tests check that scorecards add up, and
 * cover boundaries, wickets, extras, the end of an over, saving and resuming, and art loading with
 * the camera.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class GameBoardTest {
	private GameBoard g;

	/** The match screen's scorecard keeper, on a screen left unbuilt (commit needs only the card). */
	private static GameScreen.Scorer card() throws Exception {
		// allocateInstance runs no GameScreen constructor, so every field of the screen keeps its
		// default value.
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		GameScreen screen = (GameScreen) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, GameScreen.class);
		GameScreen.Scorer n = screen.new Scorer();
		// Eleven batting and five bowling entries; bowlers get playerIds 0 to 4, so nextBowler
		// values such as 1 match an entry.
		n.match.allocate(11, 5);
		for (int i = 0; i < 5; i++) {
			n.match.bowling[i].playerId = i;
		}
		return n;
	}

	@Before
	public void setUp() throws Exception {
		GameState.overs = 5;
		GameState.graphics = new PixelCanvas(240, 400);
		GameState.firstTeam = 0;
		// Each text index resolves to "t" plus its number, so hints can be checked by index.
		GameState.texts = new String[200];
		for (int i = 0; i < 200; i++) {
			GameState.texts[i] = "t" + i;
		}
		g = new GameBoard(new GameState());
		// The board is also GameScreen's static engine, shared with any screen code the board
		// reaches.
		GameScreen.engine = g;
		g.match.battingTeamId = 0;
		g.match.bowlingTeamId = 1;
		g.attach(null, card());
		g.prepareInnings();
	}

	/** The next ball, the card open to its commit as the screen's state 1 leaves it. */
	private void next() {
		g.scorer.locked = false;
		g.reset();
	}

	private void bowl(int line, int height) {
		Shot s = new Shot();
		s.line = line;
		s.pace = 24576;
		s.pitch = height;
		next();
		g.applyShot(s);
		g.startShot();
	}

	private void tickTo(int t) {
		// Also stops once the ball is no longer bowled, so it never waits past a hit or a miss.
		while (g.play == GameBoard.PLAY_BOWLED && g.time < t) {
			g.tick(0, 0, 10);
		}
	}

	private void playOut() {
		// 2000 ticks of 40 ms is 80 s of game time; the assert fails the test instead of letting a
		// stuck ball hang it.
		for (int i = 0; i < 2000 && g.play != GameBoard.PLAY_DEAD; i++) {
			g.tick(0, 0, 40);
		}
		assertEquals(GameBoard.PLAY_DEAD, g.play);
	}

	private void clearField() {
		for (int i = 0; i < g.fielders.length; i++) {
			// Puts every fielder far off the field so none can stop or catch the ball.
			g.fielders[i].set(-1000, -1000);
		}
	}

	@Test
	public void shortMatchUserBatsThenBowlsAndTheCardsAddUp() throws Exception {
		assertEquals(0, g.controlMode);
		MatchData first = g.card;
		// Each ball: chooseDelivery fills the shot, key 24 swings on arrival, and a fielded ball
		// is run.
		while (!g.match.hasFlag(2048)) {
			Shot s = new Shot();
			next();
			g.chooseDelivery(s);
			g.applyShot(s);
			g.startShot();
			tickTo(g.arrival);
			g.handleKey(24);
			if (g.play == GameBoard.PLAY_FIELD) {
				g.startRun();
			}
			playOut();
		}
		// Flag 4096, which ends the second loop, must not be set after the first innings.
		assertFalse(g.match.hasFlag(4096));
		int target = g.match.target;
		// Second innings totals above this target give result 4, below it give result 2 (all out
		// or all 30 balls gone), and equal totals give result 1.
		assertEquals(first.totalRuns, target);
		g.attach(null, card());
		g.prepareInnings();
		assertEquals(1, g.controlMode);
		assertEquals(1, g.match.battingTeamId);
		while (!g.match.hasFlag(4096)) {
			bowl(GameState.randomBelow(3) * 10, 30 + GameState.randomBelow(40));
			playOut();
		}
		MatchData second = g.card;
		checkCard(first);
		checkCard(second);
		assertEquals(second.totalRuns, g.match.runs);
		assertEquals(second.totalWickets, g.match.wickets);
		assertEquals(second.balls, g.match.overs * 6 + g.match.balls);
		if (second.totalRuns > target) {
			assertTrue(g.match.isResult((short) 4));
		} else if (second.totalRuns < target) {
			assertTrue(g.match.isResult((short) 2));
			assertTrue(second.totalWickets == 10 || second.balls == 30);
		} else {
			assertTrue(g.match.isResult((short) 1));
		}
	}

	private void checkCard(MatchData c) {
		// A batsman whose status is anything but 108 counts as out; runs must match three ways
		// (batsmen plus extras, total, bowlers' conceded), and five overs cap balls at 30.
		int bat = 0, conceded = 0, balls = 0, out = 0, taken = 0;
		for (int i = 0; i < c.battingCount; i++) {
			bat += c.batsmen[i].runs;
			if (c.batsmen[i].status != 108) {
				out++;
			}
		}
		for (int i = 0; i < c.bowlingCount; i++) {
			conceded += c.bowling[i].runs;
			balls += c.bowling[i].balls;
			taken += c.bowling[i].wickets;
			assertTrue(c.bowling[i].balls <= 6);
		}
		assertEquals(c.totalRuns, bat + c.extras);
		assertEquals(c.totalRuns, conceded);
		assertEquals(c.balls, balls);
		assertEquals(c.totalWickets, out);
		assertTrue(taken <= out);
		assertTrue(c.balls <= 30 && c.totalWickets <= 10);
	}

	@Test
	public void boundaries() {
		clearField();
		bowl(0, 40);
		tickTo(g.arrival);
		// With the field clear, a lofted swing on arrival scores six (flag 512); the next, not
		// lofted, scores four (flag 256), making 10, and batsman 0 keeps the strike.
		g.swing(0, true);
		assertTrue(g.match.hasFlag(512));
		assertEquals(6, g.card.totalRuns);
		assertEquals(6, g.card.batsmen[0].runs);
		assertEquals(1, g.card.batsmen[0].sixes);
		// The six's commentary (texts 24..26) is the hint till the next ball is bowled.
		assertTrue(g.hintVisible);
		assertTrue(g.hintText.equals("t24") || g.hintText.equals("t25") || g.hintText.equals("t26"));

		bowl(0, 40);
		// Bowling the next ball clears the six's hint.
		assertFalse(g.hintVisible);
		tickTo(g.arrival);
		g.swing(0, false);
		assertTrue(g.match.hasFlag(256));
		assertFalse(g.match.hasFlag(512));
		assertEquals(10, g.card.totalRuns);
		assertEquals(1, g.card.batsmen[0].fours);
		assertEquals(0, g.match.strikerId);
	}

	@Test
	public void wickets() {
		// A straight ball left alone hits the stumps.
		bowl(0, 40);
		playOut();
		// Bowled: flag 2, status 109, one wicket to bowler 0, and batsman 2 is next in.
		assertTrue(g.match.hasFlag(2));
		assertEquals(109, g.card.batsmen[0].status);
		assertEquals(1, g.card.bowling[0].wickets);
		assertEquals(2, g.match.nextBatsman);

		// Swung at too late, it hits the pad: leg before wicket. The new batsman faces.
		bowl(0, 40);
		assertEquals(2, g.match.strikerId);
		// Just past the end of the hitting window.
		tickTo(g.arrival + g.window + 5);
		g.swing(0, false);
		assertTrue(g.match.hasFlag(16));
		assertEquals(112, g.card.batsmen[2].status);

		// A lofted, mistimed shot straight to a fielder is caught; the same shot with the field
		// elsewhere is not.
		clearField();
		bowl(0, 40);
		// Halfway into the window the lofted shot is mistimed; its landing is recorded and fielder
		// 5 is put there before the same shot is repeated.
		tickTo(g.arrival + g.window / 2);
		g.swing(0, true);
		assertFalse(g.match.hasFlag(4));
		Vec3 landing = BallFlight.liftPoint(g.flight.getLanding());
		playOut();
		int wickets = g.card.totalWickets;
		g.fielders[5].set(landing.x, landing.y);
		bowl(0, 40);
		tickTo(g.arrival + g.window / 2);
		g.swing(0, true);
		assertTrue(g.match.hasFlag(4));
		assertEquals(wickets + 1, g.card.totalWickets);
		// Bowled, leg before and caught make three for bowler 0; the first lofted shot was not
		// out.
		assertEquals(3, g.card.bowling[0].wickets);
	}

	@Test
	public void widesAndNoBalls() {
		bowl(35, 40);
		playOut();
		assertTrue(g.match.hasFlag(64));
		assertFalse(g.match.hasFlag(8192));
		assertEquals(1, g.card.totalRuns);
		assertEquals(1, g.card.extras);
		assertEquals(0, g.card.balls);
		assertEquals(1, g.card.bowling[0].wides);
		assertEquals(1, g.card.bowling[0].runs);
		assertEquals(0, g.card.batsmen[0].balls);

		// A no-ball: one extra and no ball counted, and the next ball is a free hit, so a straight
		// ball left alone is not out.
		bowl(0, 85);
		playOut();
		assertTrue(g.match.hasFlag(128));
		assertFalse(g.match.hasFlag(2));
		assertEquals(2, g.card.extras);
		assertEquals(0, g.card.balls);
		assertEquals(1, g.card.bowling[0].noBalls);
		bowl(0, 40);
		playOut();
		assertFalse(g.match.hasFlag(2));
		assertTrue(g.match.hasFlag(8192));
		assertEquals(0, g.card.totalWickets);
		assertEquals(1, g.card.balls);

		// As wide a ball played at is no wide: it counts.
		bowl(-35, 40);
		tickTo(g.arrival);
		g.handleKey(24);
		playOut();
		assertFalse(g.match.hasFlag(64));
		assertEquals(1, g.card.bowling[0].wides);
		assertEquals(2, g.card.balls);
	}

	@Test
	public void endOfOverChangesTheBowlerAndSwapsTheStrike() {
		// Six line-20 balls left alone each count (flag 8192) and score nothing, so the over ends
		// as a maiden: flag 1024, strike swapped to batsman 1, and bowler 1 takes the next ball.
		for (int i = 0; i < 6; i++) {
			assertFalse(g.match.hasFlag(1024));
			bowl(20, 40);
			playOut();
			assertTrue(g.match.hasFlag(8192));
		}
		assertTrue(g.match.hasFlag(1024));
		assertEquals(1, g.match.strikerId);
		assertEquals(0, g.match.partnerId);
		assertEquals(1, g.card.bowling[0].overs);
		assertEquals(1, g.card.bowling[0].maidens);
		assertEquals(1, g.match.nextBowler);
		bowl(20, 40);
		assertEquals(1, g.match.bowlerId);
		assertFalse(g.match.hasFlag(1024));
	}

	private static int[] innings(GameBoard b) {
		MatchSettings m = b.match;
		// A snapshot of the innings fields the save and resume test compares between the two
		// boards.
		return new int[] { m.runs, m.wickets, m.overs, m.balls, m.strikerId, m.partnerId, m.bowlerId, b.controlMode };
	}

	@Test
	public void overEndedByAWicketSavedAndResumedOnANewBoard() throws Exception {
		// The teams are swapped so the computer bats; plannedSwing -1 makes it leave each ball.
		g.match.battingTeamId = 1;
		g.match.bowlingTeamId = 0;
		g.prepareInnings();
		// the computer's batsman leaves five balls, and the last one bowls him
		for (int i = 0; i < 6; i++) {
			bowl(i < 5 ? 20 : 0, 40);
			g.plannedSwing = -1;
			playOut();
		}
		assertTrue(g.match.hasFlag(2) && g.match.hasFlag(1024));
		SaveManager.InningState saved = new SaveManager.InningState();
		// The card and match state go through an InningState onto a fresh board; both boards are
		// reset before comparing, so they are compared at the same point.
		saved.copyFrom(g.card, g.match);
		GameBoard resumed = new GameBoard(new GameState());
		resumed.attach(null, card());
		saved.copyTo(resumed.card, resumed.match);
		resumed.resume();
		resumed.reset();
		g.reset();
		assertArrayEquals(innings(g), innings(resumed));
		assertEquals("the next batsman in for the one bowled", 2, resumed.match.partnerId);
	}

	@Test
	public void artLoadsAndTheViewFollowsTheBallIntoTheField() {
		GameState.graphics = new PixelCanvas(240, 400);
		// onShow loads the ball, batsman and player art; onHide unloads the batsman's animator
		// again.
		g.onShow(false);
		assertTrue(g.ball.entity.isReady() && g.batsman.animator.isReady() && g.players[3].animator.isReady());
		g.onHide(false);
		assertFalse(g.batsman.animator.isReady());
		g.onShow(false);
		clearField();
		g.camera.reset();
		bowl(0, 40);
		tickTo(g.arrival);
		// Twenty 40 ms ticks with frame updates and both layers drawn: the ball's scale becomes 2,
		// the camera moves right and the trail holds more than one point.
		g.swing(45, false);
		int x = g.camera.offset.x;
		for (int i = 0; i < 20; i++) {
			g.tick(0, 0, 40);
			g.updateFrame();
			g.drawLayer(0);
			g.drawLayer(1);
		}
		assertEquals(2, g.ball.scale);
		assertTrue(g.camera.offset.x > x);
		assertTrue(g.trail.count > 1);
		playOut();
		// After play ends the ball is not ready until startReturn has run to its finish, within
		// 200 steps.
		assertFalse(g.ball.isReady());
		g.ball.startReturn(0);
		for (int i = 0; i < 200 && !g.ball.isFinished(); i++) {
			g.ball.step();
		}
		assertTrue(g.ball.isReady());
	}
}
