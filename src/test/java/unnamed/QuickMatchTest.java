package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Quick match: team, opponent and overs, then the match scene. TODO when GameScreen lands: the
 * toss, bat or bowl, play to the result and the man of the match, back to the menu.
 */
public class QuickMatchTest extends MidletHarness {
	@Test
	public void quickMatchPicksThenPlays() throws Exception {
		toMenu(SOFT_RIGHT);
		press(FIRE);
		assertEquals("the team pick", 9, MenuScreen.currentState);
		press(RIGHT, SOFT_LEFT);
		assertEquals(1, GameState.firstTeam);
		assertEquals("the opponent pick", 12, MenuScreen.currentState);
		press(SOFT_LEFT);
		assertEquals("the overs", 16, MenuScreen.currentState);
		press(FIRE);
		waitFor("the match", () -> scheduler().getCurrent() == 2, 3000);
		assertNotEquals(GameState.firstTeam, GameState.awayTeam);
		assertEquals(5, GameState.overs);
	}
}
