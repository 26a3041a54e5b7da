package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Quick match played to its end with keys: team, opponent and the fewest overs, the toss, its call
 * and the teams, the help skipped; batting, down swings as the ball arrives in the first over,
 * then up (lofted) at once, a slog that soon ends the innings; bowling, select at the mark, on
 * the line gauge's middle and on the pace gauge; every menu between balls answered
 * (the save prompt with the right soft key). Each innings' card adds up when it is shown, the
 * result follows the runs, the man of the match shows and the game goes back to the main menu.
 */
public class QuickMatchTest extends MidletHarness {
	@Test
	public void quickMatchPlaysToTheResult() throws Exception {
		toMenu(SOFT_RIGHT);
		press(FIRE);
		assertEquals("the team pick", 9, MenuScreen.currentState);
		press(RIGHT, SOFT_LEFT);
		assertEquals(1, GameState.firstTeam);
		assertEquals("the opponent pick", 12, MenuScreen.currentState);
		press(SOFT_LEFT);
		assertEquals("the overs", 16, MenuScreen.currentState);
		press(FIRE);
		// Scene 2 is the match; the overs asserted next are read only once it is current.
		waitFor("the match", () -> scheduler().getCurrent() == 2, 3000);
		assertNotEquals(GameState.firstTeam, GameState.awayTeam);
		assertEquals(5, GameState.overs);
		GameScreen screen = (GameScreen) scene(2);
		GameBoard game = GameScreen.engine;
		MatchSettings match = game.match;
		waitFor("the toss", () -> screen.currentMenu == 15, 3000);
		// Indexed by menu id, so every menu the match shows must be below 22. Indexed by innings
		// number, so slot 0 stays unused.
		boolean[] seen = new boolean[22];
		boolean[] carded = new boolean[3];
		// One-element arrays because the lambda may only capture effectively final locals.
		String[] last = { "" };
		long[] moved = { System.currentTimeMillis() };
		waitFor("the man of the match", () -> {
			int state = screen.playState, menu = screen.currentMenu;
			String now = state + " " + menu + " " + match.ballsBowled + " " + match.runs + " " + match.inningsNumber;
			if (!now.equals(last[0])) {
				last[0] = now;
				moved[0] = System.currentTimeMillis();
			}
			// Fails after 90 s with no change in state, menu, balls, runs or innings, well before
			// the 400 s overall limit.
			assertTrue("the match stalled at " + now, System.currentTimeMillis() - moved[0] < 90000);
			if (menu >= 0) seen[menu] = true;
			// Each innings' card is checked once, the first time menu 2 shows in that innings.
			if (menu == 2 && !carded[match.inningsNumber]) carded[match.inningsNumber] = checkCard(game, match);
			if (menu == 12) return true;
			if (state == 10 || menu == 20) press(SOFT_RIGHT);
			else if (menu != -1 || state == 8) press(FIRE);
			else if (game.controlMode == 0) {
				// In the first over, down is pressed only once timeLeft drops below 120. From the
				// sixth ball on, up is pressed as soon as the ball is bowled.
				if (state == 5 && game.play == GameBoard.PLAY_BOWLED && (match.ballsBowled >= 6 || game.timeLeft < 120))
					press(match.ballsBowled < 6 ? DOWN : UP);
			} else if (state == 1 || state == 4 || state == 3 && screen.lineStop == 2) press(FIRE);
			return false;
		}, 400000);
		assertTrue("the toss, its call and the teams", seen[15] && seen[16] && seen[17]);
		assertTrue("both cards shown", carded[1] && carded[2]);
		assertTrue(match.hasFlag(4096));
		// The side batting now wins with more runs than the target and the fielding side with
		// fewer; -1 is a tie. For example, 85 against a target of 80 gives battingTeamId.
		int winner = match.runs > match.target ? match.battingTeamId : match.runs < match.target ? match.bowlingTeamId : -1;
		// The result code is 1 for a tie, 2 for a win by the user's team and 4 for a loss.
		assertTrue(match.isResult((short) (winner == -1 ? 1 : winner == GameState.firstTeam ? 2 : 4)));
		press(FIRE);
		waitFor("the main menu", () -> scheduler().getCurrent() == 1, 5000);
	}

	/** The innings' card against its state: it adds up and the innings is over. */
	private static boolean checkCard(GameBoard game, MatchSettings match) {
		MatchData card = game.card;
		int bat = 0, out = 0, conceded = 0, balls = 0, taken = 0;
		for (int i = 0; i < card.battingCount; i++) {
			bat += card.batsmen[i].runs;
			if (card.batsmen[i].status != 108) out++;
		}
		for (int i = 0; i < card.bowlingCount; i++) {
			conceded += card.bowling[i].runs;
			balls += card.bowling[i].balls;
			taken += card.bowling[i].wickets;
			// Five overs are 30 balls, so no bowler may have bowled more than 6.
			assertTrue("a fifth of the overs a bowler", card.bowling[i].balls <= 6);
		}
		assertEquals("batsmen's runs and extras", card.totalRuns, bat + card.extras);
		assertEquals("the bowlers' runs", card.totalRuns, conceded);
		assertEquals(card.balls, balls);
		assertEquals(card.totalWickets, out);
		assertTrue(taken <= out);
		assertEquals(match.runs, card.totalRuns);
		assertEquals(match.wickets, card.totalWickets);
		assertEquals(match.ballsBowled, card.balls);
		assertEquals(match.wides + match.noBalls, card.extras);
		// The innings ends at 10 out, at 30 balls, or in the second innings once the runs pass the
		// target.
		assertTrue("the innings is over", match.hasFlag(2048) && (out == 10 || balls == 30 || match.inningsNumber == 2 && match.runs > match.target));
		return true;
	}
}
