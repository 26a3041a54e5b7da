package unnamed;

/**
 * Camera options of the match screen. With freeScroll set the view keeps following the pointer
 * after it has been clamped at the ground's edge.
 */
public final class Controls {
	/**
	 * Static, so one setting holds for every board and screen.
	 */
	public static boolean freeScroll;
}
