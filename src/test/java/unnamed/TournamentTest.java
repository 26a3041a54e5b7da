package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Tournament: the intro, team pick and group table, the user's three group matches with the
 * points table after each, the semi-final, the final, the player of the tournament and the
 * trophy, then the main menu. Each innings is put at its last ball through the engine's state
 * (the user's side well ahead), and the game ends it, records it and picks the next fixture.
 */
public class TournamentTest extends MidletHarness {
	static GameScreen game;

	/** Presses the key once and waits up to 2 s for the screen to take it. */
	static void step(int key) throws Exception {
		int state = game.playState, menu = game.currentMenu;
		press(key);
		// Waits at most 100 x 20 ms for the state or menu to change, then returns anyway.
		for (int i = 0; i < 100 && game.playState == state && game.currentMenu == menu; i++)
			Thread.sleep(20);
	}

	/**
	 * Plays from the toss to the man of the match (menu 12): the help and the save prompt
	 * skipped, the user bowling swaps sides (the computer bowls), the menus taken with select.
	 * The side that is to win is put well ahead when it bats.
	 */
	static void win(boolean user) throws Exception {
		MatchSettings m = GameScreen.engine.match;
		waitFor("the man of the match", () -> {
			MatchData card = GameScreen.engine.card;
			int state = game.playState, menu = game.currentMenu;
			// Before a ball, the innings jumps to its last ball so the next one ends it. For
			// example, 5 overs makes 29 balls bowled.
			if (menu == -1 && state >= 2 && state <= 4 && card.balls < m.maxOvers * 6 - 1) {
				card.balls = m.ballsBowled = m.maxOvers * 6 - 1;
				// Only the side meant to win gets runs: 60 when it bats first, or one past the
				// target when it chases.
				if ((m.battingTeamId == GameState.firstTeam) == user)
					card.totalRuns = m.runs = m.inningsNumber == 1 ? 60 : m.target + 1;
			}
			if (menu == 12) return true;
			if (menu == 20 || menu == -1 && state == 10) step(SOFT_RIGHT);
			else if (menu == -1 && state == 1 && GameScreen.engine.userSide == 1) {
				press(SOFT_LEFT);
				if (game.currentMenu == 0) PauseMenuTest.choose(24);
			} else if (menu != -1 || state == 8) step(FIRE);
			return false;
		}, 60000);
		// The result is 2 for a user win and 4 for a loss.
		assertEquals("the user's side won or lost", user ? 2 : 4, m.result);
	}

	static void next(String what, int menu) throws Exception {
		step(FIRE);
		waitFor(what, () -> game.currentMenu == menu, 2000);
	}

	static int points() {
		for (int i = 0; i < 8; i++)
			if (GameState.tournament.standings[i].id == 0) return GameState.tournament.standings[i].points;
		return -1;
	}

	/** From the main menu through the intro, team pick (India), group table and overs to the first toss. */
	static Tournament toToss() throws Exception {
		toMenu(SOFT_RIGHT);
		// Tournament is the item below Quick Match.
		press(DOWN, FIRE);
		assertEquals("the intro", 7, MenuScreen.currentState);
		assertEquals(8, GameState.tournament.teamCount);
		press(SOFT_LEFT);
		assertEquals("the team pick", 9, MenuScreen.currentState);
		press(SOFT_LEFT);
		assertEquals("the group table", 8, MenuScreen.currentState);
		press(SOFT_LEFT);
		assertEquals("the overs", 16, MenuScreen.currentState);
		press(FIRE);
		waitFor("the match", () -> scheduler().getCurrent() == 2, 3000);
		// A tournament runs in gameMode 1.
		assertEquals(1, GameCanvas.getInstance().context.gameMode);
		game = (GameScreen) scene(2);
		waitFor("the toss", () -> game.currentMenu == 15, 3000);
		return GameState.tournament;
	}

	@Test
	public void tournamentGroupsSemiFinalTrophy() throws Exception {
		Tournament t = toToss();
		for (int i = 1; i <= 3; i++) {
			// The user's opponents come in the order 1, 2, 3.
			assertEquals("group A's fixtures in turn", i, GameState.awayTeam);
			win(true);
			assertEquals("two points a win", 2 * i, points());
			next("the points table", 18);
			if (i < 3) next("the next toss", 15);
		}
		assertTrue("the groups played", t.done);
		assertEquals("top of group A", 0, t.standings[0].id);
		// These are read before the semi-finals reorder the standings.
		int secondB = t.standings[5].id, secondA = t.standings[1].id, firstB = t.standings[4].id;
		next("the semi-finals", 19);
		assertEquals(1, t.kind);
		assertEquals("Semi Finals", 33, GameScreen.menu.rowSlots[19].headerTextId);
		assertEquals("the winner of A plays the second of B", secondB, GameState.awayTeam);
		next("the toss", 15);
		win(true);
		next("the final", 19);
		assertEquals(2, t.kind);
		assertEquals("Final", 34, GameScreen.menu.rowSlots[19].headerTextId);
		assertTrue("the other semi-final's winner", GameState.awayTeam == secondA || GameState.awayTeam == firstB);
		next("the toss", 15);
		win(true);
		assertEquals(3, t.kind);
		next("the player of the tournament", 13);
		next("the trophy", 14);
		assertEquals("the champions", "IND", new String((byte[]) field(TextView.class, "content", GameState.textView)));
		step(FIRE);
		waitFor("the main menu", () -> scheduler().getCurrent() == 1 && !GameCanvas.loading, 5000);
		assertEquals("the tournament over", -1, t.kind);
	}
}
