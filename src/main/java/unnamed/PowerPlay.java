package unnamed;

/**
 * A power play: it starts at over startOver and lasts overCount overs. current, the one in force
 * (4 none), is shared by every instance. kind is fixed at construction and selects the row used
 * by setForOvers.
 */
public final class PowerPlay {
	/**
	 * Static, so a value set through set() is seen by every instance.
	 */
	public static int current;
	public int startOver;
	public int overCount;
	public boolean started;
	public boolean done;
	public int oversPlayed;
	public int kind;

	public static void set(int value) {
		current = value;
	}

	public PowerPlay(int kind) {
		this.kind = kind;
	}

	/**
	 * Keeps kind, so setForOvers can refill startOver and overCount afterwards.
	 */
	public final void clear() {
		startOver = 0;
		overCount = 0;
		started = false;
		done = false;
		oversPlayed = 0;
	}

	/**
	 * Only matches of 5, 10, 20 and 50 overs and kinds 1 to 3 change anything. Other values leave
	 * startOver and overCount as they were.
	 */
	public final void setForOvers(int matchOvers) {
		// In each row the three kinds follow one another without overlap. For example, 20 overs
		// gives kind 1 overs 0 to 3, kind 2 overs 4 and 5, and kind 3 overs 6 and 7.
		switch (matchOvers) {
		case 5:
			if (kind == 1) {
				startOver = 0;
				overCount = 1;
			} else if (kind == 2) {
				startOver = 1;
				overCount = 1;
			} else if (kind == 3) {
				startOver = 2;
				overCount = 1;
			}
			break;
		case 10:
			if (kind == 1) {
				startOver = 0;
				overCount = 2;
			} else if (kind == 2) {
				startOver = 2;
				overCount = 1;
			} else if (kind == 3) {
				startOver = 3;
				overCount = 1;
			}
			break;
		case 20:
			if (kind == 1) {
				startOver = 0;
				overCount = 4;
			} else if (kind == 2) {
				startOver = 4;
				overCount = 2;
			} else if (kind == 3) {
				startOver = 6;
				overCount = 2;
			}
			break;
		case 50:
			if (kind == 1) {
				startOver = 0;
				overCount = 10;
			} else if (kind == 2) {
				startOver = 10;
				overCount = 5;
			} else if (kind == 3) {
				startOver = 15;
				overCount = 5;
			}
			break;
		}
	}
}
