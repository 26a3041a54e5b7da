package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Tournament with the user's team (India) losing its three group matches: the game plays the
 * semi-finals and the final itself, shows the champions' trophy and returns to the main menu.
 * A class of its own, as the MIDlet starts once a JVM; it plays with TournamentTest's helpers.
 */
public class TournamentKnockoutTest extends MidletHarness {
	@Test
	public void userKnockedOutInTheGroups() throws Exception {
		Tournament t = TournamentTest.toToss();
		for (int i = 1; i <= 3; i++) {
			// win(false) makes the user's side lose every match.
			TournamentTest.win(false);
			assertEquals("no points for a loss", 0, TournamentTest.points());
			TournamentTest.next("the points table", 18);
			if (i < 3) TournamentTest.next("the next toss", 15);
		}
		// Group A fills indices 0 to 3, sorted by points, so index 3 is last.
		assertEquals("India last of group A", 0, t.standings[3].id);
		TournamentTest.step(FIRE);
		// Header 33 is the semi-finals and 34 the final.
		waitFor("the semi-finals", () -> GameScreen.menu.rowSlots[19].headerTextId == 33, 2000);
		assertEquals(1, t.kind);
		for (int i = 0; i < 4; i++)
			assertNotEquals("India out", 0, t.standings[i].id);
		assertTrue("the game plays on without the user", GameState.spectating);
		TournamentTest.step(FIRE);
		waitFor("the final", () -> GameScreen.menu.rowSlots[19].headerTextId == 34, 2000);
		assertEquals(2, t.kind);
		// Only the two finalists play the final; the winner, at index 0, has at least the loser's
		// points.
		assertTrue("the final played", t.done && t.standings[0].played == 1 && t.standings[0].points >= t.standings[1].points);
		// The name is read now, from text 171 plus the team id, to match the trophy screen later.
		String champions = GameState.texts[171 + t.standings[0].id];
		TournamentTest.next("the man of the match", 12);
		TournamentTest.next("the player of the tournament", 13);
		assertEquals(3, t.kind);
		TournamentTest.step(FIRE);
		waitFor("the champions' trophy", () -> champions.equals(new String((byte[]) field(TextView.class, "content", GameState.textView))), 2000);
		TournamentTest.step(FIRE);
		waitFor("the main menu", () -> scheduler().getCurrent() == 1 && !GameCanvas.loading, 5000);
		assertEquals("the tournament over", -1, t.kind);
	}
}
