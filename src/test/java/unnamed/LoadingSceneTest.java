/*
 * Builds the game by hand and steps a three-slot Scheduler one update at a time, with the loading
 * scene in slot 0 and an empty entity in slot 1. It needs the text table, a 240x400 PixelCanvas
 * and a reset GameState. Flags stand for key events, and each step can force the scene's timer to
 * read as expired.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start-up scene's phases as GameCanvas sets them up: splash, second splash, the sound
 * question, the title, then the switch to the menus in slot 1.
 */
public class LoadingSceneTest {
	@BeforeClass
	public static void device() {
		Lcdui.setUp();
	}

	/**
	 * Setting elapsed to 3000 ms makes the current phase's wait count as over, and the 2 ms sleep
	 * lets the clock move between updates.
	 */
	private static void step(Scheduler scheduler, LoadingScene scene, boolean timeUp) throws InterruptedException {
		if (timeUp) {
			scene.elapsed = 3000L;
		}
		Thread.sleep(2L);
		scheduler.update();
	}

	@Test
	public void phasesRunUpToTheMenus() throws InterruptedException {
		new GameCanvas(null);
		GameState game = new GameState();
		GameState.texts = new String[GameState.lookupSize(39936)];
		GameState.loadTexts(39936, GameState.texts);
		GameState.screenWidth = 240;
		GameState.screenHeight = 400;
		GameState.screenRect.set(0, 0, 240, 400);
		GameState.graphics = new PixelCanvas(240, 400);
		game.reset();
		Scheduler scheduler = new Scheduler();
		scheduler.initSlots(3, game);
		Settings settings = new Settings();
		settings.repeating = true;
		// The last assertion relies on this: leaving slot 0 disposes the scene, so its game
		// reference ends up null.
		settings.disposeOnLeave = true;
		settings.delay = 0L;
		LoadingScene scene = new LoadingScene();
		scheduler.setSlot(0, scene, settings);
		scheduler.setSlot(1, new Entity() {
		}, null);
		scheduler.requestSwitch(0, true);
		step(scheduler, scene, false);
		assertEquals(0, scene.phase);
		assertEquals(400, scene.bgImage.height);
		// A key during the first splash; the two plain steps after it show the phase stays 0 until
		// the question is up.
		scheduler.setFlag(27);
		step(scheduler, scene, false);
		step(scheduler, scene, false);
		assertEquals("keys wait for the question", 0, scene.phase);
		// A time-up step followed by a plain one is what moves the phase on, here from 0 to 1 and
		// next from 1 to 2.
		step(scheduler, scene, true);
		step(scheduler, scene, false);
		assertEquals(1, scene.phase);
		step(scheduler, scene, true);
		step(scheduler, scene, false);
		assertEquals(2, scene.phase);
		assertEquals("Yes", SoftKeyOverlay.leftLabel);
		// Unlike the splashes, an expired timer does not end the question phase.
		step(scheduler, scene, true);
		assertEquals("the question waits for an answer", 2, scene.phase);
		// Flag 29 answers the question with sound off, and the next update moves to the title,
		// phase 3, clearing the left label.
		scheduler.setFlag(29);
		assertFalse(SoundManager.soundEnabled);
		step(scheduler, scene, false);
		assertEquals(3, scene.phase);
		assertNotNull(scene.bgImage);
		assertEquals("", SoftKeyOverlay.leftLabel);
		// Two updates after flag 21 are needed before the scheduler reports slot 1.
		scheduler.setFlag(21);
		step(scheduler, scene, false);
		step(scheduler, scene, false);
		assertEquals(1, scheduler.getCurrent());
		assertNull("the scene is released", scene.game);
	}
}
