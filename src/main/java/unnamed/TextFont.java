package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws byte texts into the PixelCanvas with the device's own fonts: each text is drawn into an
 * off-screen image and its lit pixels are copied in the current colour. Font id 0 is the plain
 * font, 1 the bold header font. A text ends at its first 0 byte; '\n' starts a new line, and lines
 * wider than the text box wrap at spaces. Positions are relative to the text box; the anchor 32
 * centres each line across the box, 2 centres the text down the box, 16 does both.
 */
public final class TextFont {
	public int fontId;

	public int color = -1;

	public Rect box = new Rect();

	private static final Font[] fonts = new Font[3];

	public static Font getFont(int id) {
		if (id < 0 || id > 2) {
			id = 2;
		}
		if (fonts[id] == null) {
			fonts[id] = Font.getFont(Font.FACE_PROPORTIONAL, id == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
					id == 0 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
		}
		return fonts[id];
	}

	public final int getHeight(int id) {
		return getFont(id).getHeight();
	}

	/**
	 * The line height of the current font.
	 */
	public final int height() {
		return getHeight(this.fontId);
	}

	/**
	 * The width a line of text may take: the text box's width.
	 */
	public final int lineWidth(int id) {
		return this.box.width;
	}

	/**
	 * The width of the widest line of the text in font id.
	 */
	public final int measure(byte[] text, int id) {
		String[] lines = split(text, 0, length(text, 0), getFont(id), Integer.MAX_VALUE);
		int w = 0;
		for (int i = 0; i < lines.length; i++) {
			w = Math.max(w, getFont(id).stringWidth(lines[i]));
		}
		return w;
	}

	/**
	 * The height of length bytes of text from offset, wrapped to the text box, in the current font.
	 */
	public final int textHeight(byte[] text, int offset, int length) {
		return split(text, offset, length, getFont(this.fontId), this.box.width).length * height();
	}

	public final void drawText(PixelCanvas canvas, int x, int y, byte[] text, int offset, int anchor) {
		Font font = getFont(this.fontId);
		String[] lines = split(text, offset, length(text, offset), font, this.box.width);
		int lineHeight = font.getHeight();
		x += this.box.left;
		y += this.box.top;
		if ((anchor & 18) != 0) {
			y += this.box.height - lines.length * lineHeight >> 1;
		}
		for (int i = 0; i < lines.length; i++, y += lineHeight) {
			int w = font.stringWidth(lines[i]);
			if (w == 0) {
				continue;
			}
			int lx = (anchor & 48) != 0 ? x + (this.box.width - w >> 1) : x;
			Image image = Image.createImage(w, lineHeight);
			Graphics g = image.getGraphics();
			g.setColor(0);
			g.fillRect(0, 0, w, lineHeight);
			g.setColor(0xffffff);
			g.setFont(font);
			g.drawString(lines[i], 0, 0, Graphics.TOP | Graphics.LEFT);
			int[] rgb = new int[w];
			for (int row = 0; row < lineHeight; row++) {
				image.getRGB(rgb, 0, w, 0, row, w, 1);
				for (int col = 0; col < w; col++) {
					if ((rgb[col] & 0x80) == 0) {
						continue;
					}
					int end = col;
					while (end + 1 < w && (rgb[end + 1] & 0x80) != 0) {
						end++;
					}
					canvas.drawHLine(lx + col, lx + end, y + row, this.color);
					col = end;
				}
			}
		}
	}

	private static int length(byte[] text, int offset) {
		int end = offset;
		while (end < text.length && text[end] != 0) {
			end++;
		}
		return end - offset;
	}

	private static String[] split(byte[] text, int offset, int length, Font font, int width) {
		String s = new String(text, offset, length);
		java.util.Vector lines = new java.util.Vector();
		int start = 0;
		while (true) {
			int nl = s.indexOf('\n', start);
			String line = nl < 0 ? s.substring(start) : s.substring(start, nl);
			while (width > 0 && font.stringWidth(line) > width) {
				int cut = line.lastIndexOf(' ');
				while (cut > 0 && font.stringWidth(line.substring(0, cut)) > width) {
					cut = line.lastIndexOf(' ', cut - 1);
				}
				if (cut <= 0) {
					break;
				}
				lines.addElement(line.substring(0, cut));
				line = line.substring(cut + 1);
			}
			lines.addElement(line);
			if (nl < 0) {
				break;
			}
			start = nl + 1;
		}
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}
}
