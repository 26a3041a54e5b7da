/*
 * Plays a Tournament with no screens: team 0 is the user and wins every match it plays, group by
 * group, then the semi-final and the final. After each stage the fixtures, counts and the user's
 * place are checked, and within each block of standings the points must never rise going down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentTableTest {
	/**
	 * Compares neighbours from index from up to index to inclusive, e.g. 0 to 3 covers the four
	 * teams of group A.
	 */
	private static void assertOrdered(Tournament board, int from, int to) {
		for (int i = from; i < to; i++) {
			assertTrue(board.standings[i].points >= board.standings[i + 1].points);
		}
	}

	/** The user's team wins every match it plays; the others' results come at random. */
	@Test
	public void tournamentFromGroupsToFinal() {
		GameState.firstTeam = 0;
		GameState.ignoreTies = false;
		Tournament board = new Tournament();

		board.setKind(0);
		int[] expected = { 1, 2, 3 };
		// Group A's fixtures for team 0 come as teams 1, 2 and 3 in turn; after the third,
		// nextOpponent gives -1 and done is set.
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], board.nextOpponent());
			board.recordResult(0, expected[i], 0);
		}
		assertEquals(-1, board.nextOpponent());
		assertTrue(board.done);
		for (int i = 0; i < 8; i++) {
			assertEquals(3, board.standings[i].played);
			assertEquals(i < 4 ? 0 : 1, board.standings[i].group);
		}
		assertOrdered(board, 0, 3);
		assertOrdered(board, 4, 7);
		assertEquals(0, board.standings[0].id);
		// Three wins give 6 points, 2 a win.
		assertEquals(6, board.standings[0].points);

		// Semi-finals: the group winners meet the other group's runners-up.
		int opponent = board.standings[5].id;
		int otherA = board.standings[1].id, otherB = board.standings[4].id;
		// setKind(1) cuts the table to 4 teams; fixture 1 pairs A's runner-up with B's winner, and
		// the user meets B's runner-up.
		board.setKind(1);
		assertEquals(4, board.teamCount);
		assertEquals(otherA, board.fixtures[1].from);
		assertEquals(otherB, board.fixtures[1].to);
		assertEquals(opponent, board.nextOpponent());
		board.recordResult(0, opponent, 0);
		assertEquals(-1, board.nextOpponent());
		assertEquals(0, board.standings[0].id);
		assertOrdered(board, 2, 3);

		// The final opponent is read from index 2 of the re-sorted four-team standings.
		int finalist = board.standings[2].id;
		board.setKind(2);
		assertEquals(finalist, board.nextOpponent());
		board.recordResult(0, finalist, 0);
		assertEquals(-1, board.nextOpponent());
		assertEquals(0, board.standings[0].id);
		// A final win gives 2 points and the loser none.
		assertEquals(2, board.standings[0].points);
		assertEquals(0, board.standings[1].points);
	}
}
