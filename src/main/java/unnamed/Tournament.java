/*
 * Runs a tournament made of a group stage of eight teams in two groups of four (kind 0), then two
 * semifinals (kind 1), then a final (kind 2). Each stage holds its fixtures, a table of standings
 * and the order in which the fixtures are played. setKind builds the semifinals and the final from
 * the previous stage's sorted table, so it must be called with 0, 1 and 2 in turn on the same
 * object. nextOpponent moves cursor through fixtureOrder, simulates with recordResult each fixture
 * that does not involve GameState.firstTeam, and returns the user's next opponent. size adds up
 * the bytes the state takes in the save record.
 */
package unnamed;

public final class Tournament {
	public int size;
	public int kind;
	public int teamCount, fixtureCount, cursor = 0;
	public Fixture[] fixtures;
	public Standing[] standings;
	public int[] teamOrder,
		fixtureOrder;
	public boolean done;

	/**
	 * reset leaves kind -1 and both fixtures and standings null until resetForType or setKind
	 * builds a stage.
	 */
	public Tournament() {
		fixtures = null;
		standings = null;
		teamOrder = new int[12];
		fixtureOrder = new int[12];
		reset();
	}

	public final void reset() {
		int i;
		clear();
		size = 0;
		kind = -1;
		// Every field and order slot counts as 4 bytes: 5 fields plus 12 + 12 order entries gives
		// 116.
		size += 4;
		fixtureCount = 0;
		size += 4;
		this.teamCount = 0;
		size += 4;
		cursor = -1;
		size += 4;
		done = false;
		size += 4;
		for(i = teamOrder.length - 1; i >= 0; i--) {
			teamOrder[i] = -1;
			size += 4;
		}
		for(i = fixtureOrder.length - 1; i >= 0; i--) {
			fixtureOrder[i] = -1;
			size += 4;
		}
	}

	public final void copyFrom(Tournament where) {
		int i;
		size = 0;
		// resetForType sizes the arrays for where's kind, so where's rows fit before they are
		// copied in; each fixture and standing then adds its own size.
		resetForType(where.kind);
		size += 4;
		kind = where.kind;
		size += 4;
		fixtureCount = where.fixtureCount;
		size += 4;
		teamCount = where.teamCount;
		size += 4;
		done = where.done;
		size += 4;
		for(i = where.fixtureCount - 1; i >= 0; i--) {
			fixtures[where.fixtureCount - 1 - i].copyFrom(where.fixtures[where.fixtureCount - 1 - i]);
			size += fixtures[where.fixtureCount - 1 - i].size;
		}
		for(i = where.teamCount - 1; i >= 0; i--) {
			standings[where.teamCount - 1 - i].copyFrom(where.standings[where.teamCount - 1 - i]);
			size += standings[where.teamCount - 1 - i].size;
		}
		for(i = where.teamOrder.length - 1; i >= 0; i--) {
			teamOrder[where.teamOrder.length - 1 - i] = where.teamOrder[where.teamOrder.length - 1 - i];
			size += 4;
		}
		for(i = where.fixtureOrder.length - 1; i >= 0; i--) {
			fixtureOrder[where.fixtureOrder.length - 1 - i] = where.fixtureOrder[where.fixtureOrder.length - 1 - i];
			size += 4;
		}
		cursor = where.cursor;
		size += 4;
	}

	public final void copyTo(Tournament to) {
		int i;
		// Both teamOrder and fixtureOrder arrays are copied over their whole length, so both
		// instances need arrays of the same length, which is 12 from the constructor.
		to.resetForType(kind);
		to.kind = kind;
		to.fixtureCount = fixtureCount;
		to.teamCount = teamCount;
		for(i = fixtureCount - 1; i >= 0; i--) to.fixtures[fixtureCount - 1 - i].copyFrom(fixtures[fixtureCount - 1 - i]);
		for(i = teamCount - 1; i >= 0; i--) to.standings[teamCount - 1 - i].copyFrom(standings[teamCount - 1 - i]);
		for(i = teamOrder.length - 1; i >= 0; i--) to.teamOrder[teamOrder.length - 1 - i] = teamOrder[teamOrder.length - 1 - i];
		for(i = fixtureOrder.length - 1; i >= 0; i--) to.fixtureOrder[fixtureOrder.length - 1 - i] = fixtureOrder[fixtureOrder.length - 1 - i];
		to.cursor = cursor;
		to.done = done;
		to.size = size;
	}

	public final void clear() {
		int i;
		cursor = -1;
		done = false;
		if (fixtures != null) {
			for(i = fixtures.length - 1; i >= 0; i--)
				if (fixtures[i] != null) fixtures[i] = null;
			fixtures = null;
		}
		if (standings != null) {
			for(i = standings.length - 1; i >= 0; i--)
				if (standings[i] != null) standings[i] = null;
			standings = null;
		}
		if (fixtureOrder != null) {
			// teamOrder is left as it is here; setKind relies on that, because it fills teamOrder
			// before clear runs.
			for(i = fixtureOrder.length - 1; i >= 0; i--)
				fixtureOrder[i] = -1;
		}
	}

	// sorts the first half of the nodes by score, then the rest, highest first
	private void sortStandings() {
		// The table is sorted in two halves, rows 0 to last and then last+1 to teamCount-1, so the
		// groups never mix. With 8 teams last is 3, giving rows 0..3 and 4..7. With 2 teams last
		// is 0, is raised to 1, and a single pass covers both rows.
		int i = 0, start = 0,
			k, last = (this.teamCount >> 1) - 1;
		if (last == 0) last++;
		if (last >= standings.length) return;
		while (i < 2 && start != last) {
			// The rank of a row becomes the index it was last moved up from, or stays 0 if it did
			// not move.
			for(k = last; k >= start; k--) standings[k].rank = 0;
			for(k = start; k < last; k++)
				for(int j = last; j > k; j--) {
					boolean swap = false;
					// This is a bubble sort, highest points first. On equal points, the user's
					// team moves above the row before it unless GameState.ignoreTies is set.
					if (standings[j].points > standings[j - 1].points)
						swap = true;
					else if (standings[j].id == GameState.firstTeam
						&& !GameState.ignoreTies
						&& standings[j].points == standings[j - 1].points) swap = true;
					if (swap) {
						standings[j].rank = j;
						Standing temp = standings[j];
						standings[j] = standings[j - 1];
						standings[j - 1] = temp;
					}
				}
			i++;
			start = last + 1;
			last = this.teamCount - 1;
		}
	}

	public final void recordResult(int teamA, int teamB, int result) {
		// Results are skipped for a missing team or for a team playing itself.
		if (teamA == -1 || teamB == -1 || teamA == teamB) return;
		int i;
		int rowA = -1,
			rowB = -1;
		for(i = teamCount - 1; i >= 0; i--) {
			if (standings[i].id == teamA) {
				rowA = i;
			} else
				if (standings[i].id == teamB) {
				rowB = i;
			}
		}
		// An id not found in the table leaves every row unchanged.
		if (rowA == -1 || rowB == -1) {
		} else {
			standings[rowA].played++;
			standings[rowB].played++;
			int outcome;
			if (result == -1) {
				// With no result given, the outcome is drawn at random from
				// GameState.randomBelow(79) taken mod 3.
				outcome = GameState.randomBelow(79) % 3;
			} else {
				outcome = result;
			}
			switch (outcome) {
				// Outcome 0 is a win for teamA, 1 a draw and 2 a win for teamB; a win is worth 2
				// points and a draw 1 point to each side.
				case 0:
					{
						standings[rowA].points += 2;
						standings[rowA].wins++;
						standings[rowB].losses++;
						break;
					}
				case 1:
					{ // draw
						standings[rowA].points++;
						standings[rowA].draws++;
						standings[rowB].points++;
						standings[rowB].draws++;
						break;
					}
				case 2:
					{
						standings[rowA].losses++;
						standings[rowB].points += 2;
						standings[rowB].wins++;
						break;
					}
			}
		}
		// Simulated fixtures re-sort the table only once the cursor has reached the last fixture.
		if (result != -1 || cursor >= fixtureCount - 1) sortStandings();
	}

	public final Fixture currentFixture() {
		Fixture p = new Fixture();
		// A cursor at or past fixtureCount gives back a blank Fixture; otherwise the result is a
		// copy, so changing it leaves the schedule untouched.
		if (cursor < fixtureCount) p.copyFrom(fixtures[fixtureOrder[cursor]]);
		return p;
	}

	public final Fixture[] copyFixtures() {
		int i;
		Fixture[] v = null;
		// Both copy methods return null for an empty stage and otherwise return fresh copies in
		// row order.
		if (fixtureCount > 0) {
			v = new Fixture[fixtureCount];
			for(i = fixtureCount - 1; i >= 0; i--) {
				v[i] = new Fixture();
				v[i].copyFrom(fixtures[i]);
			}
		}
		return v;
	}

	public final Standing[] copyStandings() {
		int i;
		Standing[] o = null;
		if (teamCount > 0) {
			o = new Standing[teamCount];
			for(i = teamCount - 1; i >= 0; i--) {
				o[i] = new Standing();
				o[i].copyFrom(standings[i]);
			}
		}
		return o;
	}

	public final int nextOpponent() {
		int ret = -1;
		boolean finished = false;
		// Kind 3 and higher have no fixtures to play.
		if (kind >= 3) return -1;
		if (cursor < fixtureCount - 1) {
			cursor++;
			// Each fixture without the user's team, or every fixture while spectating, is played
			// out at random and skipped. For example, with firstTeam 4 in kind 0, fixture 0 (0
			// against 1) is simulated and the next one, fixture 6 (4 against 5), returns 5.
			while ((GameState.spectating || fixtures[fixtureOrder[cursor]].from != GameState.firstTeam
				&& fixtures[fixtureOrder[cursor]].to != GameState.firstTeam)
				&& cursor <= fixtureCount - 1) {
				recordResult(fixtures[fixtureOrder[cursor]].from,
					fixtures[fixtureOrder[cursor]].to
					, -1);
				cursor++;
				// Running off the end keeps cursor on the last fixture and marks the stage done.
				if (cursor > fixtureCount - 1) {
					cursor = fixtureCount - 1;
					finished = true;
					break;
				}
			}
			// The opponent is whichever side of the reached fixture is not the user's team.
			if (fixtures[fixtureOrder[cursor]].from == GameState.firstTeam)
				ret = fixtures[fixtureOrder[cursor]].to;
			else
				if (fixtures[fixtureOrder[cursor]].to == GameState.firstTeam)
				ret = fixtures[fixtureOrder[cursor]].from;
			else
				finished = true;
		} else
			finished = true;
		// A finished stage gets its final sort, so setKind can read the winners straight from the
		// table.
		if (finished) {
			done = true;
			sortStandings();
		}
		return ret;
	}

	/**
	 * Ids 0 to 3 make up group 0 and all other ids group 1.
	 */
	private static void setGroup(Standing node) {
		switch (node.id) {
			case 0:
			case 1:
			case 2:
			case 3:
				node.group = 0;
				return;
			default:
				node.group = 1;
				return;
		}
	}

	/**
	 * Gives the stage its counts and blank rows (each id -1) without naming teams or fixtures;
	 * copyFrom and copyTo fill those in afterwards.
	 */
	public final void resetForType(int k) {
		int i;
		clear();
		reset();
		switch (k) {
			case 0:
				kind = 0;
				fixtureCount = 12;
				teamCount = 8;
				break;
			case 1:
				kind = 1;
				fixtureCount = 2;
				teamCount = 4;
				break;
			case 2:
				kind = 2;
				fixtureCount = 1;
				teamCount = 2;
				break;
			case 3:
				{
					kind = 3;
					fixtureCount = 0;
					teamCount = 0;
					break;
				}
			default:
				{
					kind = -1;
					cursor = -1;
					fixtureCount = 0;
					teamCount = 0;
					fixtures = null;
					standings = null;
					break;
				}
		}
		if (fixtureCount > 0) {
			fixtures = new Fixture[fixtureCount];
			for(i = fixtureCount - 1; i >= 0; i--) fixtures[i] = new Fixture();
		}
		if (teamCount > 0) {
			standings = new Standing[teamCount];
			for(i = teamCount - 1; i >= 0; i--) standings[i] = new Standing();
		}
	}

	public final void setKind(int k) {
		this.kind = k;
		int i;
		switch (kind) {
			case 0:
				{
					clear();
					fixtureCount = 12;
					this.teamCount = 8;
					fixtures = new Fixture[fixtureCount];
					for(i = fixtureCount - 1; i >= 0; i--) fixtures[i] = new Fixture();
					standings = new Standing[this.teamCount];
					for(i = this.teamCount - 1; i >= 0; i--) standings[i] = new Standing();
					// Team i starts in row i, so rows 0..3 hold group 0 and rows 4..7 group 1,
					// which matches the halves that sortStandings keeps apart.
					for(i = 0; i < this.teamCount; i++) {
						standings[i].id = i;
						setGroup(standings[i]);
						teamOrder[i] = i;
					}
					sortStandings();

					fixtures[0].set(0, 1);
					fixtures[1].set(0, 2);
					fixtures[2].set(0, 3);
					fixtures[3].set(1, 2);
					fixtures[4].set(1, 3);
					fixtures[5].set(2, 3);
					fixtures[6].set(4, 5);
					fixtures[7].set(4, 6);
					fixtures[8].set(4, 7);
					fixtures[9].set(5, 6);
					fixtures[10].set(5, 7);
					fixtures[11].set(6, 7);

					// Play alternates between the groups: fixture 0 (0 against 1), then 6 (4
					// against 5), and so on.
					fixtureOrder[0] = 0;
					fixtureOrder[1] = 6;
					fixtureOrder[2] = 3;
					fixtureOrder[3] = 9;
					fixtureOrder[4] = 5;
					fixtureOrder[5] = 11;
					fixtureOrder[6] = 1;
					fixtureOrder[7] = 7;
					fixtureOrder[8] = 4;
					fixtureOrder[9] = 10;
					fixtureOrder[10] = 2;
					fixtureOrder[11] = 8;
					return;
				}
			case 1:
				{
					// This must run on the group table. After the sort, rows 0 and 1 are the top
					// two of group 0 and rows 4 and 5 the top two of group 1. The first semifinal
					// pairs the group-0 leader with the group-1 runner-up, and the second pairs
					// the group-0 runner-up with the group-1 leader.
					sortStandings();
					for(i = teamOrder.length - 1; i >= 0; i--) teamOrder[i] = -1;
					teamOrder[0] = standings[0].id;
					teamOrder[1] = standings[5].id;
					teamOrder[2] = standings[1].id;
					teamOrder[3] = standings[4].id;
					clear();
					fixtureCount = 2;
					this.teamCount = 4;
					fixtures = new Fixture[fixtureCount];
					for(i = fixtureCount - 1; i >= 0; i--) fixtures[i] = new Fixture();
					standings = new Standing[this.teamCount];
					for(i = this.teamCount - 1; i >= 0; i--) standings[i] = new Standing();
					for(i = 0; i < this.teamCount; i++) {
						standings[i].id = teamOrder[i];
						setGroup(standings[i]);
					}
					fixtures[0].set(teamOrder[0], teamOrder[1]);
					fixtures[1].set(teamOrder[2], teamOrder[3]);
					fixtureOrder[0] = 0;
					fixtureOrder[1] = 1;
					return;
				}
			case 2:
				{
					// Rows 0..1 hold the first semifinal's teams and rows 2..3 the second's, so
					// the top row of each half goes through to the final.
					sortStandings();
					for(i = teamOrder.length - 1; i >= 0; i--) teamOrder[i] = -1;
					teamOrder[0] = standings[0].id;
					teamOrder[1] = standings[2].id;
					clear();
					fixtureCount = 1;
					this.teamCount = 2;
					fixtures = new Fixture[fixtureCount];
					for(i = fixtureCount - 1; i >= 0; i--) fixtures[i] = new Fixture();
					standings = new Standing[this.teamCount];
					for(i = this.teamCount - 1; i >= 0; i--) standings[i] = new Standing();
					for(i = 0; i < this.teamCount; i++) {
						standings[i].id = teamOrder[i];
						setGroup(standings[i]);
					}
					fixtures[0].set(teamOrder[0], teamOrder[1]);
					fixtureOrder[0] = 0;
					return;
				}
			case 3:
				// Kind 3 only changes kind and leaves the current stage as it is.
				return;
			default:
				{
					clear();
					kind = -1;
					done = false;
					fixtureCount = 0;
					this.teamCount = 0;
					fixtures = null;
					standings = null;
					return;
				}
		}
	}
}
