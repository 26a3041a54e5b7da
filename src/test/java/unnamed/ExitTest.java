/*
 * Walks the exit prompt: FIRE is ignored and the right soft key returns to the menu with Exit
 * still selected; two left soft key presses then end the MIDlet, and the game loop's private
 * running flag, read by reflection, must be false.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Default.CricketMidlet;

/** Exit asks first: No keeps the game, Yes ends the MIDlet and its loop. */
public class ExitTest extends MidletHarness {
	@Test
	public void exitPromptNoThenYes() throws Exception {
		MenuScreen menus = toMenu(SOFT_RIGHT);
		press(UP, FIRE);
		assertEquals(4, MenuScreen.currentState);
		assertEquals("Yes", SoftKeyOverlay.leftLabel);
		press(FIRE, SOFT_RIGHT);
		assertEquals("FIRE does not answer, No goes back", 0, MenuScreen.currentState);
		assertEquals(18, selected(menus));
		press(SOFT_LEFT, SOFT_LEFT);
		waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != CricketMidlet.instance, 3000);
		assertEquals("the game loop stops", false, field(BaseCanvas.class, "running", GameCanvas.getInstance()));
	}
}
