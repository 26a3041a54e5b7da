package unnamed;

import java.util.Random;

/**
 * The global game context: the screen, the renderer, the texts, sound and saving that every
 * scene shares. The screen's geometry and what draws on it are static; the scenes reach the
 * instance through Entity.getData().
 */
public class GameState {
	// The screen and what draws on it.

	public static int screenWidth;

	public static int screenHeight;

	public static int lastHeight;

	public static Rect screenRect = new Rect();

	public static PixelCanvas graphics;

	public static Vector2 viewOffset = new Vector2();

	public static SoftKeyOverlay buttons;

	public static FrameTimer frameTimer = new FrameTimer();

	// The text tables: 39936 the UI texts, 39937 the hints.

	public static String[] texts;

	public static String[] hints;

	// The font and its state.

	public static TextFont font = new TextFont();

	/**
	 * The texts of a table are its UTF-8 lines, one text a line; a backslash followed by n is a line break.
	 */
	private static String[] readTexts(int resId) {
		byte[] data = ResourceLoader.load(resId);
		String all;
		try {
			// Falls back to the platform's default charset only if UTF-8 is unsupported, so the
			// texts still load.
			all = new String(data, "UTF-8");
		} catch (java.io.UnsupportedEncodingException ex) {
			all = new String(data);
		}
		java.util.Vector lines = new java.util.Vector();
		int start = 0;
		// A final newline adds no empty text, because the loop stops once start reaches the end; a
		// blank line elsewhere still gives an empty text.
		while (start < all.length()) {
			int end = all.indexOf('\n', start);
			if (end < 0) {
				end = all.length();
			}
			StringBuffer line = new StringBuffer();
			for (int i = start; i < end; i++) {
				char c = all.charAt(i);
				// A backslash-n pair counts only within one line. A backslash as the line's last
				// character is kept as it is.
				if (c == '\\' && i + 1 < end && all.charAt(i + 1) == 'n') {
					line.append('\n');
					i++;
				} else if (c != '\r') {
					line.append(c);
				}
			}
			lines.addElement(line.toString());
			start = end + 1;
		}
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	/**
	 * The number of texts in the table resId.
	 */
	public static int lookupSize(int resId) {
		// Reads and splits the whole table on every call, so call it once and keep the count.
		return readTexts(resId).length;
	}

	/**
	 * Fills out with the texts of the table resId, as many as both hold.
	 */
	public static void loadTexts(int resId, String[] out) {
		String[] in = readTexts(resId);
		// Texts beyond out's length are dropped. Slots of out past the table's end keep their old
		// values.
		System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
	}

	/**
	 * Selects font id and colour argb.
	 */
	public static void applyStyle(TextFont f, int id, int argb) {
		f.fontId = id;
		f.color = argb;
	}

	public static void setFont(TextFont f, int id) {
		f.fontId = id;
	}

	public static void setFontColor(TextFont f, int argb) {
		f.color = argb;
	}

	/**
	 * The box that text positions are relative to and that lines wrap in.
	 */
	public static void setTextBox(TextFont f, Rect box) {
		f.box.copyFrom(box);
	}

	/**
	 * Back to font 0 in white over the whole screen.
	 */
	public static void resetFont(TextFont f) {
		// -1 is argb 0xFFFFFFFF, which is opaque white.
		applyStyle(f, 0, -1);
		setTextBox(f, screenRect);
	}

	/**
	 * Copies src into dst from offset.
	 */
	public static void copyBytes(byte[] dst, byte[] src, int offset) {
		// dst must hold at least offset + src.length bytes, or arraycopy throws.
		System.arraycopy(src, 0, dst, offset, src.length);
	}

	/**
	 * Zeroes the buffer.
	 */
	public static void clearBuffer(byte[] buffer) {
		for (int i = buffer.length - 1; i >= 0; i--) {
			buffer[i] = 0;
		}
	}

	private static final Random random = new Random();

	/**
	 * A random int in [0, n).
	 */
	public static int randomBelow(int n) {
		// Masking off the sign bit keeps the remainder non-negative. n must be positive; 0 throws
		// ArithmeticException.
		return (random.nextInt() & 0x7fffffff) % n;
	}

	/**
	 * A random int from lo to hi, both included.
	 */
	public static int randomRange(int lo, int hi) {
		// hi must not be below lo. For example, randomRange(3, 5) gives 3, 4 or 5.
		return lo + randomBelow(hi - lo + 1);
	}

	// Members saving and the tournament use.

	public static SaveManager savedGames;

	/**
	 * Saved with an innings: the batting order, the teams, the overs, the score, the fall of
	 * wicket and the man of the match.
	 */
	public static int[] battingOrder = new int[TeamRoster.SQUAD];

	public static int teamA, teamB, overs, wickets, runs, fallOfWicket;

	public static int manOfTheMatchTeamId, manOfTheMatchPlayerId;

	/**
	 * Saved ahead of the innings.
	 */
	public static int teamId;

	public static boolean flag;

	/**
	 * ignoreTies stops the user's team (firstTeam) being put ahead of a team level on points.
	 */

	public static boolean ignoreTies;

	/**
	 * The pending level, -1 until start-up sets 21.
	 */
	public static int pendingLevel = -1;


	// Members the menus use.

	/**
	 * The status bar (the hint line under the menus and the match screen), and the
	 * scrolling text view of the menus' text pages with the style and layout they copy in and out of it.
	 */
	public static HintBar statusBar = new HintBar();

	public static TextView textView = new TextView();

	public static TextStyle textStyle = new TextStyle();

	public static TextLayout textLayout = new TextLayout();

	/**
	 * The hint bar's height: a line of font 0 and 2 pixels above and below.
	 */
	public static int getTopBarHeight() {
		// For example, a 12-pixel line gives a 16-pixel bar.
		return font.lineHeight(0) + 4;
	}

	/**
	 * The height of the soft-key overlay at the bottom of the screen.
	 */
	public static int getBottomBarHeight() {
		return screenHeight - SoftKeyOverlay.bgY;
	}

	/**
	 * The box for text in font fontId under a menu's header: the screen's width, which every
	 * menu's content spans, and the height of the text wrapped inside the text view's 5-pixel
	 * inset. maxWidth does not narrow it: the short questions give 2 or 3 there, and a box that
	 * narrow showed no text.
	 */
	public static Rect textBounds(byte[] text, int fontId, int maxWidth) {
		// The shared font's id and box width are changed only to measure, then put back, so its
		// later drawing is unaffected.
		int id = font.fontId;
		int boxWidth = font.box.width;
		font.fontId = fontId;
		font.box.width = screenWidth - 5;
		Rect bounds = new Rect();
		bounds.width = screenWidth;
		bounds.height = font.textHeight(text, 0, text.length);
		font.fontId = id;
		font.box.width = boxWidth;
		return bounds;
	}

	/**
	 * The selected entry of the menu drawn last.
	 */
	public static int selectedIndex;

	/**
	 * The menu state, and its entry, that the front end opens on.
	 */
	public static int returnState;

	public static int returnSelection;

	/**
	 * Set back to 0 at start-up and when the loading scene ends.
	 */
	public static int phaseCounter;

	/**
	 * The tournament: its groups, fixtures and table.
	 */
	public static Tournament tournament = new Tournament();

	public static boolean cheatsEnabled;

	/**
	 * The options' labels: 19 sound on / 20 off, and 21 / 22 the second toggle.
	 */
	public static int soundOptionId = 19;

	public static int toggleOptionId = 21;

	/**
	 * The teams picked, 0 to 7: the player's and the opponent's.
	 */
	public static int firstTeam;

	public static int awayTeam;

	/**
	 * The squads of the two sides.
	 */
	public static TeamRoster squads = new TeamRoster();

	/**
	 * The 8-cell strip of team flags, resource 30721.
	 */
	public static JumpImageDecoder teamIcons = new JumpImageDecoder();


	// Members the match screen and its engine use.

	/**
	 * Menus 12 and 13 draw the field behind them while this is set; nothing sets it.
	 */
	public static boolean drawFieldBehindMenus;

	/**
	 * The toss: the side that bats first and the side that bowls first, -1 until it is made.
	 */
	public static int battingTeam = -1;

	public static int bowlingTeam = -1;

	/**
	 * In a series, set when the user's team plays neither side of the current fixture, so the
	 * match is played without the user.
	 */
	public static boolean spectating;

	/**
	 * The team and the player picked on the scorecard, -1 for none.
	 */
	public static int selectedTeam = -1;

	public static int selectedPlayer = -1;

	/**
	 * The logo the toss and transition screens draw at the top right (resource 31744, a blank
	 * placeholder), loaded with the match screen's other images.
	 */
	public static JumpImageDecoder logoImage = new JumpImageDecoder();

	/**
	 * Where the pointer was last pressed, and whether it is still down (the canvas sets them).
	 */
	public static int pointerX;

	public static int pointerY;

	public static boolean pointerDown;

	/**
	 * Whether the pointer is down inside area.
	 */
	public static boolean isAreaPressed(Rect area) {
		// The pointer counts as a 1x1 rectangle, so a press exactly on the right or bottom edge is
		// outside.
		return pointerDown && intersects(pointerX, pointerY, 1, 1, area.left, area.top, area.width, area.height);
	}

	/**
	 * Whether the rectangle x, y, w, h overlaps the rectangle x2, y2, w2, h2.
	 */
	public static boolean intersects(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		return x < x2 + w2 && x2 < x + w && y < y2 + h2 && y2 < y + h;
	}

	/**
	 * Moves the entry at index entry of order to index slot; the entries between move a place
	 * towards entry's old index.
	 */
	public static void moveEntry(int[] order, int slot, int entry) {
		// For example, order {a, b, c, d} with slot 1 and entry 3 becomes {a, d, b, c}. Only one
		// of the two loops runs, and slot == entry changes nothing.
		int moved = order[entry];
		for (int i = entry; i > slot; i--) {
			order[i] = order[i - 1];
		}
		for (int i = entry; i < slot; i++) {
			order[i] = order[i + 1];
		}
		order[slot] = moved;
	}

	// The instance part.

	public String version;

	/**
	 * -1 none, 0 a single match, 1 a series.
	 */
	public int gameMode = -1;

	/**
	 * Whether the saved game is to be resumed.
	 */
	public boolean resumeGame;

	public CsvParser squadTable = new CsvParser();

	public SoundManager sound = new SoundManager();

	/**
	 * Start-up: the soft keys loaded, no mode chosen, the font back to its defaults.
	 */
	public void reset() {
		// The soft keys are built anew on every reset, replacing any earlier overlay.
		buttons = new SoftKeyOverlay(SoftKeyOverlay.bgX, SoftKeyOverlay.bgY);
		gameMode = -1;
		resumeGame = false;
		resetFont(font);
	}
}
