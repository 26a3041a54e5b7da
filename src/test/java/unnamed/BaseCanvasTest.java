/*
 * Checks that BaseCanvas turns key presses into numbered events for the scheduler's active scene
 * and sets and clears that scene's state bits. The canvas has empty updateFrame and render; the
 * scheduler gets one slot holding a scene that records each event it receives.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class BaseCanvasTest {
	@BeforeClass
	public static void device() {
		// The headless device must exist before any Canvas is built.
		Lcdui.setUp();
	}

	static final class Scene extends Entity {
		final StringBuffer events = new StringBuffer();

		public void onEvent(int event) {
			events.append(event).append(' ');
		}
	}

	@Test
	public void keysBecomeTheScenesEventFlags() {
		BaseCanvas canvas = new BaseCanvas(null) {
			public void updateFrame() {
			}

			public void render(Graphics g) {
			}
		};
		Scheduler scheduler = new Scheduler();
		scheduler.initSlots(1, null);
		Scene scene = new Scene();
		scheduler.setSlot(0, scene, null);
		// The requested switch only takes effect on update, which makes the scene the one
		// receiving key events.
		scheduler.requestSwitch(0, false);
		scheduler.update();
		int[] keys = { canvas.getKeyCode(Canvas.UP), canvas.getKeyCode(Canvas.LEFT), canvas.getKeyCode(Canvas.RIGHT),
				canvas.getKeyCode(Canvas.DOWN), canvas.getKeyCode(Canvas.FIRE), Canvas.KEY_NUM2, Canvas.KEY_NUM4,
				Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM8, -6, -7 };
		for (int i = 0; i < keys.length; i++) {
			canvas.keyPressed(keys[i]);
		}
		// Twelve keys give twelve events, in press order.
		assertEquals("1 2 5 6 8 18 20 21 22 24 27 29 ", scene.events.toString());
		assertTrue(scene.state != 0);
		for (int i = 0; i < keys.length; i++) {
			canvas.keyReleased(keys[i]);
		}
		// Releasing every pressed key clears all the state bits again.
		assertEquals(0, scene.state);
	}
}
