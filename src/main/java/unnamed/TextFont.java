package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws byte texts into the PixelCanvas with the device's own fonts: each text is drawn into an
 * off-screen image and its lit pixels are copied in the current colour. Font id 0 is the plain
 * font, 1 the bold header font; "\f", a font id byte and "=" in a text switch the font. A text ends
 * at its first other 0 byte; '\n' starts a new line, and lines wider than the text box wrap at
 * spaces. Positions are relative to the text box, which also clips the text; the anchor 32
 * centres each line across the box, 2 centres the text down the box, 16 does both.
 */
public final class TextFont {
	public int fontId;

	public int color = -1;

	public Rect box = new Rect();

	private static final Font[] fonts = new Font[3];

	public static Font getFont(int id) {
		// Ids outside 0 to 2 fall back to 2, the medium plain font.
		if (id < 0 || id > 2) {
			id = 2;
		}
		// Each font is made once and then cached for every instance.
		if (fonts[id] == null) {
			fonts[id] = Font.getFont(Font.FACE_PROPORTIONAL, id == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
					id == 0 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
		}
		return fonts[id];
	}

	public final int lineHeight(int id) {
		return getFont(id).getHeight();
	}

	/**
	 * The line height of the current font.
	 */
	public final int currentLineHeight() {
		return lineHeight(this.fontId);
	}

	/**
	 * The width a line of text may take: the text box's width.
	 */
	public final int lineWidth(int id) {
		// id is ignored, so every font shares the box's width.
		return this.box.width;
	}

	/**
	 * The width of the widest line of the text in font id.
	 */
	public final int measure(byte[] text, int id) {
		// A width of 0 turns off wrapping, so only '\n' breaks lines here.
		Vector lines = layout(text, 0, length(text, 0), id, 0);
		int w = 0;
		for (int i = 0; i < lines.size(); i++) {
			w = Math.max(w, size((Vector) lines.elementAt(i), false));
		}
		return w;
	}

	/**
	 * The height of length bytes of text from offset, wrapped to the text box, in the current font.
	 */
	public final int textHeight(byte[] text, int offset, int length) {
		Vector lines = layout(text, offset, length, this.fontId, this.box.width);
		int h = 0;
		for (int i = 0; i < lines.size(); i++) {
			h += size((Vector) lines.elementAt(i), true);
		}
		return h;
	}

	public final void drawText(PixelCanvas canvas, int x, int y, byte[] text, int offset, int anchor) {
		Vector lines = layout(text, offset, length(text, offset), this.fontId, this.box.width);
		x += this.box.left;
		y += this.box.top;
		// 18 is 16 | 2, and either bit centres vertically. For example, a box height of 100 and a
		// text height of 40 move y down 30. A text taller than the box moves up.
		if ((anchor & 18) != 0) {
			y += this.box.height - textHeight(text, offset, length(text, offset)) >> 1;
		}
		// The text is clipped to the box as well.
		Rect saved = new Rect();
		canvas.readClip(saved);
		Rect clip = new Rect();
		clip.left = Math.max(saved.left, this.box.left);
		clip.top = Math.max(saved.top, this.box.top);
		// The clip is the overlap of the caller's clip and the box. When they do not overlap, its
		// width or height comes out zero or negative.
		clip.width = Math.min(saved.left + saved.width, this.box.left + this.box.width) - clip.left;
		clip.height = Math.min(saved.top + saved.height, this.box.top + this.box.height) - clip.top;
		canvas.setClip(clip);
		for (int i = 0; i < lines.size(); i++) {
			Vector line = (Vector) lines.elementAt(i);
			int w = size(line, false);
			int h = size(line, true);
			// An empty line still moves y down by its height.
			if (w > 0) {
				drawLine(canvas, line, (anchor & 48) != 0 ? x + (this.box.width - w >> 1) : x, y, w, h);
			}
			y += h;
		}
		// Restores the caller's clip.
		canvas.setClip(saved);
	}

	private void drawLine(PixelCanvas canvas, Vector line, int x, int y, int w, int h) {
		int baseline = 0;
		for (int i = 0; i < line.size(); i++) {
			// All runs share the lowest baseline, so runs in different fonts line up.
			baseline = Math.max(baseline, ((Font) ((Object[]) line.elementAt(i))[0]).getBaselinePosition());
		}
		// The caller draws only lines wider than 0, and h is a font height, so neither size is 0.
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		// White text on black, so bit 7 of the blue channel marks a lit pixel. Anti-aliased pixels
		// at half brightness or more count as lit.
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		for (int i = 0, left = 0; i < line.size(); i++) {
			Object[] run = (Object[]) line.elementAt(i);
			g.setFont((Font) run[0]);
			g.drawString(run[1].toString(), left, baseline, Graphics.BASELINE | Graphics.LEFT);
			left += ((Font) run[0]).stringWidth(run[1].toString());
		}
		int[] rgb = new int[w];
		for (int row = 0; row < h; row++) {
			image.getRGB(rgb, 0, w, 0, row, w, 1);
			for (int col = 0; col < w; col++) {
				if ((rgb[col] & 0x80) == 0) {
					continue;
				}
				int end = col;
				// Each run of lit pixels in a row is copied as one horizontal line.
				while (end + 1 < w && (rgb[end + 1] & 0x80) != 0) {
					end++;
				}
				canvas.drawHLine(x + col, x + end, y + row, this.color);
				col = end;
			}
		}
	}

	/**
	 * A line's width, or its height: that of its tallest font.
	 */
	private static int size(Vector line, boolean height) {
		int n = 0;
		for (int i = 0; i < line.size(); i++) {
			Object[] run = (Object[]) line.elementAt(i);
			Font font = (Font) run[0];
			n = height ? Math.max(n, font.getHeight()) : n + font.stringWidth(run[1].toString());
		}
		return n;
	}

	/**
	 * The length up to the first 0 byte that is not a style's font id.
	 */
	private static int length(byte[] text, int offset) {
		int end = offset;
		while (end < text.length && text[end] != 0) {
			// A font switch is skipped whole, so a font id byte of 0 does not end the text.
			end += text[end] == '\f' && end + 2 < text.length && text[end + 2] == '=' ? 3 : 1;
		}
		return Math.min(end, text.length) - offset;
	}

	/**
	 * The text as lines, each a Vector of runs {Font, StringBuffer}, wrapped at spaces to width
	 * (none when width is 0 or less). "\f", a font id and "=" switch the font of what follows.
	 */
	private static Vector layout(byte[] text, int offset, int length, int id, int width) {
		String s = new String(text, offset, length);
		Vector lines = new Vector();
		Vector line = new Vector();
		Font font = getFont(id);
		int w = 0;
		// i runs up to s.length(), so the last line is always added, even when it is empty.
		for (int i = 0; i <= s.length();) {
			if (i == s.length() || s.charAt(i) == '\n') {
				if (line.isEmpty()) {
					// An empty line gets an empty run, so it still has the current font's height.
					line.addElement(new Object[] { font, new StringBuffer() });
				}
				lines.addElement(line);
				line = new Vector();
				w = 0;
				i++;
				continue;
			}
			if (s.charAt(i) == '\f' && i + 2 < s.length() && s.charAt(i + 2) == '=') {
				// The id is the char's value, so ids outside 0 to 2 fall back to font 2.
				font = getFont(s.charAt(i + 1));
				i += 3;
				continue;
			}
			// A word with the spaces before it; a line may break at those spaces.
			int j = i;
			while (j < s.length() && s.charAt(j) == ' ') {
				j++;
			}
			while (j < s.length() && " \n\f".indexOf(s.charAt(j)) < 0) {
				j++;
			}
			// A word takes at least one char, so a '\f' that does not start a switch still moves i
			// on.
			String word = s.substring(i, Math.max(j, i + 1));
			i += word.length();
			// A break happens only before a word that starts with spaces and only when the line
			// already has text. A single word wider than the box stays on its line.
			if (width > 0 && w > 0 && word.charAt(0) == ' ' && w + font.stringWidth(word) > width) {
				lines.addElement(line);
				line = new Vector();
				w = 0;
				// The word that opens the new line loses its leading spaces.
				word = word.trim();
			}
			Object[] last = line.isEmpty() ? null : (Object[]) line.lastElement();
			// Fonts compare by identity. getFont caches them, so the same id always gives the same
			// object.
			if (last != null && last[0] == font) {
				((StringBuffer) last[1]).append(word);
			} else {
				line.addElement(new Object[] { font, new StringBuffer(word) });
			}
			w += font.stringWidth(word);
		}
		return lines;
	}
}
