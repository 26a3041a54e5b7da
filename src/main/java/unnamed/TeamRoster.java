package unnamed;

/**
 * The two sides' squads, taken from the roster table (resource 18432, read at start-up by the
 * context's CsvParser). The table has a line for each player, tab-separated, CR LF at the end:
 * the name, then the flags (2 = bowls). Team t's squad is lines 14 * t to 14 * t + 13.
 */
public final class TeamRoster {
	public static final int SQUAD = 14;

	public Team[] sides = { new Team(), new Team() };

	/**
	 * Puts team's squad on side 0 (the player's) or 1 (the opponent's).
	 */
	public final void loadSquad(int side, int team) {
		CsvParser table = ((GameState) Entity.getData()).squadTable;
		Team t = sides[side];
		// Reset here because the loop adds each name's length to it.
		t.nameBytes = 0;
		for (int i = 0; i < SQUAD; i++) {
			// Rows run team * 14 + i, so team 2 uses rows 28 to 41.
			byte[] name = (byte[]) table.getCell(0, team * SQUAD + i);
			byte[] flags = (byte[]) table.getCell(1, team * SQUAD + i);
			// A missing row ends the squad early. Later members keep the names and flags of the
			// previous load.
			if (name == null) {
				break;
			}
			Member m = t.players[i];
			// A cell ends in a 0 byte, which the name leaves out.
			m.name = new byte[name.length - 1];
			System.arraycopy(name, 0, m.name, 0, m.name.length);
			// The flags cell also ends in a 0 byte, which is cut before parsing. An empty cell
			// throws NumberFormatException.
			m.flags = flags == null ? 0 : Integer.parseInt(new String(flags, 0, flags.length - 1));
			t.nameBytes += m.name.length;
		}
	}

	public static final class Team {
		public Member[] players = new Member[SQUAD];
		/** The bytes of the squad's names, which the scorecards size their text by. */
		public int nameBytes;

		Team() {
			for (int i = 0; i < SQUAD; i++) {
				players[i] = new Member();
			}
		}
	}

	public static final class Member {
		public byte[] name;
		public int flags;

		public final boolean hasTag(int flag) {
			return (flags & flag) != 0;
		}
	}
}
