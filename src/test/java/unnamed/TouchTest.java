/*
 * Answers the sound question and moves through the main menu by touch alone, using the key
 * rectangles in GameState.buttons.buttonRects. touch taps a rectangle in one go, while key 1 is
 * pressed and released by hand so the highlight can be checked while it is held and after it is
 * let go.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The touch pad and soft keys (GameCanvas.pointerPressed/Released), from the question on. */
public class TouchTest extends MidletHarness {
	@Test
	public void touchKeysAnswerAndNavigate() throws Exception {
		LoadingScene loading = toQuestion();
		int[][] keys = GameState.buttons.buttonRects;
		touch(keys[6]);
		assertFalse("the right soft key is No", SoundManager.soundEnabled);
		waitFor("the title", () -> loading.phase == 3, 3000);
		touch(keys[0]);
		waitFor("the main menu", () -> scheduler().getCurrent() == 1 && !GameCanvas.loading, 3000);
		MenuScreen menus = (MenuScreen) scene(1);
		// Presses 5 pixels inside key 1's corner; the selection moves while the pointer is still
		// down.
		midlet().getDisplayAccess().pointerPressed(keys[1][0] + 5, keys[1][1] + 5);
		Thread.sleep(100);
		assertTrue(SoftKeyOverlay.highlighted);
		assertEquals("up wraps to Exit", 18, selected(menus));
		midlet().getDisplayAccess().pointerReleased(keys[1][0] + 5, keys[1][1] + 5);
		Thread.sleep(100);
		assertFalse(SoftKeyOverlay.highlighted);
		// After the release the overlay keeps -100 as pressedKey and the menu's state returns to
		// 0.
		assertEquals(-100, SoftKeyOverlay.pressedKey);
		assertEquals("the key is let go", 0, menus.state);
		// A zero-sized tap at 120, 100 must leave the selection on Exit.
		touch(new int[] { 120, 100, 0, 0 });
		assertEquals("off the keys nothing moves", 18, selected(menus));
		touch(keys[5]);
		assertEquals("the left soft key selects", 4, MenuScreen.currentState);
		touch(keys[6]);
		assertEquals(0, MenuScreen.currentState);
		touch(keys[2]);
		assertEquals(14, selected(menus));
	}
}
