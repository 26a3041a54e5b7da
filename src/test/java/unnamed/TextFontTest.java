package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextFontTest {
	private static final int W = 200, H = 60;

	@BeforeClass
	public static void device() {
		Lcdui.setUp();
	}

	/**
	 * The lit pixels' bounds {left, top, right, bottom}, or null when nothing is lit.
	 */
	private static int[] drawn(PixelCanvas canvas) {
		int[] rgb = pixels(canvas);
		int[] b = null;
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xffffff) != 0) {
				int x = i % W, y = i / W;
				if (b == null) {
					b = new int[] { x, y, x, y };
				}
				b[0] = Math.min(b[0], x);
				b[2] = Math.max(b[2], x);
				b[3] = y;
			}
		}
		return b;
	}

	/** The canvas painted on a W x H image, its pixels row by row. */
	private static int[] pixels(PixelCanvas canvas) {
		Image image = Image.createImage(W, H);
		canvas.paint(image.getGraphics());
		int[] rgb = new int[W * H];
		image.getRGB(rgb, 0, W, 0, 0, W, H);
		return rgb;
	}

	@Test
	public void drawsWithinWhatItMeasures() {
		TextFont font = new TextFont();
		Rect box = new Rect();
		box.set(0, 0, W, H);
		GameState.setTextBox(font, box);
		GameState.applyStyle(font, 1, -1);
		byte[] text = "Hello W\0ignored".getBytes();
		int width = font.measure(text, 1);
		assertEquals(width, font.measure("Hello W".getBytes(), 1));
		PixelCanvas canvas = new PixelCanvas(W, H);
		font.drawText(canvas, 10, 5, text, 0, 8);
		int[] b = drawn(canvas);
		assertTrue(b[0] >= 10 && b[2] < 10 + width && b[2] > 10 + width / 2);
		assertTrue(b[1] >= 5 && b[3] < 5 + font.currentLineHeight());
		// Centred across the box (32), the text is as far from both sides.
		canvas.fill(0);
		font.drawText(canvas, 0, 0, text, 0, 32);
		int[] c = drawn(canvas);
		assertEquals((W - width) / 2 + b[0] - 10, c[0], 1);
		// The box clips what is drawn.
		canvas.fill(0);
		box.set(0, 0, 10 + width / 2, H);
		GameState.setTextBox(font, box);
		font.drawText(canvas, 10, 5, text, 0, 8);
		assertTrue(drawn(canvas)[2] < 10 + width / 2);
	}

	@Test
	public void wrapsToTheBoxAndMeasuresTheWidestLine() {
		TextFont font = new TextFont();
		Rect box = new Rect();
		box.set(0, 0, 60, H);
		GameState.setTextBox(font, box);
		byte[] text = "aaa bbb ccc ddd".getBytes();
		int line = font.measure("aaa bbb".getBytes(), 0);
		assertTrue(line <= 60 && font.measure(text, 0) > 60);
		assertEquals(line, font.measure("aaa bbb\nccc".getBytes(), 0));
		// A style code switches the font, and its font id 0 does not end the text.
		byte[] styled = "a\f\u0001=bc\f\u0000=d\0e".getBytes();
		assertEquals(TextFont.getFont(0).stringWidth("ad") + TextFont.getFont(1).stringWidth("bc"), font.measure(styled, 0));
		assertEquals(2 * font.currentLineHeight(), font.textHeight(text, 0, text.length));
		PixelCanvas canvas = new PixelCanvas(W, H);
		font.drawText(canvas, 0, 0, text, 0, 8);
		int[] b = drawn(canvas);
		assertTrue(b[2] < 60 && b[3] >= font.currentLineHeight());
	}

	@Test
	public void anOutlinePartlyOffTheCanvasDrawsOnlyItsOwnEdges() {
		PixelCanvas canvas = new PixelCanvas(W, H);
		Rect r = new Rect();
		r.set(-10, -10, 50, 30);
		canvas.drawRect(r, -1, false);
		int[] rgb = pixels(canvas);
		assertEquals("no edge along the top", 0, rgb[5] & 0xffffff);
		assertEquals("no edge along the left", 0, rgb[5 * W] & 0xffffff);
		assertEquals("its right edge", 0xffffff, rgb[5 * W + 40] & 0xffffff);
		assertEquals("its bottom edge", 0xffffff, rgb[20 * W + 5] & 0xffffff);
	}
}
