package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The pause menu in a match: resume, scorecards, options, help, and quit with its confirmation. */
public class PauseMenuTest extends MidletHarness {
	static GameScreen match() throws Exception {
		return (GameScreen) scene(2);
	}

	/** The text id of the entry selected in the match's open menu. */
	static int entry() throws Exception {
		MenuManager menu = GameScreen.menu;
		return menu.itemSlots[menu.rowSlots[match().currentMenu].index].itemId;
	}

	/** Opens the pause menu and picks the entry with the text id. */
	static void pick(int id) throws Exception {
		press(SOFT_LEFT);
		choose(id);
	}

	static void choose(int id) throws Exception {
		assertEquals("the pause menu", 0, match().currentMenu);
		// Up first, then down, at most 7 presses each, so the entry is found wherever the
		// selection starts.
		for (int i = 0; i < 7 && entry() != id; i++)
			press(UP);
		for (int i = 0; i < 7 && entry() != id; i++)
			press(DOWN);
		assertEquals(id, entry());
		press(FIRE);
	}

	/** Quick match through the toss and the tutorial (skipped) to the first delivery. */
	static GameScreen toPlay() throws Exception {
		toMenu(SOFT_RIGHT);
		return quickMatch();
	}

	/** From the main menu, as toPlay. */
	static GameScreen quickMatch() throws Exception {
		press(FIRE, RIGHT, SOFT_LEFT, SOFT_LEFT, FIRE);
		waitFor("the toss", () -> scheduler().getCurrent() == 2 && match().currentMenu == 15, 6000);
		pressUntil("the toss result", FIRE, () -> match().currentMenu == 16);
		pressUntil("the team sheet", FIRE, () -> match().currentMenu == 17);
		pressUntil("the tutorial", FIRE, () -> match().playState == 10);
		pressUntil("the first ball", SOFT_RIGHT, () -> inPlay(match()));
		return match();
	}

	/** A ball under way (states 1 to 9): the computer bowls at once, so state 1 may pass quickly. */
	static boolean inPlay(GameScreen game) {
		return game.playState >= 1 && game.playState < 10;
	}

	/** Presses the key, once a second, until the condition holds: a key sent during a scene switch is lost. */
	static void pressUntil(String what, int key, Condition condition) throws Exception {
		// Up to 6 presses, each followed by up to 1 s of polling every 20 ms.
		for (int i = 0; i < 6 && !condition.holds(); i++) {
			press(key);
			for (int j = 0; j < 50 && !condition.holds(); j++)
				Thread.sleep(20);
		}
		assertTrue(what, condition.holds());
	}

	@Test
	public void pauseMenuResumesShowsAndQuits() throws Exception {
		GameScreen game = toPlay();
		press(SOFT_LEFT);
		// paused is a private static, read by reflection with no owner.
		assertEquals("the match stands still", true, field(GameScreen.class, "paused", null));
		choose(23);
		assertEquals("resumed", -1, game.currentMenu);
		assertEquals(false, field(GameScreen.class, "paused", null));
		assertTrue("the ball goes on", game.playState >= 1);

		int side = GameScreen.engine.controlMode;
		pick(24);
		waitFor("Swap Sides: the user plays the other side", () -> GameScreen.engine.controlMode == 1 - side, 3000);
		// All 240 × 150 = 36000 pixels of the strip lit means no black gap in the ground before
		// state 6.
		waitFor("the ground drawn while the ball is under way", () -> inPlay(game) && game.playState < 6
				&& lit(0, 20, GameState.screenWidth, 150) == GameState.screenWidth * 150, 6000);

		pick(26);
		assertEquals("the scorecards", 8, game.currentMenu);
		press(FIRE);
		assertEquals("the batting card", 2, game.currentMenu);
		press(SOFT_RIGHT, SOFT_RIGHT);
		choose(23);
		assertEquals("resumed", -1, game.currentMenu);

		pick(15);
		assertEquals("the options", 6, game.currentMenu);
		boolean sound = SoundManager.soundEnabled;
		press(FIRE);
		assertEquals(!sound, SoundManager.soundEnabled);
		press(SOFT_RIGHT);
		choose(23);

		pick(16);
		assertEquals("the help", 11, game.currentMenu);
		press(SOFT_RIGHT);
		choose(23);

		pick(37);
		assertEquals("the quit question", 7, game.currentMenu);
		Rect text = GameState.textView.area;
		// The quit text must be wider than 100 px and end above the bottom frame image.
		assertTrue("the question shown above the bottom frame", text.width > 100
				&& text.top + text.height <= GameState.screenHeight - MenuManager.frameImage.height);
		press(SOFT_RIGHT);
		assertEquals("No goes back", 0, game.currentMenu);
		choose(37);
		press(FIRE);
		assertEquals("only the Yes key quits", 7, game.currentMenu);
		press(SOFT_LEFT);
		waitFor("the main menu", () -> scheduler().getCurrent() == 1, 5000);
	}
}
