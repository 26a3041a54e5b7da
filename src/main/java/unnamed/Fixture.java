package unnamed;

/**
 * A fixture of the tournament: the teams from and to.
 */
public final class Fixture {
	/**
	 * Both teams stay -1 until set is called.
	 */
	public int from = -1;

	public int to = -1;

	/**
	 * Bytes the fixture takes in the save record.
	 */
	public int size = 8;

	public final void set(int from, int to) {
		this.from = from;
		this.to = to;
	}

	/**
	 * Copies the teams only; size keeps its own value.
	 */
	public final void copyFrom(Fixture src) {
		from = src.from;
		to = src.to;
	}
}
