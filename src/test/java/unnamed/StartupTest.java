/*
 * Starts the MIDlet and follows LoadingScene through its phases, first splash 0, second splash 1,
 * sound question 2, title 3, then waits for the main menu, checking the soft-key labels, the sound
 * setting and the music.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Loading, both splash screens, the sound question (Yes), the title, then the main menu. */
public class StartupTest extends MidletHarness {
	@Test
	public void splashesQuestionTitleThenMenu() throws Exception {
		start();
		LoadingScene loading = (LoadingScene) scene(0);
		assertEquals(0, loading.phase);
		// Both keys are pressed during the first splash and the phase must still be 0 right after.
		press(FIRE, SOFT_LEFT);
		assertEquals("keys do not skip the splash", 0, loading.phase);
		waitFor("the second splash", () -> loading.phase == 1, 5000);
		waitFor("the sound question", () -> "Yes".equals(SoftKeyOverlay.leftLabel), 5000);
		assertEquals(2, loading.phase);
		assertEquals("No", SoftKeyOverlay.rightLabel);
		assertTrue("the question is drawn", lit(0, 190, 240, 20) > 0);
		// Yes is the left soft key; the title phase then shows an empty left label until a key is
		// pressed.
		press(SOFT_LEFT);
		assertTrue(SoundManager.soundEnabled);
		waitFor("the title", () -> loading.phase == 3, 3000);
		assertEquals("", SoftKeyOverlay.leftLabel);
		press(FIRE);
		waitFor("the main menu", () -> scheduler().getCurrent() == 1, 3000);
		assertNull("the loading scene is released", scene(0));
		assertEquals(0, MenuScreen.currentState);
		assertEquals("the menu music", 0, SoundManager.currentSound);
		waitFor("the menu's soft keys", () -> "Select".equals(SoftKeyOverlay.leftLabel), 3000);
	}
}
