package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Saving a match at the end of an over, quitting, and resuming it from the main menu's Quick
 * Match. Playing the over is the engine's job (QuickMatchTest): here the over's end (a scorecard,
 * a no-ball, flag 1024) is set as the engine leaves it, and its summary shown.
 */
public class SaveResumeTest extends MidletHarness {
	@Test
	public void savedOverResumesFromTheMenu() throws Exception {
		GameScreen game = PauseMenuTest.toPlay();
		MatchData card = game.cursorState.match;
		card.totalRuns = 7;
		card.balls = 6;
		card.bowling[1].balls = 6; // his one over of five: no more
		card.bowling[2].balls = 3;
		GameScreen.game2.match.noBalls = 1;
		GameScreen.game2.match.runs = 7;
		GameScreen.game2.match.ballsBowled = 6;
		GameScreen.game2.match.setFlag(1024);
		Method setState = GameScreen.class.getDeclaredMethod("setState", int.class);
		setState.setAccessible(true);
		setState.invoke(game, 8);
		press(FIRE);
		assertEquals("the save prompt", 20, game.m_nextState);
		assertFalse(GameState.savedGames.exists(0));
		press(SOFT_LEFT);
		assertTrue("saved", GameState.savedGames.exists(0));
		waitFor("the next bowler", () -> game.m_nextState == 1, 12000);
		assertEquals("the bowlers under their quota", card.bowlingCount - 2, GameScreen.resources.rowSlots[1].count);
		press(FIRE);
		assertEquals("the first listed", 2, GameScreen.game2.match.nextBatsman);
		waitFor("the next ball", () -> game.state2 == 1, 6000);

		PauseMenuTest.pick(37);
		press(SOFT_LEFT);
		waitFor("the main menu", () -> scheduler().getCurrent() == 1 && !GameCanvas.firstFrame, 5000);
		// as the next start finds it: the record read back, no team picked
		GameState.savedGames.load();
		GameState.firstTeam = 0;
		assertTrue("the save read back", GameState.savedGames.exists(0));
		press(FIRE);
		assertEquals("New or Resume", 6, MenuScreen.currentState);
		press(DOWN);
		assertEquals(39, selected((MenuScreen) scene(1)));
		press(FIRE);
		waitFor("the resumed match", () -> scheduler().getCurrent() == 2 && game.state2 == 1, 6000);
		// the computer bowls on at once, so the next ball may already be counted
		assertTrue(game.cursorState.match.totalRuns >= 7);
		assertTrue(game.cursorState.match.balls >= 6);
		assertEquals(1, GameScreen.game2.match.noBalls);
		assertEquals(1, GameState.firstTeam);
	}
}
