package unnamed;

/**
 * A team's row in the tournament table.
 */
public final class Node {
	public int id = -1;

	/**
	 * The group, 0 or 1.
	 */
	public int side;

	public int played;

	public int wins;

	public int losses;

	public int draws;

	/**
	 * Points.
	 */
	public int score;

	public int rank;

	/**
	 * Bytes the row takes in the save record.
	 */
	public int size = 32;

	public final void copyFrom(Node src) {
		id = src.id;
		side = src.side;
		played = src.played;
		wins = src.wins;
		losses = src.losses;
		draws = src.draws;
		score = src.score;
		rank = src.rank;
	}
}
