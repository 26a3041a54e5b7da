/*
 * Plays the real MIDlet with keys from the main menu into options. It toggles sound twice and the
 * second option once, then leaves with the right soft key.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Options from the main menu: the sound and the second option toggle, Back returns. */
public class OptionsTest extends MidletHarness {
	@Test
	public void optionsToggleSoundAndTheSecondOption() throws Exception {
		MenuScreen menus = toMenu(SOFT_LEFT);
		int toggle = GameState.toggleOptionId;
		press(DOWN, DOWN, FIRE);
		assertEquals(5, MenuScreen.currentState);
		assertEquals("sound is on", 19, selected(menus));
		press(FIRE);
		assertFalse(SoundManager.soundEnabled);
		assertEquals(20, selected(menus));
		press(FIRE);
		assertTrue(SoundManager.soundEnabled);
		press(DOWN, FIRE);
		// The option's two ids add up to 43, so 21 becomes 22 and 22 becomes 21.
		assertEquals(43 - toggle, GameState.toggleOptionId);
		press(SOFT_RIGHT);
		assertEquals(0, MenuScreen.currentState);
	}
}
