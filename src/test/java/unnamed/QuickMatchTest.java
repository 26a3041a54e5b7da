package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Quick match: team, opponent and the fewest overs, the toss, its call and the teams, the help
 * skipped, then balls played with keys (batting: down swings; bowling: select at the mark and on
 * both gauges), each through the bowler's gauges to the ball in play and back, the card adding up.
 * TODO: play on to the result, the man of the match (menu 12) and back to the main menu.
 */
public class QuickMatchTest extends MidletHarness {
	@Test
	public void quickMatchTossThenBallsPlayed() throws Exception {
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
		GameScreen screen = (GameScreen) scene(2);
		MatchSettings match = GameScreen.game2.match;
		waitFor("the toss", () -> screen.m_nextState == 15, 3000);
		boolean[] seen = new boolean[22];
		int[] balls = { 0, -1 };
		waitFor("three balls played", () -> {
			if (screen.m_nextState >= 0) seen[screen.m_nextState] = true;
			if (screen.state2 == 6 && balls[1] != 6) balls[0]++;
			balls[1] = screen.state2;
			if (screen.state2 == 10 || screen.m_nextState == 20) press(SOFT_RIGHT);
			else if (screen.m_nextState == -1 && GameScreen.game2.controlMode == 0) press(DOWN);
			else press(FIRE);
			return balls[0] >= 3;
		}, 60000);
		assertTrue("the toss, its call and the teams", seen[15] && seen[16] && seen[17]);
		MatchData card = GameScreen.game2.card;
		assertEquals(card.totalRuns, match.runs);
		assertEquals(card.extras, match.wides + match.noBalls);
		assertEquals(card.balls, match.ballsBowled);
		assertTrue(match.runs > 0 || match.ballsBowled > 0);
	}
}
