package unnamed;

/**
 * One frame of an animation sequence: its parts, its box (left, top, width, height) and its duration.
 */
public final class AnimationFrame {
	/**
	 * partCount is stored apart from parts; nothing here keeps it equal to parts.length.
	 */
	public int partCount;
	public int width;
	public int height;
	public int duration;
	public int left;
	public int top;
	public FramePart[] parts;
}
