package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Help from the main menu shows its text; Back returns to the menu on Help. */
public class HelpTest extends MidletHarness {
	@Test
	public void helpPageAndBack() throws Exception {
		MenuScreen menus = toMenu(SOFT_RIGHT);
		int menuText = lit(0, 150, 240, 80);
		press(DOWN, DOWN, DOWN);
		assertEquals(16, selected(menus));
		press(FIRE);
		assertEquals(2, MenuScreen.currentState);
		assertEquals("Back", SoftKeyOverlay.rightLabel);
		// The text appears only after the page switch, so the box is polled until its lit-pixel
		// count differs from the menu's.
		waitFor("the help text", () -> lit(0, 150, 240, 80) != menuText, 2000);
		press(SOFT_RIGHT);
		assertEquals(0, MenuScreen.currentState);
		assertEquals(16, selected(menus));
	}
}
