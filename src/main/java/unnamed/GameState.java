package unnamed;

import java.util.Random;

/**
 * The global game context: the screen, the renderer, the texts, sound and saving that every
 * scene shares. The screen's geometry and what draws on it are static; the scenes reach the
 * instance through Entity.getData().
 */
public final class GameState {
	// The screen and what draws on it.

	public static int screenWidth;

	public static int screenHeight;

	public static int lastHeight;

	public static Rect screenRect = new Rect();

	public static PixelCanvas renderer;

	public static Vector2 viewOffset = new Vector2();

	public static SoftKeyOverlay buttons;

	public static FrameTimer frameTimer = new FrameTimer();

	// The text tables: 39936 the UI texts, 39937 the hints.

	public static String[] texts;

	public static String[] hints;

	private static final Random random = new Random();

	/**
	 * A random int in [0, n).
	 */
	public static int nextRandom(int n) {
		return (random.nextInt() & 0x7fffffff) % n;
	}

	// Members the sprites use (issue 3).


	// Members saving and the tournament use (issue 5).

	public static SaveManager saveManager;

	/**
	 * Saved with an innings: the batting order, the teams, the overs, the score, the fall of
	 * wicket and the man of the match.
	 */
	public static int[] battingOrder = new int[14];

	public static int teamA, teamB, overs, wickets, runs, fallOfWicket;

	public static int manOfTheMatchTeamId, manOfTheMatchPlayerId;

	/**
	 * Saved ahead of the innings.
	 */
	public static int teamId;

	public static boolean flag;

	/**
	 * The user's team in the tournament; ignoreTies stops it being put ahead of a team level on
	 * points.
	 */
	public static int currentNode;

	public static boolean ignoreTies;


	// Members the menus use (issue 6).


	// Members the match screen and its engine use (issues 7, 8).


	// The instance part.

	public String version;

	public CsvParser resourceReader = new CsvParser();
}
