package unnamed;

/**
 * A scrolling text in an area of the screen: the menus' help, about and prompt pages. The text
 * wraps to the area less the scroll bar and is drawn in its style; scroll(1) moves it a line up,
 * scroll(2) a line down.
 */
public final class TextView {
	public Rect area = new Rect();
	public TextStyle style = new TextStyle();
	private TextLayout layout = new TextLayout();
	private byte[] content;
	private int scrollY;
	private int contentHeight;

	/**
	 * The style and layout objects are kept and given fresh defaults, so anyone holding style
	 * still sees the live object.
	 */
	public final void reset() {
		content = null;
		scrollY = 0;
		contentHeight = 0;
		style.copyFrom(new TextStyle());
		copyLayoutFrom(new TextLayout());
	}

	public final void copyLayoutTo(TextLayout other) {
		other.anchor = layout.anchor;
		other.scrollBarWidth = layout.scrollBarWidth;
		other.scrollBarColor = layout.scrollBarColor;
		other.scrollTrackColor = layout.scrollTrackColor;
		other.titleVisible = layout.titleVisible;
		other.borderVisible = layout.borderVisible;
	}

	public final void copyLayoutFrom(TextLayout other) {
		layout.anchor = other.anchor;
		layout.scrollBarWidth = other.scrollBarWidth;
		layout.scrollBarColor = other.scrollBarColor;
		layout.scrollTrackColor = other.scrollTrackColor;
		layout.titleVisible = other.titleVisible;
		layout.borderVisible = other.borderVisible;
	}

	/**
	 * Starts at the top. contentHeight stays 0 until the next draw measures the text, so scrolls
	 * before then stay at 0.
	 */
	public final void setContent(byte[] text, Object unused) {
		content = text;
		scrollY = 0;
		contentHeight = 0;
	}

	/**
	 * 1 scrolls up a line, 2 down a line, within the height the text had when last drawn.
	 */
	public final void scroll(int direction) {
		int line = GameState.font.lineHeight(style.font);
		if (direction == 1) {
			scrollY -= line;
		} else if (direction == 2) {
			scrollY += line;
		}
		// The bottom bound is applied first. For text shorter than the area that bound is
		// negative, and the test below brings scrollY back to 0.
		if (scrollY > contentHeight - area.height) {
			scrollY = contentHeight - area.height;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
	}

	public final void draw(PixelCanvas canvas) {
		canvas.drawRect(area, style.background, true);
		if (content == null) {
			return;
		}
		// The font's state is put back afterwards; drawText clips to the text box, which lies
		// inside the area, and so does the scroll bar.
		TextFont font = GameState.font;
		int fontId = font.fontId;
		int color = font.color;
		Rect box = new Rect();
		box.copyFrom(font.box);
		Rect textBox = new Rect();
		textBox.copyFrom(area);
		textBox.width -= layout.scrollBarWidth;
		GameState.setTextBox(font, textBox);
		GameState.applyStyle(font, style.font, style.foreground);
		// Measured on every draw, after the text box and font are set, because scroll clamps
		// against this height.
		contentHeight = font.textHeight(content, 0, content.length);
		font.drawText(canvas, 0, -scrollY, content, 0, layout.anchor);
		// The overflow test also keeps contentHeight - area.height above zero for the division
		// below.
		if (layout.scrollBarWidth > 0 && contentHeight > area.height) {
			Rect bar = new Rect();
			bar.set(area.left + textBox.width, area.top, layout.scrollBarWidth, area.height);
			canvas.drawRect(bar, layout.scrollTrackColor, true);
			// The thumb has the area's share of the text. Area 100 and text 400 give a thumb of
			// 25; scrollY 150 of 300 puts it 150 * 75 / 300 = 37 down.
			bar.height = area.height * area.height / contentHeight;
			bar.top += scrollY * (area.height - bar.height) / (contentHeight - area.height);
			canvas.drawRect(bar, layout.scrollBarColor, true);
		}
		if (layout.borderVisible) {
			canvas.drawRect(area, style.foreground, false);
		}
		GameState.setTextBox(font, box);
		GameState.applyStyle(font, fontId, color);
	}
}
