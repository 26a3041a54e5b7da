package unnamed;

public final class GameScreen extends BaseState {
	public GameState gameState;
	public int hitsLeft;
	public int eventQueue;
	public int ballsRemaining;
	public byte mode;
	public boolean spaceKeyHeld;
	public boolean saved;
	public boolean ballWasRunOut;
	public boolean ballToWicketKeeper;
	public boolean wasMoving;
	public short selectedRow = -1;
	public static MenuList menu;
	public Navigator navigator;
	public Node focusNode;
	public static Game game;
	public Sprite menuSprite;
	public Sprite iconSprite;
	public Sprite barSprite;
	public int deliveryState;
	public int xCenter;
	public Ground ground;
	public Vector2 lowerPoint;
	public Vector2 upperPoint;
	public Vector2 center;
	public byte[] pendingMessage;
	public Node bottomBar;
	public Vector2 cursor;
	public Animator popupAnim;
	public Animator animCenter;
	public Animator animLeft;
	public Vector2 panelSize;
	public Vector2 sidePanelSize;
	public int activePanel;
	public int score;
	public int elapsed;
	public int screenState;
	public int lastState;
	public int menuId;
	public int previousMenuId;
	public int touchOrRetry;
	public int retryCount;
	public boolean isMoving;
	public static boolean isDisplaying;

	/**
	 * Key and menu events arrive as codes; 1/18 and 6/24 scroll, 2/20 and 5/22 step a row left or
	 * right, 8/21/27 select, and 29 goes back.
	 */
	public final void onEvent(int paramInt) {

		// While a menu is open every event goes to the menu and the code returns, so gameplay
		// never sees keys meant for a menu.
		if (menuId != -1) {
			switch (paramInt) {
			case 1:
			case 18:
				int i = 0;
				menu.scrollUp(menuId);
				// These menus are plain lists with no per-entry icon, so the icon is redrawn only
				// for the others and only when the list has entries.
				switch (menuId) {
				case 1:
				case 8:
				case 15:
				case 16:
					i = 1;
					break;
				}
				if (i == 0 && menu.itemCount > 0)
					drawEntryIcon(menuId);
				return;

			case 2:
			case 20:
				i = 0;
				// While the popup of menu 15 is open, left and right keys are ignored so the list
				// under it does not move.
				if (menuId == 15 && popupAnim.open)
					i = 1;
				if (i == 0) {
					menu.moveBackward(menuId);
					if (menuId == 5) {
						// On menu 5 the variant follows the highlighted entry at once as a
						// preview; its text ids start at 185, so id 187 gives variant 2. Only
						// select stores it in Game.variant, and back restores that stored value.
						int j = menu.entries[menu.rows[menuId].selected].textId - 185;
						game.phase.setVariant(j);
						game.update();
					}
				}
				return;

			case 5:
			case 22:
				i = 0;
				if (menuId == 15 && popupAnim.open)
					i = 1;
				if (i == 0) {
					menu.moveForward(menuId);
					if (menuId == 5) {
						int j = menu.entries[menu.rows[menuId].selected].textId - 185;
						game.phase.setVariant(j);
						game.update();
					}
				}
				return;

			case 6:
			case 24:
				i = 0;
				menu.scrollDown(menuId);
				switch (menuId) {
				case 1:
				case 8:
				case 15:
				case 16:
					i = 1;
					break;
				}
				if (i == 0 && menu.itemCount > 0)
					drawEntryIcon(menuId);
				return;

			case 8:
			case 21:
			case 27:
				i = 0;
				if (menuId == 0) {
					// Entry 24 toggles the player between 0 and 1 and starts play directly, so it
					// skips the generic action handling below.
					switch (menu.entries[menu.rows[menuId].selected].textId) {
					case 24:
						switch (game.player) {
						case 0:
							game.player = 1;
							break;
						case 1:
							game.player = 0;
							break;
						}
						i = 1;

						setMuted(false);
						GameState.display.refresh();
						previousMenuId = -1;
						menuId = -1;
						game.innings.paused = true;
						setState(1);
						break;
					}
				} else if (menuId == 6) {
					switch (menu.entries[menu.rows[menuId].selected].textId) {
					case 19:
						// Sound and camera options flip to the other text id so the entry then
						// shows the opposite choice.
						GameState.question = 20;
						SoundSettings.enabled = false;
						gameState.audio.stop();
						break;
					case 20:
						GameState.question = 19;
						SoundSettings.enabled = true;
						gameState.audio.play((byte) 3);
						break;
					case 21:
						GameState.leftCamera = 22;
						break;
					case 22:
						GameState.leftCamera = 21;
						break;
					}
				} else if (menuId == 16 && ballWasRunOut) {

					// Row 0 makes the first team bat, row 1 swaps the two teams.
					if (menu.rows[menuId].selected == 0) {
						GameState.niceMachine = GameState.answer;
						GameState.question2 = GameState.answer2;
					}
					if (menu.rows[menuId].selected == 1) {
						GameState.niceMachine = GameState.answer2;
						GameState.question2 = GameState.answer;
					}
					game.innings.battingTeam = GameState.niceMachine;
					game.innings.bowlingTeam = GameState.question2;
				} else if (menuId == 20) {
					if (saved)
						i = 1;
					// Select keys other than 27 do not follow the menu action on menu 20, and once
					// saved the action is skipped; the save happens at most once until saved is
					// cleared.
					if (paramInt == 21 || paramInt == 8)
						i = 1;
					if (!saved && i == 0) {
						saved = true;
						saveState();
					}
				} else if (menuId == 1) {
					// find the player shown at the selected row of the batsman list
					int picked = 0;
					// The batsman list hides players whose balls faced, divided by the innings
					// scale, have reached this limit; it is a fifth of the total balls, so with
					// 120 balls a player stops being selectable after 24.
					int limit = GameState.totalBalls / 5;
					int passes = 0;
					int found = 0;
					// Each pass walks the lineup in index order and counts only rows that are
					// listed, so the counter matches the menu's selected row; the pass cap ends
					// the loop after lineup.count passes even if no row matches, leaving the first
					// player picked.
					while (found == 0) {

						passes++;

						int row = 0;
						for (int k = navigator.lineup.count - 1; k >= 0; k--) {
							int index = navigator.lineup.count - 1 - k;
							if (navigator.lineup.players[index].id != -1
									&& index != navigator.lineup.currentIndex
									&& navigator.lineup.players[index].ballsFaced / game.innings.scale < limit) {
								if (row == menu.rows[menuId].selected) {
									picked = index;
									found = 1;
								}
								row++;
							}
						}
						if (passes >= navigator.lineup.count)
							found = 1;

					}

					// From is the first batting slot still open to a batsman (no balls faced, or
					// the picked one), and to is the slot of the picked player; moveEntry then
					// shifts the pick into the earliest open slot.
					int from = -1;
					int to = -1;
					for (int k = navigator.size() - 1; k >= 0; k--) {
						int pos = navigator.size() - 1 - k;
						int player = navigator.lineup.order[pos];
						if (from == -1)
							if (navigator.lineup.players[player].ballsFaced == 0 || player == picked)
								if (player != navigator.lineup.currentIndex)
									if (navigator.lineup.players[player].ballsFaced / game.innings.scale < limit)
										from = pos;
						if (to == -1 && player == picked)
							to = pos;
						if (from != -1 && to != -1)
							break;
					}

					GameState.moveEntry(navigator.lineup.order, from, to);
					game.innings.nextBatsman = picked;
					navigator.setBatsmen(game.innings.striker, game.innings.nonStriker, game.innings.nextBatsman);

					// Once a save exists, every change of next batsman is written again so the
					// stored lineup order stays in step.
					if (saved)
						saveState();

				} else if (menuId == 15) {

					// Selecting on menu 15 only opens the popup; the menu action is left for a
					// later event.
					i = 1;

					popupAnim.open = true;
					popupAnim.animating = true;

				} else if (menuId == 7) {
					if (paramInt == 21 || paramInt == 8)
						i = 1;
				} else if (menuId == 5) {
					Game.variant = menu.entries[menu.rows[menuId].selected].textId - 185;
					game.phase.setVariant(Game.variant);
					game.update();
				}
				// A changed target menu is passed as true, staying on the same menu as false.
				if (i == 0 && menu.hasAction(menuId)) {
					int j;
					boolean bool;
					if ((j = menu.getActionId(menuId)) != menuId) {
						bool = true;
					} else {
						bool = false;
					}
					setState(j, bool);
				}
				return;

			case 29:
				i = 0;
				boolean bool = false;
				// Leaving menu 20 before saving passes true to the back transition.
				if (menuId == 20) {
					if (!saved)
						bool = true;
				} else if (menuId == 5) {
					game.phase.setVariant(Game.variant);
					game.update();
				}
				if (menu.hasBack(menuId)) {
					setState(menu.getBackId(menuId), bool);
				}
				return;
			}

			return;
		}
		// Key 27 outside menus returns to state 0 from any screen except 0 and 10, unless the game
		// is busy or a message is pending.
		if (menuId == -1 && !GameFlags.busy && pendingMessage == null && paramInt == 27)
			switch (screenState) {
			case 0:
			case 10:
				break;
			default:
				setState(0, true);
				break;
			}
		if (menuId == -1)
			switch (screenState) {

			case 1:
				// In the play states the select keys are kept out of handleKey, since in states 3
				// and 4 they advance to the next state when controlMode is 1.
				if (game.controlMode == 0 && !game.locked && paramInt != 8
						&& paramInt != 21 && paramInt != 27)
					game.handleKey(paramInt);
				if (game.controlMode == 1)
					if (!game.locked)
						game.opponent.onKey(paramInt);
				return;
			case 3:
				if (game.controlMode == 0 && !game.locked && paramInt != 8
						&& paramInt != 21 && paramInt != 27)
					game.handleKey(paramInt);
				switch (paramInt) {
				case 8:
				case 21:
				case 27:
					if (game.controlMode == 1)
						if (!game.locked)
							setState(4);
					break;
				}
				return;
			case 4:
				if (game.controlMode == 0 && !game.locked && paramInt != 8
						&& paramInt != 21 && paramInt != 27)
					game.handleKey(paramInt);
				switch (paramInt) {
				case 8:
				case 21:
				case 27:
					if (game.controlMode == 1)
						if (!game.locked)
							setState(5);
					break;
				}
				return;
			case 5:
				if (game.controlMode == 0 && !game.locked)
					game.handleKey(paramInt);
				return;
			case 6:
				// Select starts a run only while the screen is not already moving; field keys are
				// passed on either way.
				if (!isMoving) {
					switch (paramInt) {
					case 8:
					case 21:
						if (game.controlMode == 0 && !isMoving)
							game.startRun();
						break;
					}
				}
				game.handleFieldKey(paramInt);
				return;
			case 8:
				switch (paramInt) {
				case 8:
				case 21:
				case 27:
					resetState();

					// After a result, flag 4096 leads to state 2, flags 1024 or 2048 to the save
					// menu 20 with saved cleared, anything else to state 0.
					if (game.innings.hasFlag(4096)) {
						wasMoving = false;
						setState(2, true);
						return;
					}
					if (game.innings.hasFlag(1024) || game.innings.hasFlag(2048)) {
						saved = false;
						setState(20, true);
						return;
					}
					setState(0);
					return;
				default:
					return;
				}

			case 10:
				switch (paramInt) {
				case 1:
				case 18:
					GameState.resultList.scroll(1);
					return;
				case 6:
				case 24:
					GameState.resultList.scroll(2);
					return;
				case 29:
					setState(1);
					break;
				}
			}

	}

	/**
	 * Each power play is set up from the total balls, then the first is made current and active.
	 */
	private static void resetPowerPlays() {
		game.powerPlay1.reset();
		game.powerPlay2.reset();
		game.powerPlay3.reset();
		game.powerPlay1.setup(GameState.totalBalls);
		game.powerPlay2.setup(GameState.totalBalls);
		game.powerPlay3.setup(GameState.totalBalls);
		Tier.set(game.powerPlay1.id);
		game.powerPlay1.active = true;
		game.phase.setPowerPlay(game.powerPlay1.id);
		game.update();
	}

	/**
	 * Counts one more over for the current tier; when its played count reaches its length it is
	 * marked completed and the tier drops to 4, which means no power play.
	 */
	private static void checkPowerPlayCompletion() {
		System.out
				.println("Coming in CheckNresetFieldersOnCompletionofCurrentPowerPlay");
		switch (Tier.current) {

		case 1:
			game.powerPlay1.played++;
			if (game.powerPlay1.length == game.powerPlay1.played) {
				game.powerPlay1.completed = true;
				Tier.set(4);
				if (game.controlMode == 0)
					game.phase.setPowerPlay(4);
				game.update();
			}

			break;
		case 2:
			game.powerPlay2.played++;
			if (game.powerPlay2.length == game.powerPlay2.played) {
				game.powerPlay2.completed = true;
				Tier.set(4);

				if (game.controlMode == 0)
					game.phase.setPowerPlay(4);
				game.update();
			}

			break;
		case 3:
			game.powerPlay3.played++;
			if (game.powerPlay3.length == game.powerPlay3.played) {
				game.powerPlay3.completed = true;
				Tier.set(4);

				if (game.controlMode == 0)
					game.phase.setPowerPlay(4);
				game.update();
			}

			break;
		}
	}

	/**
	 * Starts whichever power play begins at the current over. The third is started only once and
	 * never after completion; an over matching none of them sets tier 4 unless a power play is running.
	 */
	private void checkStartPowerPlay() {
		if (game.innings.currentOver == game.powerPlay1.startOver) {
			Tier.set(game.powerPlay1.id);
			game.powerPlay1.active = true;
			if (game.controlMode == 0) {
				System.out.println("Coming in checkNStartPowerPlay1");
				game.phase.setPowerPlay(game.powerPlay1.id);
			}
			game.update();
			// Marks that a power play just started.
			spaceKeyHeld = true;
			return;
		}
		if (game.innings.currentOver == game.powerPlay2.startOver) {
			Tier.set(game.powerPlay2.id);
			game.powerPlay2.active = true;
			if (game.controlMode == 0) {
				System.out.println("Coming in checkNStartPowerPlay2");
				game.phase.setPowerPlay(game.powerPlay2.id);
			}
			game.update();
			spaceKeyHeld = true;
			return;
		}
		if (game.innings.currentOver == game.powerPlay3.startOver) {
			if (!(game.powerPlay3.active) && !game.powerPlay3.completed) {
				Tier.set(game.powerPlay3.id);
				game.powerPlay3.active = true;
				if (game.controlMode == 0) {
					System.out.println("Coming in checkNStartPowerPlay3");
					game.phase.setPowerPlay(game.powerPlay3.id);
				}
				game.update();
				spaceKeyHeld = true;
			}
		} else if (Tier.current == 4) {
			Tier.set(4);
			if (game.controlMode == 0) {
				System.out.println("Coming in checkNStartPowerPlay*****3");
				game.phase.setPowerPlay(4);
			}
			game.update();
		}
	}

	private static byte[] buildStatusMessage() {

		// Tier 4 has no status text, so null is returned and nothing is shown.
		if (Tier.current != 4) {
			byte[] arrayOfByte = null;
			String str;

			str = new StringBuffer(String.valueOf(GameState.texts[127]))
					.append(" ").append(Tier.current).toString();
			arrayOfByte = str.getBytes();
			return arrayOfByte;
		} else {

			return null;
		}
	}

	/**
	 * Returns every screen field, menu and power play to the start of a match; the order matters
	 * because the ground and lineup are reset before the game is attached to them.
	 */
	private void resetMatch() {
		spaceKeyHeld = false;
		saved = false;
		ballWasRunOut = false;
		ballToWicketKeeper = false;
		wasMoving = true;
		game.innings.paused = false;
		isDisplaying = false;
		menuId = -1;
		previousMenuId = -1;
		touchOrRetry = 0;
		retryCount = 0;
		isMoving = true;
		score = 35;
		elapsed = 0;
		center.set(GameState.screenWidth >> 1, GameState.screenHeight >> 1);
		lowerPoint.set(121, 223);
		upperPoint.set(121, 67);
		ground.reset();
		navigator.reset();
		game.attach(ground, navigator.lineup);
		game.locked = false;

		resetPanel();
		activePanel = 1;
		updateMenuSelection();
		resetBallState();
		resetState();
		initDialog();

		cursor.set(GameState.screenWidth >> 1, GameState.screenHeight >> 1);
		mode = 3;
		game.powerPlay1.reset();
		game.powerPlay2.reset();
		game.powerPlay3.reset();
		game.powerPlay1.setup(GameState.totalBalls);
		game.powerPlay2.setup(GameState.totalBalls);
		game.powerPlay3.setup(GameState.totalBalls);
		Tier.set(game.powerPlay1.id);
		game.powerPlay1.active = true;
		game.phase.setPowerPlay(game.powerPlay1.id);
		game.update();

		GameState.reset(GameState.mainList);
		GameState.reset(GameState.resultList);
		menu.setFocus(1);
		menu.setScroll(0);
		MenuList.configure((byte) 1, (byte) 0, (byte) 0);
		menu.setColors(-2241903, -5075935, -132893, -1, -16777216);
		// -1 means no screen and no player yet, so the first setState always counts as a change.
		screenState = -1;
		lastState = -1;
		game.player = -1;
		GameState.softKeyBar.setBounds(0, GameState.screenHeight - GameState.barHeight(), GameState.screenWidth,
				GameState.barHeight());
		GameState.softKeyBar.color = -16777216;
		GameState.softKeyBar.setLabel((byte) 0, -1);
		bottomBar.setBounds(0, GameState.screenHeight - barSprite.height - GameState.softKeyBar.font.height,
				GameState.screenWidth, barSprite.height);
		panelSize.set(0, 95);
		animCenter.setup(0, 0, panelSize.x, panelSize.y, (byte) 8);
		animCenter.animating = false;
		animCenter.open = false;
		Node frame = animCenter.getFrame(0);
		// The side panel is twice the menu sprite width less the first frame width of the centre
		// panel, so both fit across the menu.
		sidePanelSize.set((menuSprite.width << 1) - frame.width, panelSize.y);
		animLeft.setup(0, 0, sidePanelSize.x, sidePanelSize.y, (byte) 10);
		animLeft.animating = false;
		animLeft.open = false;
		deliveryState = 0;
		xCenter = 0;
		GameState.spectating = false;
	}

	/**
	 * Loads the saved lineup and innings for the match type and puts back the teams, score and
	 * variant stored with them.
	 */
	private void restoreState() {

		gameState.resumeSaved = false;
		switch (gameState.matchType) {
		case 0:
			GameState.storage.load(navigator.lineup, game.innings);
			break;
		case 1:
			GameState.storage.load(navigator.lineup, game.innings, GameState.tournament);
			break;
		}
		GameState.teams.set(0, GameState.answer);
		GameState.teams.set(1, GameState.answer2);
		navigator.runs = GameState.savedRuns;
		navigator.wickets = GameState.savedWickets;
		game.phase.setVariant(GameState.savedVariant);
	}

	private void saveState() {

		switch (gameState.matchType) {
		case 0:
			GameState.storage.save(navigator.lineup, game.innings);
			break;
		case 1:
			GameState.storage.save(navigator.lineup, game.innings, GameState.tournament);
			break;
		}
		GameState.display.refresh();

		// The display is refreshed before the save is committed to storage.
		GameState.storage.commit();

	}

	/**
	 * A resumed match goes straight to play, or to the results screen 10 if flag 2048 is set; a
	 * new match opens menu 15, and in a tournament first picks the next opponent.
	 */
	private void startInnings() {

		menu.setLabels(14, 22);

		resetMatch();
		if (GameState.quickMatch)
			resetBallCount();
		if (gameState.resumeSaved) {

			restoreState();
			if (game.innings.hasFlag(2048)) {
				if (game.innings.battingTeam == GameState.answer)
					deliveryState = 4;
				else
					deliveryState = 0;
				xCenter = 0;
				setState(10);
			} else {

				setState(1);
			}
			return;
		}
		if (gameState.matchType == 1) {
			GameState.answer2 = GameState.tournament.nextOpponent();
			Fixture fixture;
			// the user's team plays neither side of the current fixture
			if ((fixture = GameState.tournament.currentFixture()).home != GameState.answer)
				if (fixture.away != GameState.answer)
					GameState.spectating = true;
			GameState.teams.set(1, GameState.answer2);
		}

		setState(15, true);

	}

	/**
	 * A scale of 1 counts every ball against the batsman limit.
	 */
	private static void resetBallCount() {
		game.innings.scale = 1;
	}

}
