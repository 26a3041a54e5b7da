package unnamed;

/**
 * The one-line hint bar under the menus: a text in white on the background colour. In mode 0 a
 * text wider than the bar runs from right to left across it, repeat times (-1 for ever).
 */
public final class HintBar {
	public Rect bounds = new Rect();
	public int background;
	/**
	 * A hidden bar is not drawn.
	 */
	public boolean visible = true;
	private byte mode;
	private int repeat;
	private int passes;
	private byte[] text;
	private int textWidth;
	private int offset;
	private long elapsed;

	public final void setBounds(int x, int y, int width, int height) {
		bounds.set(x, y, width, height);
	}

	public final void setMode(byte mode, int repeat) {
		this.mode = mode;
		this.repeat = repeat;
		passes = 0;
	}

	public final void clear() {
		text = null;
		offset = 0;
		elapsed = 0;
		passes = 0;
	}

	/**
	 * Shows text from the bar's left edge; paint draws the bar at once.
	 */
	public final void show(String s, boolean paint) {
		// getBytes uses the platform's default encoding.
		showBytes(s.getBytes(), paint);
	}

	public final void showBytes(byte[] bytes, boolean paint) {
		clear();
		text = bytes;
		textWidth = GameState.font.measure(text, 0);
		if (paint) {
			draw(GameState.graphics);
		}
	}

	/**
	 * Adds s to the end of the text the bar shows, or shows s if it shows none.
	 */
	public final void append(String s) {
		if (text == null) {
			show(s, false);
			return;
		}
		byte[] more = s.getBytes();
		byte[] joined = new byte[text.length + more.length];
		System.arraycopy(text, 0, joined, 0, text.length);
		System.arraycopy(more, 0, joined, text.length, more.length);
		text = joined;
		textWidth = GameState.font.measure(text, 0);
	}

	/**
	 * Moves a wide text on by a pixel for every 30 ms, then draws the bar.
	 */
	public final void update(long dt) {
		// A text that fits the bar never moves. A finished repeat count leaves it where it
		// stopped.
		if (text != null && mode == 0 && textWidth > bounds.width && (repeat < 0 || passes < repeat)) {
			elapsed += dt;
			// The remainder is carried over, so no time is lost between frames. For example, dt 70
			// moves 2 pixels and keeps 10 ms.
			offset += (int) (elapsed / 30);
			elapsed %= 30;
			// Once the whole text has left on the left, the negative offset starts it again at the
			// bar's right edge.
			if (offset > textWidth) {
				offset = -bounds.width;
				passes++;
			}
		}
		draw(GameState.graphics);
	}

	public final void draw(PixelCanvas canvas) {
		if (!visible) {
			return;
		}
		canvas.drawRect(bounds, background, true);
		if (text == null) {
			return;
		}
		// The font's state and the canvas clip are put back afterwards, for the drawing that
		// follows.
		TextFont font = GameState.font;
		int fontId = font.fontId;
		int color = font.color;
		Rect box = new Rect();
		box.copyFrom(font.box);
		Rect clip = new Rect();
		canvas.readClip(clip);
		canvas.setClip(bounds);
		Rect line = new Rect();
		// The box is wider than the text, so it stays on one line instead of wrapping.
		line.set(bounds.left, bounds.top, textWidth + bounds.width, bounds.height);
		GameState.setTextBox(font, line);
		GameState.applyStyle(font, 0, -1);
		font.drawText(canvas, -offset, 0, text, 0, 2);
		GameState.setTextBox(font, box);
		GameState.applyStyle(font, fontId, color);
		canvas.setClip(clip);
	}
}
