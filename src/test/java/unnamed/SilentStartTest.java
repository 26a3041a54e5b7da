package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** No to the sound question: the menu stays silent. */
public class SilentStartTest extends MidletHarness {
	@Test
	public void noKeepsTheMenuSilent() throws Exception {
		toMenu(SOFT_RIGHT);
		assertFalse(SoundManager.soundEnabled);
		assertEquals(20, GameState.soundOptionId);
		// The menu is given time to start a track if it were going to.
		Thread.sleep(300);
		assertEquals("no track was played", -1, SoundManager.currentSound);
	}
}
