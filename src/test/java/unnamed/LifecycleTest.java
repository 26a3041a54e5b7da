/*
 * Drives the real MIDlet to the main menu, pauses it, and checks that neither frames nor a touch
 * get through while it is paused. It then resumes, checks both work again, and destroys the
 * MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The MIDlet paused (hideNotify), resumed (showNotify) and destroyed, as the phone does it. */
public class LifecycleTest extends MidletHarness {
	@Test
	public void pauseResumeDestroy() throws Exception {
		MenuScreen menus = toMenu(SOFT_LEFT);
		GameCanvas canvas = GameCanvas.getInstance();
		// Taken before the pause so the same rectangle is touched in both phases.
		int[] down = GameState.buttons.buttonRects[2];
		midlet().pauseApp();
		assertTrue(canvas.busy);
		// Lets the pause settle before the frame timer is sampled, so the later equality only
		// covers time spent paused.
		Thread.sleep(100);
		int time = GameState.frameTimer.totalSec;
		touch(down);
		Thread.sleep(200);
		assertEquals("no frames while paused", time, GameState.frameTimer.totalSec);
		assertEquals("no touch while paused", 14, selected(menus));
		midlet().startApp();
		waitFor("the game resumed", () -> !canvas.busy, 2000);
		waitFor("frames again", () -> GameState.frameTimer.totalSec != 0, 2000);
		touch(down);
		assertNotEquals(14, selected(menus));
		midlet().destroyApp(true);
		// Read by reflection, as running is private to BaseCanvas.
		assertEquals("the game loop stops", false, field(BaseCanvas.class, "running", canvas));
	}
}
