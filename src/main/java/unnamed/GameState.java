package unnamed;

/**
 * The global game context: the screen, the renderer, the texts, sound and saving that every
 * scene shares.
 */
public final class GameState {
	public static int screenWidth;

	public static int lastHeight;
}
