package unnamed;

/**
 * Per-frame time offsets of one sequence.
 */
public final class OffsetTable {
	/**
	 * One offset per frame, in frame order.
	 */
	public int[] offsets;
}
