package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TierTest {
	// {overs, kind, tier, stepCount}
	private static final int[][] TIERS = {
		{ 5, 1, 0, 1 }, { 5, 2, 1, 1 }, { 5, 3, 2, 1 },
		{ 10, 1, 0, 2 }, { 10, 2, 2, 1 }, { 10, 3, 3, 1 },
		{ 20, 1, 0, 4 }, { 20, 2, 4, 2 }, { 20, 3, 6, 2 },
		{ 50, 1, 0, 10 }, { 50, 2, 10, 5 }, { 50, 3, 15, 5 },
	};

	@Test
	public void tiersForEachMatchLength() {
		for (int i = 0; i < TIERS.length; i++) {
			int[] row = TIERS[i];
			Tier t = new Tier(row[1]);
			t.setTier(row[0]);
			assertEquals(row[0] + " overs, kind " + row[1], row[2], t.tier);
			assertEquals(row[0] + " overs, kind " + row[1], row[3], t.stepCount);
		}
	}

	@Test
	public void otherLengthsAndKindsChangeNothing() {
		Tier t = new Tier(3);
		t.setTier(20);
		t.setTier(15);
		assertEquals(6, t.tier);
		assertEquals(2, t.stepCount);
		Tier other = new Tier(4);
		other.setTier(50);
		assertEquals(0, other.tier);
		assertEquals(0, other.stepCount);
	}
}
