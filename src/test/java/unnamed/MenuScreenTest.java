/*
 * Runs MenuScreen on a hand-built game in a three-slot Scheduler, with menus in slot 1 and an
 * empty entity in slot 2 that receives the match. MicroEmulator is a proxy that logs every method
 * called on it and answers getRecordStoreManager with one in-memory store shared by the class.
 * Each test feeds flags through keys, one onUpdate per flag. It follows currentState, the selected
 * item id and the soft-key labels.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

import Default.CricketMidlet;

/**
 * The front end's paths through MenuScreen's key handling, with the menus drawn each step.
 */
public class MenuScreenTest {
	/**
	 * Method names each followed by a space; the exit test looks for notifyDestroyed in it.
	 */
	static final StringBuffer emulator = new StringBuffer();

	@BeforeClass
	public static void device() {
		Lcdui.setUp();
		final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, method, args) -> {
					emulator.append(method.getName()).append(' ');
					// Only getRecordStoreManager gets a value back; every other call on the proxy
					// returns null.
					return method.getName().equals("getRecordStoreManager") ? stores : null;
				}));
	}

	Scheduler scheduler;
	MenuScreen menus;
	GameState game;
	/**
	 * The quick match test ends by checking the scheduler has moved to this entity's slot.
	 */
	final Entity match = new Entity() {
	};

	@Before
	public void setUp() {
		CricketMidlet.screen = new GameCanvas(new CricketMidlet());
		game = new GameState();
		GameState.texts = new String[GameState.lookupSize(39936)];
		GameState.loadTexts(39936, GameState.texts);
		GameState.hints = new String[GameState.lookupSize(39937)];
		GameState.loadTexts(39937, GameState.hints);
		GameState.screenWidth = 240;
		GameState.screenHeight = 400;
		GameState.screenRect.set(0, 0, 240, 400);
		GameState.graphics = new PixelCanvas(240, 400);
		game.reset();
		game.squadTable.openResource(18432, null);
		// Clearing the cached instance makes getInstance build a new SaveManager for this test.
		SaveManager.instance = null;
		GameState.savedGames = SaveManager.getInstance();
		scheduler = new Scheduler();
		scheduler.initSlots(3, game);
		menus = new MenuScreen();
		scheduler.setSlot(1, menus, null);
		scheduler.setSlot(2, match, null);
		scheduler.requestSwitch(1, true);
		// One update makes the requested switch take effect, so every test starts in state 0 with
		// item 14 selected.
		scheduler.update();
	}

	/**
	 * Each flag is followed by its own onUpdate, so events are handled one at a time in order.
	 */
	private void keys(int... events) {
		for (int i = 0; i < events.length; i++) {
			scheduler.setFlag(events[i]);
			menus.onUpdate();
		}
	}

	/**
	 * The row for the present state gives the selected slot index, and that slot holds the item's
	 * text id.
	 */
	private int selected() {
		return menus.menu.itemSlots[menus.menu.rowSlots[MenuScreen.currentState].index].itemId;
	}

	@Test
	public void mainMenuPagesAndTheExitPrompt() {
		assertEquals(0, MenuScreen.currentState);
		assertEquals(14, selected());
		assertEquals("Select", SoftKeyOverlay.leftLabel);
		keys(1);
		assertEquals("up wraps to the last item", 18, selected());
		keys(6, 6, 24, 6);
		assertEquals(16, selected());
		keys(8);
		assertEquals("help", 2, MenuScreen.currentState);
		assertEquals("Back", SoftKeyOverlay.rightLabel);
		keys(29, 6);
		assertEquals(17, selected());
		keys(21, 2, 5, 27, 1);
		assertEquals("about", 3, MenuScreen.currentState);
		assertTrue("the cheat keys", GameState.cheatsEnabled);
		keys(29, 6);
		assertEquals(18, selected());
		keys(27);
		assertEquals("exit prompt", 4, MenuScreen.currentState);
		assertEquals("Yes", SoftKeyOverlay.leftLabel);
		// Neither flag 8 nor 21 answers the prompt; 29 leaves it without ending the MIDlet, as the
		// log shows.
		keys(8, 21);
		assertEquals("only Yes answers it", 4, MenuScreen.currentState);
		keys(29);
		assertEquals(0, MenuScreen.currentState);
		assertEquals(-1, emulator.indexOf("notifyDestroyed"));
		// Selecting the exit item again and then Yes is what reaches notifyDestroyed on the proxy.
		keys(27, 27);
		assertTrue("Yes ends the MIDlet", emulator.indexOf("notifyDestroyed") >= 0);
	}

	@Test
	public void optionsToggleTheSoundAndTheSecondOption() {
		SoundManager.soundEnabled = true;
		// Set directly so the toggles start from known ids; the second option flips between 21 and
		// 22.
		GameState.soundOptionId = 19;
		GameState.toggleOptionId = 21;
		keys(6, 6, 27);
		assertEquals(5, MenuScreen.currentState);
		keys(27);
		assertFalse(SoundManager.soundEnabled);
		assertEquals(20, selected());
		keys(27);
		assertTrue(SoundManager.soundEnabled);
		assertEquals(19, selected());
		keys(6, 27);
		assertEquals(22, GameState.toggleOptionId);
		assertEquals(22, selected());
		keys(29);
		assertEquals(0, MenuScreen.currentState);
	}

	@Test
	public void quickMatchPicksTeamsAndOversThenHandsOver() {
		// With nothing saved, selecting the first item goes straight to the team pick in game mode
		// 0.
		keys(27);
		assertEquals("no save: straight to the team pick", 9, MenuScreen.currentState);
		assertEquals(0, game.gameMode);
		keys(5);
		assertEquals(1, GameState.firstTeam);
		TeamRoster.Team side = GameState.squads.sides[0];
		assertEquals("the 14 names' bytes", 117, side.nameBytes);
		assertEquals("Player 1", new String(side.players[0].name));
		assertTrue(side.players[6].hasTag(2) && !side.players[0].hasTag(2));
		keys(2, 2);
		// From team 1, two lefts go to 0 and then wrap to 7, the last of eight.
		assertEquals("left wraps to the last team", 7, GameState.firstTeam);
		keys(5, 5, 27);
		assertEquals(12, MenuScreen.currentState);
		// Seven entries, eight teams less the first; with team 7 first, the opponent defaults to
		// team 0.
		assertEquals(7, menus.menu.rowSlots[12].count);
		assertEquals("the first team is left out", 0, GameState.awayTeam);
		keys(2);
		assertEquals(7, GameState.awayTeam);
		keys(27, 6, 6);
		assertEquals(16, MenuScreen.currentState);
		keys(29);
		assertEquals(12, MenuScreen.currentState);
		// Up from the first length wraps to the last, which gives 50 overs.
		keys(27, 1, 27);
		assertEquals(50, GameState.overs);
		assertEquals(17, MenuScreen.currentState);
		assertTrue(GameCanvas.loading);
		assertEquals(1, scheduler.getCurrent());
		// Loading is under way but the scheduler still shows slot 1; one onUpdate with the timer
		// set and one scheduler update finish the switch to slot 2.
		GameState.frameTimer.totalSec = FixedMath.half;
		menus.onUpdate();
		scheduler.update();
		assertEquals("the match scene", 2, scheduler.getCurrent());
	}

	@Test
	public void tournamentIntroAndTable() {
		// One down selects the tournament; with no save, this shows its intro in mode 1 with eight
		// teams.
		keys(6, 27);
		assertEquals("no save: the intro", 7, MenuScreen.currentState);
		assertEquals(1, game.gameMode);
		assertEquals(8, GameState.tournament.teamCount);
		keys(29);
		assertEquals(0, MenuScreen.currentState);
		keys(27, 27);
		assertEquals(9, MenuScreen.currentState);
		keys(27);
		assertEquals("the group table", 8, MenuScreen.currentState);
		keys(29, 27, 27);
		assertEquals(16, MenuScreen.currentState);
		keys(29);
		assertEquals(8, MenuScreen.currentState);
		keys(27, 27);
		// Here the match length is 5 overs without it ever being picked from a list.
		assertEquals(5, GameState.overs);
		assertEquals(17, MenuScreen.currentState);
	}

	@Test
	public void aSavedMatchOffersNewOrResume() {
		// A stored match makes the first main menu item lead to the new-or-resume page, state 6.
		MatchData card = new MatchData();
		card.allocate(11, 3);
		GameState.savedGames.storeMatch(card, new MatchSettings());
		keys(27);
		assertEquals(6, MenuScreen.currentState);
		assertEquals("Next", SoftKeyOverlay.leftLabel);
		keys(27);
		assertFalse(game.resumeGame);
		assertEquals(9, MenuScreen.currentState);
		keys(29);
		assertEquals("back to new or resume", 6, MenuScreen.currentState);
		// Down then select picks resume, which skips the team pick and goes straight to state 17.
		keys(6, 27);
		assertTrue(game.resumeGame);
		assertEquals("resume goes to the match", 17, MenuScreen.currentState);
	}
}
