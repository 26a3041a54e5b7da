package unnamed;

/**
 * A team's row in the tournament table.
 */
public final class Standing {
	public int id = -1;

	/**
	 * The group, 0 or 1.
	 */
	public int group;

	public int played;

	public int wins;

	public int losses;

	public int draws;

	/**
	 * Points.
	 */
	public int points;

	public int rank;

	/**
	 * Bytes the row takes in the save record.
	 */
	public int size = 32;

	public final void copyFrom(Standing src) {
		id = src.id;
		group = src.group;
		played = src.played;
		wins = src.wins;
		losses = src.losses;
		draws = src.draws;
		points = src.points;
		rank = src.rank;
	}
}
