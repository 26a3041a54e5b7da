package unnamed;

/**
 * One part of a frame: its position, sprite region, flip flag and layer.
 */
public final class FramePart {
	public int x;
	public int y;
	public int regionIndex;
	public boolean flipped;
	/**
	 * Held in a byte, so only -128..127 fit.
	 */
	public byte layer;
}
