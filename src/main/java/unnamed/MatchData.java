package unnamed;

/**
 * The scorecard of one innings: the batsmen's and the bowlers' figures and the side's totals.
 */
public final class MatchData {
	public static final class Batsman {
		public int id = -1;

		public int runs, balls, fours, sixes, previousRuns;

		/**
		 * Text id: 108 not out (or yet to bat), 109 to 113 the way he was out.
		 */
		public int status = 108;

		public final void copyFrom(Batsman src) {
			id = src.id;
			runs = src.runs;
			balls = src.balls;
			fours = src.fours;
			sixes = src.sixes;
			previousRuns = src.previousRuns;
			status = src.status;
		}
	}

	public static final class Bowler {
		public int playerId = -1;

		public int overs, balls, maidens, runs, wickets, wides, noBalls, dotBalls, wicketStreak;

		public final void copyFrom(Bowler src) {
			playerId = src.playerId;
			overs = src.overs;
			balls = src.balls;
			maidens = src.maidens;
			runs = src.runs;
			wickets = src.wickets;
			wides = src.wides;
			noBalls = src.noBalls;
			dotBalls = src.dotBalls;
			wicketStreak = src.wicketStreak;
		}
	}

	public Batsman[] batsmen;

	public Bowler[] bowling;

	/**
	 * The order the bowlers are listed in, as indices into bowling.
	 */
	public int[] bowlingOrder;

	public int battingCount, bowlingCount;

	public int totalRuns, previousTotal, totalWickets, balls, extras;

	public int striker, nonStriker, bowler;

	/**
	 * Bytes the scorecard takes in the save record.
	 */
	public int size;

	public MatchData() {
		reset();
	}

	/**
	 * Makes the entries, each batsman yet to bat and the bowling listed in their own order.
	 */
	public final void allocate(int batCount, int bowlCount) {
		int i;
		battingCount = batCount;
		bowlingCount = bowlCount;
		batsmen = new Batsman[batCount];
		// Each new batsman has id -1 and status 108 until he is set.
		for (i = batCount - 1; i >= 0; i--) batsmen[i] = new Batsman();
		bowling = new Bowler[bowlCount];
		bowlingOrder = new int[bowlCount];
		for (i = bowlCount - 1; i >= 0; i--) {
			bowling[i] = new Bowler();
			bowlingOrder[i] = i;
		}
		// A 36-byte header, then 24 bytes per batsman and 36 per bowler. For example, 11 and 6
		// give 36 + 264 + 216 = 516.
		size = 36 + batCount * 24 + bowlCount * 36;
	}

	public final void clear() {
		// Only the entries go here. Totals, players at the crease and size are kept; reset clears
		// those too.
		batsmen = null;
		bowling = null;
		bowlingOrder = null;
		battingCount = 0;
		bowlingCount = 0;
	}

	public final void reset() {
		clear();
		totalRuns = 0;
		previousTotal = 0;
		totalWickets = 0;
		balls = 0;
		extras = 0;
		striker = 0;
		// The first two batting entries open the innings.
		nonStriker = 1;
		bowler = 0;
		size = 36;
	}

	public final void copyFrom(MatchData src) {
		int i;
		clear();
		if (src.batsmen != null) {
			// New entries are made and filled, so the two scorecards share no Batsman or Bowler
			// objects. A source without entries leaves this one without them too.
			allocate(src.battingCount, src.bowlingCount);
			for (i = battingCount - 1; i >= 0; i--) batsmen[i].copyFrom(src.batsmen[i]);
			for (i = bowlingCount - 1; i >= 0; i--) {
				bowling[i].copyFrom(src.bowling[i]);
				bowlingOrder[i] = src.bowlingOrder[i];
			}
		}
		totalRuns = src.totalRuns;
		previousTotal = src.previousTotal;
		totalWickets = src.totalWickets;
		balls = src.balls;
		extras = src.extras;
		striker = src.striker;
		nonStriker = src.nonStriker;
		bowler = src.bowler;
		// This overwrites the size that allocate worked out.
		size = src.size;
	}

	public final void copyTo(MatchData dst) {
		dst.copyFrom(this);
	}
}
