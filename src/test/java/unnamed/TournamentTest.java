package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Tournament: the intro, team pick and group table, then the match scene. TODO when GameScreen
 * lands: the groups played out, the semi-final, the final and the trophy.
 */
public class TournamentTest extends MidletHarness {
	@Test
	public void tournamentGroupsThenPlays() throws Exception {
		toMenu(SOFT_RIGHT);
		press(DOWN, FIRE);
		assertEquals("the intro", 7, MenuScreen.currentState);
		assertEquals(8, GameState.innings.n);
		press(SOFT_LEFT);
		assertEquals("the team pick", 9, MenuScreen.currentState);
		press(SOFT_LEFT);
		assertEquals("the group table", 8, MenuScreen.currentState);
		press(SOFT_LEFT);
		assertEquals("the overs", 16, MenuScreen.currentState);
		press(FIRE);
		waitFor("the match", () -> scheduler().getCurrent() == 2, 3000);
		assertEquals(1, GameCanvas.getInstance().scene.gameMode);
	}
}
