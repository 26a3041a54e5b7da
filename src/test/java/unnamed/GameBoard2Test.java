package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameBoard2Test {
	private static void assertOrdered(GameBoard2 board, int from, int to) {
		for (int i = from; i < to; i++) {
			assertTrue(board.nodes[i].score >= board.nodes[i + 1].score);
		}
	}

	/** The user's team wins every match it plays; the others' results come at random. */
	@Test
	public void tournamentFromGroupsToFinal() {
		GameState.firstTeam = 0;
		GameState.ignoreTies = false;
		GameBoard2 board = new GameBoard2();

		board.setKind(0);
		int[] expected = { 1, 2, 3 };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], board.nextTeam());
			board.applyMove(0, expected[i], 0);
		}
		assertEquals(-1, board.nextTeam());
		assertTrue(board.done);
		for (int i = 0; i < 8; i++) {
			assertEquals(3, board.nodes[i].played);
			assertEquals(i < 4 ? 0 : 1, board.nodes[i].side);
		}
		assertOrdered(board, 0, 3);
		assertOrdered(board, 4, 7);
		assertEquals(0, board.nodes[0].id);
		assertEquals(6, board.nodes[0].score);

		// Semi-finals: the group winners meet the other group's runners-up.
		int opponent = board.nodes[5].id;
		int otherA = board.nodes[1].id, otherB = board.nodes[4].id;
		board.setKind(1);
		assertEquals(4, board.n);
		assertEquals(otherA, board.edges[1].from);
		assertEquals(otherB, board.edges[1].to);
		assertEquals(opponent, board.nextTeam());
		board.applyMove(0, opponent, 0);
		assertEquals(-1, board.nextTeam());
		assertEquals(0, board.nodes[0].id);
		assertOrdered(board, 2, 3);

		int finalist = board.nodes[2].id;
		board.setKind(2);
		assertEquals(finalist, board.nextTeam());
		board.applyMove(0, finalist, 0);
		assertEquals(-1, board.nextTeam());
		assertEquals(0, board.nodes[0].id);
		assertEquals(2, board.nodes[0].score);
		assertEquals(0, board.nodes[1].score);
	}
}
