/*
 * Drives the running MIDlet from the main menu to About and back, checking menu state, selected
 * entry and right soft key label, and waiting until the page has drawn.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** About from the main menu; Back returns to the menu on About. */
public class AboutTest extends MidletHarness {
	@Test
	public void aboutPageAndBack() throws Exception {
		MenuScreen menus = toMenu(SOFT_RIGHT);
		// A reading of the text band taken on the menu; the wait below passes once the same
		// reading differs.
		int menuText = lit(0, 150, 240, 80);
		press(UP, UP);
		assertEquals(17, selected(menus));
		press(FIRE);
		assertEquals(3, MenuScreen.currentState);
		assertEquals("Back", SoftKeyOverlay.rightLabel);
		waitFor("the about text", () -> lit(0, 150, 240, 80) != menuText, 2000);
		press(SOFT_RIGHT);
		assertEquals(0, MenuScreen.currentState);
		assertEquals(17, selected(menus));
	}
}
