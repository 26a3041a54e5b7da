package unnamed;

/**
 * One animation sequence: its frames and its size.
 */
public final class AnimationSequence {
	/**
	 * frameCount is stored apart from frames; nothing here keeps the two in step.
	 */
	public int frameCount,
		width,
		height;
	public AnimationFrame[] frames;
}
