/*
 * Each test loads the text table, sets a 240x300 screen and gets a newly allocated MenuManager. It
 * then checks one part: horizontal row layout, the list height under the title, selection wrapping
 * with its action targets, a scrolled window over gapped ids, or the slider's swing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MenuManager's layout and navigation on its own.
 */
public class MenuManagerTest {
	@BeforeClass
	public static void device() {
		Lcdui.setUp();
	}

	MenuManager menu;

	@Before
	public void setUp() {
		GameState.texts = new String[GameState.lookupSize(39936)];
		GameState.loadTexts(39936, GameState.texts);
		GameState.screenWidth = 240;
		GameState.screenHeight = 300;
		GameState.screenRect.set(0, 0, 240, 300);
		menu = new MenuManager();
		// A new manager per test keeps rows configured in one test out of the next.
		menu.allocate(14, 18);
	}

	@Test
	public void aHorizontalRowPutsItsItemsSideBySide() {
		menu.setLayoutMode(1);
		int[] ids = { 161, 162, 163 };
		menu.configureRow(9, ids, null, 60, -1, 3, -1, -1, 2, 6);
		menu.setItems(9, ids, 3);
		// Items sit 30 pixels apart: a first item at x 20 with width 50 puts the second at 100.
		assertEquals(menu.visiblePositions[0].x + menu.itemSlots[0].width + 30, menu.visiblePositions[1].x);
	}

	@Test
	public void aLongListTakesTheRoomUnderTheTitleTab() {
		menu.layoutRows(15);
		int used = GameState.font.lineHeight(1) + menu.reservedSpace + MenuManager.topEdgeImage.height;
		// The mask rounds an odd remainder down to even: with 141 pixels used, 300 minus 141 is
		// 159, so the height must be 158.
		assertEquals((GameState.screenHeight - used) & ~1, menu.contentArea.height);
	}

	@Test
	public void selectionWrapsAndItemTargetsWinOverTheRows() {
		int[] ids = { 14, 31, 15 };
		menu.configureRow(0, ids, new int[] { 6, -1, 5 }, 54, -1, 3, 7, 2, 1, -1);
		menu.setItems(0, ids, 3);
		// Up from the first of three items wraps to index 2, whose own target 5 is the action.
		menu.scrollUp(0);
		assertEquals(2, menu.getSelectedIndex(0));
		assertEquals(5, menu.getActionId(0));
		// Two downs go 2 to 0 to 1; item 1's target is -1, so the row's target 7 is used instead.
		menu.scrollDown(0);
		menu.scrollDown(0);
		assertEquals(1, menu.getSelectedIndex(0));
		assertEquals("the row's own target", 7, menu.getActionId(0));
		assertTrue(menu.hasBackState(0));
		assertEquals(2, menu.getBackStateId(0));
		menu.configureRow(4, null, null, 59, -2, 0, -1, 0, 3, 4);
		// Row 4 has -1 where row 0 has its target 7.
		assertFalse("no target: Yes/No pages stay", menu.isRowActive(4));
		// Nine ids over a window of 8, three of them gaps: 6 items, 5 shown. Up from the first
		// shows the last in the window's last row.
		menu.setMaxVisible(8);
		ids = new int[] { 14, 31, -1, -1, -1, 15, 16, 17, 18 };
		menu.configureRow(1, ids, null, 54, -1, 9, -1, -1, 1, -1);
		menu.setItems(1, ids, 9);
		menu.scrollUp(1);
		// The six real items are numbered 0 to 5 skipping the gaps; selecting 5 with five shown
		// puts the window at items 1 to 5.
		assertEquals(5, menu.getSelectedIndex(1));
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, java.util.Arrays.copyOf(menu.visibleIndexes, menu.visibleCount));
	}

	@Test
	public void theSliderSwingsBetweenItsEnds() {
		GameState.graphics = new PixelCanvas(240, 300);
		JumpImageDecoder image = new JumpImageDecoder();
		image.openResource(27648, null);
		menu.setSlidePosition(-121, 0);
		menu.setScrollStep(2);
		// Starting at x -121 with a step of 2, five hundred frames must keep x between 0 and the
		// screen width less twice the image width less 2.
		for (int i = 0; i < 500; i++) {
			menu.drawSlider(image);
			assertTrue(menu.slidePosition.x + " ", menu.slidePosition.x <= 0
					&& menu.slidePosition.x >= 240 - 2 * image.width - 2);
		}
	}
}
