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
		assertNull(ResourceLoader.load(1));
		assertNull(ResourceLoader.openStream(1));
		assertEquals('R', ResourceLoader.openStream(34816).read());
		ResourceLoader.release();
		int[] sheets = { 28672, 22529, 25601 };
		for (int i = 0; i < sheets.length; i++) {
			JumpImageDecoder image = new JumpImageDecoder();
			assertTrue(image.loadImage(sheets[i], null));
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
	public void soundWithoutAudioDeviceStaysQuiet() {
		SoundChannels channels = new SoundChannels(null, 4);
		int[] tracks = { 34816, 36864, 37888, 35840 };
		for (int i = 0; i < 4; i++) {
			channels.configure(i, tracks[i], i == 0 ? -1 : 1, 0);
		}
		channels.configure(1, 1, 1, 0);
		channels.play(0);
		channels.play(1);
		assertFalse(channels.isBusy(1));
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
		assertTrue(texts[153].indexOf('\n') > 0);
		assertTrue(texts[153].indexOf('\\') < 0);
		String[] hints = new String[3];
		GameState.loadTexts(39937, hints);
		assertNotNull(hints[2]);
		assertTrue(GameState.lookupSize(39937) > 57);
	}
}
