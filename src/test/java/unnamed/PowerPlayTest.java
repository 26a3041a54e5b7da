/*
 * Checks PowerPlay's start over and over count for each of three kinds at the four match lengths.
 * It also checks that an unlisted length or kind leaves the values unchanged.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PowerPlayTest {
	// {overs, kind, startOver, overCount}
	private static final int[][] POWER_PLAYS = {
		{ 5, 1, 0, 1 }, { 5, 2, 1, 1 }, { 5, 3, 2, 1 },
		{ 10, 1, 0, 2 }, { 10, 2, 2, 1 }, { 10, 3, 3, 1 },
		{ 20, 1, 0, 4 }, { 20, 2, 4, 2 }, { 20, 3, 6, 2 },
		{ 50, 1, 0, 10 }, { 50, 2, 10, 5 }, { 50, 3, 15, 5 },
	};

	@Test
	public void powerPlaysForEachMatchLength() {
		// The three kinds follow each other from over 0: at 50 overs kind 1 covers 0 to 10, kind 2
		// 10 to 15, kind 3 15 to 20.
		for (int i = 0; i < POWER_PLAYS.length; i++) {
			int[] row = POWER_PLAYS[i];
			PowerPlay t = new PowerPlay(row[1]);
			t.setForOvers(row[0]);
			assertEquals(row[0] + " overs, kind " + row[1], row[2], t.startOver);
			assertEquals(row[0] + " overs, kind " + row[1], row[3], t.overCount);
		}
	}

	@Test
	public void otherLengthsAndKindsChangeNothing() {
		PowerPlay t = new PowerPlay(3);
		t.setForOvers(20);
		// 15 is not a listed length, so the values set for 20 overs stay.
		t.setForOvers(15);
		assertEquals(6, t.startOver);
		assertEquals(2, t.overCount);
		PowerPlay other = new PowerPlay(4);
		other.setForOvers(50);
		assertEquals(0, other.startOver);
		assertEquals(0, other.overCount);
	}
}
