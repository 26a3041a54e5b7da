package unnamed;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An over played with keys, the match saved at its end, the MIDlet started anew and the match
 * resumed from the main menu's Quick Match: the score, the wickets, the overs, the sides and the
 * power play as they were, the next over with a new bowler, and play going on. The user bats and
 * leaves every ball: a ball hit into the field is not played to its end yet (state 6 waits on a
 * fielding switch the engine's end of the ball has passed), so a toss that gives the user the
 * ball is played again.
 */
public class SaveResumeTest extends MidletHarness {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** Keys as the user's between balls (select, the help skipped) until the condition holds. */
	static void playUntil(String what, Condition done) throws Exception {
		GameScreen game = PauseMenuTest.match();
		waitFor(what, () -> {
			if (done.holds()) return true;
			if (game.playState == 10) press(SOFT_RIGHT);
			else if (game.playState == 8 || game.currentMenu != -1) press(FIRE);
			return false;
		}, 60000);
	}

	/** Runs, wickets, overs, balls, the batting side, the user's side and the bowler. */
	static int[] state() {
		MatchSettings match = GameScreen.engine.match;
		MatchData card = GameScreen.engine.card;
		// The card and the engine must agree before their state is compared.
		assertEquals("the card and the engine", card.totalRuns, match.runs);
		assertEquals(card.totalWickets, match.wickets);
		assertEquals(card.balls, match.ballsBowled);
		return new int[] { match.runs, match.wickets, match.overs, match.balls, match.battingTeamId,
				GameScreen.engine.controlMode, match.bowlerId };
	}

	@Test
	public void overSavedResumesAfterARestart() throws Throwable {
		// A temporary user.home with the file store makes the save outlive the restart and start
		// empty.
		System.setProperty("user.home", home.getRoot().getPath());
		rms = "file";
		GameScreen game = PauseMenuTest.toPlay();
		// The test needs the user batting, so it goes back to the main menu and starts again until
		// controlMode is 0.
		while (GameScreen.engine.controlMode != 0) {
			PauseMenuTest.pick(37);
			press(SOFT_LEFT);
			waitFor("the main menu", () -> scheduler().getCurrent() == 1 && !GameCanvas.loading, 5000);
			PauseMenuTest.quickMatch();
		}
		playUntil("the over's end and the save prompt", () -> game.currentMenu == 20);
		int[] was = state();
		// The over has ended: 1 over, 0 balls.
		assertArrayEquals(new int[] { 1, 0 }, new int[] { was[2], was[3] });
		press(SOFT_LEFT);
		assertTrue("saved", GameState.savedGames.exists(0));
		// resumed runs in a freshly started MIDlet and is given the saved state.
		restart(SaveResumeTest.class, "resumed", was);
	}

	static void resumed(int[] was) throws Exception {
		rms = "file";
		toMenu(SOFT_RIGHT);
		assertTrue("the save read at the start", GameState.savedGames.exists(0));
		press(FIRE);
		assertEquals("New or Resume", 6, MenuScreen.currentState);
		press(DOWN);
		// DOWN moves from New to Resume, item 39.
		assertEquals(39, selected((MenuScreen) scene(1)));
		press(FIRE);
		// the next ball made ready: the over's end (flag 1024) cleared
		waitFor("the resumed match", () -> scheduler().getCurrent() == 2 && PauseMenuTest.inPlay(PauseMenuTest.match())
				&& !GameScreen.engine.match.hasFlag(1024), 6000);
		int[] now = state();
		// A new over has a new bowler. Copying it back lets the array compare cover the rest.
		assertNotEquals("the next over, the next bowler", was[6], now[6]);
		now[6] = was[6];
		assertArrayEquals("runs, wickets, overs, balls, batting side, user's side", was, now);
		assertEquals("the second power play, in the second of five overs", 2, PowerPlay.current);
		MatchSettings match = GameScreen.engine.match;
		// Wides and no-balls are counted too, so any delivery ends the wait.
		int balls = match.ballsBowled + match.wides + match.noBalls;
		playUntil("the next ball", () -> match.ballsBowled + match.wides + match.noBalls > balls);
		state();
	}
}
