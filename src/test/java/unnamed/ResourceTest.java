/*
 * Checks loading by numeric id: an id with nothing behind it gives null, three sheets decode at
 * 240x400, and the soft-key atlas covers every region cut from it. It also checks that a cut-short
 * table is refused and that a hand-built image decodes 3-bit pixels. Sound calls must run without
 * an audio device, and text tables take the size given by lookupSize.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceTest {
	@BeforeClass
	public static void device() {
		Lcdui.setUp();
	}

	@Test
	public void idsNameTheirResources() throws Exception {
		// Id 1 has nothing behind it: both calls return null rather than throwing.
		assertNull(ResourceLoader.load(1));
		assertNull(ResourceLoader.openStream(1));
		assertEquals('R', ResourceLoader.openStream(34816).read());
		ResourceLoader.release();
		int[] sheets = { 28672, 22529, 25601 };
		for (int i = 0; i < sheets.length; i++) {
			JumpImageDecoder image = new JumpImageDecoder();
			assertTrue(image.openResource(sheets[i], null));
			assertEquals(240, image.width);
			assertEquals(400, image.height);
		}
		// The soft-key atlas holds every region SoftKeyOverlay cuts out of it.
		Image atlas = ResourceLoader.loadImage(1026);
		for (int i = 0; i < SoftKeyOverlay.regions.length; i++) {
			int[] r = SoftKeyOverlay.regions[i];
			assertTrue(r[0] + r[2] <= atlas.getWidth() && r[1] + r[3] <= atlas.getHeight());
		}
	}

	@Test
	public void aTableCutShortIsRefused() {
		StringBuffer table = new StringBuffer();
		for (int i = 0; i < 100; i++) table.append("a\tb\r\n");
		CsvParser parser = new CsvParser();
		// A hundred whole rows then a lone "c" with no line end: openBytes returns false and
		// leaves no cells.
		assertFalse(parser.openBytes(table.append("c").toString().getBytes(), null));
		assertNull(parser.cells);
	}

	@Test
	public void pixelsOfThreeBitsArePackedTwoToAByte() {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// The 15-byte signature the decoder reads first.
		out.write("Jump Image v1.0".getBytes(), 0, 15);
		// chunks: a length and an opcode, little-endian; a header of 10 x 1, one palette of 8
		chunk(out, 0, 0x484A, new int[] { 10, 0, 1, 0, 1, 0, 3 });
		chunk(out, 24, 0x504A, new int[24]);
		// The low six bits of each byte hold two pixels, upper three first: 0x1C is 011 100,
		// giving 3 then 4, so five bytes give ten pixels.
		chunk(out, 5, 0x444A, new int[] { 0x0A, 0x1C, 0x2E, 0x38, 0x0A });
		JumpImageDecoder image = new JumpImageDecoder();
		assertTrue(image.openBytes(out.toByteArray(), null));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 0, 1, 2 }, image.indices[0]);
	}

	private static void chunk(java.io.ByteArrayOutputStream out, int length, int opcode, int[] data) {
		// The length goes out as one byte and three zeros, so only lengths under 256 fit; the
		// opcode goes low byte first, 0x484A as 4A then 48.
		int[] head = { length, 0, 0, 0, opcode & 0xff, opcode >> 8 };
		for (int i = 0; i < head.length; i++) out.write(head[i]);
		for (int i = 0; i < data.length; i++) out.write(data[i]);
	}

	@Test
	public void soundWithoutAudioDeviceStaysQuiet() {
		SoundChannels channels = new SoundChannels(null, 4);
		int[] tracks = { 34816, 36864, 37888, 35840 };
		for (int i = 0; i < 4; i++) {
			channels.configure(i, tracks[i], i == 0 ? -1 : 1, 0);
		}
		// Channel 1 now points at id 1, which loads nothing, so after play it is not busy.
		channels.configure(1, 1, 1, 0);
		channels.play(0);
		channels.play(1);
		assertFalse(channels.isBusy(1));
		// After stop, channel 0 is not busy either.
		channels.stop();
		assertFalse(channels.isBusy(0));
	}

	@Test
	public void textTablesLoadAsSizedByLookup() {
		String[] texts = new String[GameState.lookupSize(39936)];
		GameState.loadTexts(39936, texts);
		assertTrue(texts.length > 208);
		assertEquals("", texts[0]);
		int[] used = { 95, 96, 97, 102, 103, 153, 161, 168, 171, 178, 181, 182 };
		for (int i = 0; i < used.length; i++) {
			assertTrue(texts[used[i]].length() > 0);
		}
		// Entry 153 holds a real line break and no backslash.
		assertTrue(texts[153].indexOf('\n') > 0);
		assertTrue(texts[153].indexOf('\\') < 0);
		String[] hints = new String[3];
		// The array is shorter than lookupSize says, yet loadTexts fills it without failing and
		// sets the third entry.
		GameState.loadTexts(39937, hints);
		assertNotNull(hints[2]);
		assertTrue(GameState.lookupSize(39937) > 57);
	}
}
