package unnamed;

public final class GameScreen extends Entity
{
	public GameState gameState;
	public int mode;
	public int count;
	public int phase;
	public byte mode2;
	public boolean flipHorizontal;
	public boolean busy;
	public static MenuList resources;
	public Navigator cursorState;
	public static GameBoard game2;
	public JumpImageDecoder batterDisplay;
	public JumpImageDecoder arrowImage;
	public JumpImageDecoder arrowImage2;
	public int cursorIndex;
	public int marginTop;
	public int sound;
	public int vibration;
	public Pendulum panel;
	public byte[] sampleData;
	public Rect bottomBar;
	public Vector2 sampleCursor;
	public int sampleLength;
	public long quietTime;
	public long elapsedTime;
	public Animator frameBuffer;
	public int animTick = 0;
	public Vector2 cursorPoint;
	public Vector2 cursorBuffer;
	public Animator ballSprite;
	public int pendingAction;
	public int tricker;
	public int fallbackIndex;
	public static boolean paused;
	public int[] entryIds;

	private final static int FADE_IMAGE_HEIGHT = 60;

	// picks the backdrop image that belongs to the given menu entry
	private void drawEntryIcon(int entryIndex) {
		if (entryIndex == -1) {
			return;
		}
		boolean skipRedraw = false;
		int imgIndex = -1;
		int t = resources.menus[entryIndex].entryIndex;
		int bol = resources.entries[t].kind;
		switch (entryIndex) {
			case 0:
				switch (bol) {
					case 15:
						imgIndex = 3;
						break;
					case 16:
						imgIndex = 4;
						break;
					case 23:
						imgIndex = 51;
						break;
					case 24:
						imgIndex = 43;
						break;
					case 26:
						imgIndex = 53;
						break;
					case 37:
						imgIndex = 56;
						break;
					case 49:
						imgIndex = 52;
						break;
					default:
						break;
				}
				break;
			case 1:
				imgIndex = 58;
				break;
			case 5:
				imgIndex = 59;
				break;
			case 6:
				// the same choice is already shown, so the backdrop is left alone
				if (tricker == 6 && fallbackIndex == resources.menus[6].entryIndex) {
					skipRedraw = true;
				}
				switch (bol) {
					case 19:
					case 20:
						fallbackIndex = 0;
						imgIndex = 45;
						break;
					case 21:
					case 22:
						fallbackIndex = 1;
						imgIndex = 46;
						break;
					default:
						break;
				}
				break;
			case 8:
				imgIndex = 53;
				break;
			case 9:
				GameState.backdrop.clear();
				break;
			case 10:
				imgIndex = 56;
				break;
			case 11:
				imgIndex = 4;
				break;
			case 15:
				if (!GameState.soundOn) {
					imgIndex = 10;
				}
				break;
			case 16:
				if (flipHorizontal) {
					imgIndex = 11;
					break;
				}
				if (GameState.currentTeam == GameState.homeTeam) {
					imgIndex = 54;
					break;
				}
				imgIndex = 55;
				break;
			case 21:
				if (game2.match.isStage(2)) {
					// Picks one of three backdrops in a row, if randomBetween includes both ends,
					// so each stage has some variety.
					imgIndex = 12 + GameState.randomBetween(0, 2);
					break;
				}
				if (game2.match.isStage(4)) {
					imgIndex = 33 + GameState.randomBetween(0, 2);
					break;
				}
				if (game2.match.isStage(8)) {
					imgIndex = 30 + GameState.randomBetween(0, 2);
				}
				break;
			default:
				break;
		}
		// Any other case without an image still clears the backdrop and resets its bounds, so the
		// previous image is removed.
		if (!skipRedraw) {
			GameState.backdrop.clear();
			GameState.backdrop.setBounds(0, GameState.screenHeight - resources.footerHeight, GameState.screenWidth, GameState.backdropHeight());
			if (imgIndex != -1) {
				GameState.backdrop.setImage(GameState.images[imgIndex], true);
			}
		}
	}

	private static void updateLevels(int main, int back) {
		game2.backLayer.tone.setLevel(back);
		game2.groundLayer.tone.setLevel(back);
		game2.mainLayer.tone.setLevel(main);
		game2.overlay.setLevel(main);
		// Sets both front layers and all eleven back layers. The counts are fixed here and must
		// match the array sizes.
		for (int i = 1; i >= 0; i--) {
			game2.frontLayers[i].tone.setLevel(main);
		}
		for (int i = 10; i >= 0; i--) {
			game2.backLayers[i].tone.setLevel(back);
		}
	}

	private static void setMuted(boolean m) {
		GameScreen.paused = m;
		game2.muted = m;
	}

	private void clearSample() {
		if (this.sampleData != null) {
			this.sampleData = null;
		}
		this.sampleLength = 0;
		this.quietTime = 0L;
		this.elapsedTime = 0L;
	}

	private void setSample(byte[] data) {
		if (data != null) {
			this.sampleData = data;
			this.sampleLength = GameState.font.textWidth(
				this.sampleData, this.mode2);
			// start just past the right edge of the screen
			this.sampleCursor.x = GameState.screenWidth + this.sampleLength;
			this.quietTime = 0L;
			this.elapsedTime = 0L;
		}
	}

	private void loadDefaultSample() {
		// Only refills when no sample is active and the timer is idle. Commentary kind 64 is tried
		// first, then 128. If both give null, setSample does nothing.
		if (this.sampleData == null && this.elapsedTime == 0L) {
			if (this.sampleData == null) {
				this.sampleData = game2.match.commentary(64);
			}
			if (this.sampleData == null) {
				this.sampleData = game2.match.commentary(128);
			}
			this.setSample(this.sampleData);
		}
	}

	private void drawOverlay(long now) {
		if (this.busy) {
			Rect banner = new Rect();
			Rect rect = new Rect();
			GameState.applyStyle(GameState.font, this.mode2, -1);
			int bodyHeight = GameState.font.lineHeight(this.mode2);
			final int BORDER_SIZE = 7;
			// One tile more than the bar width divides into, so the last partial tile still
			// reaches the right edge. Tiles step by FADE_IMAGE_HEIGHT while the count divides by
			// the image height, so the two only agree when those values match.
			int tick_marks_count = this.bottomBar.width
				/ this.batterDisplay.height + 1;
			for (int i = 0; i < tick_marks_count; i++) {
				GameState.graphics.drawRegion(
					this.batterDisplay,
					this.bottomBar.left + i * FADE_IMAGE_HEIGHT,
					this.bottomBar.top,
					0, 0, FADE_IMAGE_HEIGHT,
					this.batterDisplay.height,
					0, 0);
			}
			// decide the starting Y point of all text
			int adX = this.bottomBar.left + BORDER_SIZE;
			// Centres text in the bar: (barHeight - bodyHeight + bodyHeight/2) / 2. With a 20 bar
			// and a 10 line height, that gives (20 - 10 + 5) >> 1 = 7 below the bar top.
			int baseY = this.bottomBar.top
				+ (this.bottomBar.height - bodyHeight
				+ (bodyHeight >> 1) >> 1);
			// Widths of sample strings fix the columns, so numbers of any value line up in fixed
			// positions.
			int ausWidth = GameState.font.textWidth("AUS".getBytes(), this.mode2);
			int batterWidth = GameState.font.textWidth("999".getBytes(), this.mode2);
			int boldWidth = GameState.font.textWidth("10".getBytes(), this.mode2);
			int overYow = GameState.font.textWidth(
				"OVER: 99.9".getBytes(), this.mode2);
			this.sampleCursor.y = baseY;
			// the runs box
			banner.set(adX + ausWidth + 3 + BORDER_SIZE,
			           this.bottomBar.top + this.bottomBar.height - 12 - 1,
			           batterWidth, 12);
			GameState.graphics.drawRegion(
				this.batterDisplay, banner.left - BORDER_SIZE, this.bottomBar.top,
				FADE_IMAGE_HEIGHT, 0, BORDER_SIZE,
				this.batterDisplay.height, 0, 1);
			GameState.graphics.fillRect(banner, -274432, true);
			// the wickets box
			rect.set(banner.left + banner.width, banner.top,
			         BORDER_SIZE + boldWidth, 12);
			GameState.graphics.fillRect(rect, -16777216, true);
			GameState.graphics.drawRegion(
				this.batterDisplay,
				banner.left + banner.width, this.bottomBar.top,
				FADE_IMAGE_HEIGHT + BORDER_SIZE, 0,
				BORDER_SIZE, this.batterDisplay.height, 0, 1);
			GameState.graphics.drawRegion(
				this.batterDisplay,
				rect.left + rect.width, this.bottomBar.top,
				FADE_IMAGE_HEIGHT + (BORDER_SIZE << 1), 0,
				BORDER_SIZE, this.batterDisplay.height, 0, 1);
			// team name
			String title = GameState.strings[game2.match.battingTeam + 171];
			byte[] titleBytes = title.getBytes();
			GameState.font.drawText(
				GameState.graphics, adX, baseY, titleBytes, 0, 8);
			// runs in black inside the runs box
			GameState.applyStyle(GameState.font, this.mode2, -16777216);
			byte[] runsBytes = new StringBuffer().append(game2.match.runs)
				.toString().getBytes();
			int runsX = adX + (ausWidth + 3 + BORDER_SIZE);
			Rect runsArea = new Rect();
			runsArea.set(runsX, baseY, batterWidth, bodyHeight);
			// Runs are drawn inside a clipped text box. The box must be reset to the full screen
			// afterwards, or later text would be clipped to it.
			GameState.setTextBox(GameState.font, runsArea);
			GameState.font.drawText(
				GameState.graphics, 0, 0, runsBytes, 0, 16);
			GameState.setTextBox(GameState.font, GameState.screenRect);
			GameState.applyStyle(GameState.font, this.mode2, -1);
			// wickets
			byte[] wicketsBytes = new StringBuffer().append(game2.match.wickets)
				.toString().getBytes();
			int wicketsX = runsX + (batterWidth + BORDER_SIZE);
			GameState.font.drawText(
				GameState.graphics, wicketsX, baseY, wicketsBytes, 0, 8);
			// overs
			GameState.applyStyle(GameState.font, this.mode2, -1);
			String overText;
			// The ball count is left off when it is zero, so the text reads "OVER: 5" and not
			// "OVER: 5.0".
			if (game2.match.balls > 0) {
				overText = new StringBuffer("OVER: ").append(game2.match.overs)
					.append(".").append(game2.match.balls).toString();
			} else {
				overText = new StringBuffer("OVER: ").append(game2.match.overs).toString();
			}
			byte[] overBytes = overText.getBytes();
			int overX = wicketsX + (boldWidth + BORDER_SIZE + 3);
			GameState.font.drawText(
				GameState.graphics, overX, baseY, overBytes, 0, 8);
			// draw the target
			if (game2.match.chasing && this.sampleData == null) {
				GameState.applyStyle(GameState.font, this.mode2, -274432);
				byte[] targetBytes = new StringBuffer("TAR: ").append(
					game2.match.target + 1).toString().getBytes();
				GameState.font.drawText(
					GameState.graphics, overX + (overYow + 3), baseY,
					targetBytes, 0, 8);
			}
			// scroll the commentary in, hold it, blink it, then scroll it out
			if (this.sampleData != null) {
				// Each frame moves the text an eighth of its width, so the scroll in or out takes
				// about eight frames whatever the text length.
				final int SLICE = this.sampleLength >> 3;
				GameState.applyStyle(GameState.font, this.mode2, -1);
				// now is added as a per-frame delta, not a timestamp. elapsedTime adds up the time
				// on screen, and after 3000 the text starts to scroll back out.
				this.elapsedTime += now;
				if (this.elapsedTime <= 3000L) {
					// Scrolls left until the text sits a quarter of its width further in from the
					// resting spot at screenWidth - sampleLength.
					if (this.sampleCursor.x > GameState.screenWidth - this.sampleLength
					    - (this.sampleLength >> 2)) {
						this.sampleCursor.x -= SLICE;
						GameState.font.drawText(GameState.graphics, this.sampleCursor.x,
						                        this.sampleCursor.y,
						                        this.sampleData, 0, 8);
					} else {
						// Blinks on a 600 cycle: visible for the first 300, hidden until 600, then
						// the cycle restarts.
						this.quietTime += now;
						if (this.quietTime <= 300L) {
							GameState.font.drawText(GameState.graphics, this.sampleCursor.x,
							                        this.sampleCursor.y,
							                        this.sampleData, 0, 8);
						} else if (this.quietTime >= 600L) {
							this.quietTime = 0L;
						}
					}
				} else if (this.sampleCursor.x <= GameState.screenWidth) {
					this.sampleCursor.x += SLICE;
					GameState.font.drawText(GameState.graphics, this.sampleCursor.x,
					                        this.sampleCursor.y,
					                        this.sampleData, 0, 8);
				} else {
					// Clearing the sample ends the animation. It also lets the target line show
					// again and lets loadDefaultSample load more text.
					this.sampleData = null;
				}
			}
			rect.set(this.bottomBar.left,
			         this.bottomBar.top + this.bottomBar.height,
			         this.bottomBar.width, GameState.screenHeight - (this.bottomBar.top
				+ this.bottomBar.height));
			// fill to the bottom with black
			GameState.graphics.fillRect(rect, -16777216, true);
		}
	}

	// draws sparks at random spots on both sides of the screen every other tick
	private void drawPulse(long t) {
		if (!paused) {
			Rect getArrowX = new Rect();
			getArrowX.width = 66;
			getArrowX.height = 70;
			// Sparks fall in a 66x70 area. It starts 1.25 box heights below the cursor buffer, or
			// at the cursor point in view space for action 14.
			getArrowX.top = this.cursorBuffer.y + getArrowX.height + (getArrowX.height >> 2);
			if (this.pendingAction == 14) {
				getArrowX.top = this.cursorPoint.y - GameBoard.viewOffset.y;
			}
			int frame = GameState.randomBelow(3);
			int arrowX = GameState.randomBelow(getArrowX.width);
			int arrowY = getArrowX.top + GameState.randomBelow(getArrowX.height);
			// Drawing only on even ticks makes the sparks flicker.
			if (t % 2L == 0L) {
				// left side
				GameState.graphics.drawRegion(this.arrowImage, arrowX, arrowY,
				                              frame * 7, 0, 7, 7, 0, 1);
				// right side
				int rightX = GameState.screenWidth - getArrowX.width
					+ GameState.randomBelow(getArrowX.width);
				GameState.graphics.drawRegion(this.arrowImage, rightX, arrowY,
				                              frame * 7, 0, 7, 7, 0, 1);
			}
		}
	}

	private void drawDistance() {
		Rect box = new Rect();
		// The distance label starts at 80 or 50 depending on the ground mode and adds 5 per frame
		// index. Frame index 4 shows 100KM or 70KM.
		final int g = (game2.groundLayer.mode == 0) ? 80 : 50;
		int frame = 2;
		final int BALL_LOFTED_FRAME = 2;
		final int ARROW_VANISHED_FRAME = 0;
		Rect rect = this.ballSprite.frameBounds(BALL_LOFTED_FRAME,
		                                        ARROW_VANISHED_FRAME);
		Vector2 point = this.ballSprite.framePosition(BALL_LOFTED_FRAME);
		box.set(point.x + 3, point.y + rect.height - 12 - 2, 36, 13);
		GameState.applyStyle(GameState.font, this.mode2, -1);
		GameState.setTextBox(GameState.font, box);
		GameState.font.drawText(
			GameState.graphics, 0, 0,
			new StringBuffer().append(
				g + 5 * this.ballSprite.frameIndex(frame)).
			append("KM").toString().getBytes(), 0, 34);
		GameState.setTextBox(GameState.font, GameState.screenRect);
	}

	// picks the best batter and the best bowler; the first call stores a pick,
	// the second decides between the two stored picks and resets them
	private void resolveSelection() {
		int w1 = 0, w2 = 0, t;
		int opt1 = -1, opt2 = -1;
		final int GROUP_THRESHOLD = 5;

		t = game2.match.battingTeam;
		// With >= and a reverse loop, ties go to the lowest index. If every score is zero, the
		// first entry is still picked.
		for (int i = cursorState.scorecard.batterCount - 1; i >= 0; i--) {
			if (cursorState.scorecard.batters[i].runs >= w1) {
				w1 = cursorState.scorecard.batters[i].runs;
				opt1 = cursorState.scorecard.batters[i].id;
			}
		}
		int k = game2.match.bowlingTeam;
		for (int i = cursorState.scorecard.bowlerCount - 1; i >= 0; i--) {
			if (cursorState.scorecard.bowlers[i].wickets >= w2) {
				w2 = cursorState.scorecard.bowlers[i].wickets;
				opt2 = cursorState.scorecard.bowlers[i].id;
			}
		}
		if (cursorState.firstTeam == -1) {
			// A bowler with five or more wickets takes precedence over the top batter.
			if (w2 >= GROUP_THRESHOLD) {
				cursorState.firstTeam = k;
				cursorState.firstPlayer = opt2;
			} else {
				cursorState.firstTeam = t;
				cursorState.firstPlayer = opt1;
			}
			GameState.selectedTeam = cursorState.firstTeam;
			GameState.selectedPlayer = cursorState.firstPlayer;
		}
		else {
			if (w2 >= GROUP_THRESHOLD) {
				cursorState.secondTeam = k;
				cursorState.secondPlayer = opt2;
			} else {
				cursorState.secondTeam = t;
				cursorState.secondPlayer = opt1;
			}
			if ((cursorState.firstTeam != -1) && (cursorState.secondTeam != -1)) {
				// When neither event 1 nor event 2 has happened, the away team gets the
				// best-player award. Otherwise the home team gets it.
				if (!game2.match.hasEvent((short) 1)
				    && !game2.match.hasEvent((short) 2)) {
					cursorState.bestTeam = GameState.awayTeam;
					if (cursorState.firstTeam == GameState.awayTeam) {
						cursorState.bestPlayer = cursorState.firstPlayer;
					} else {
						cursorState.bestPlayer = cursorState.secondPlayer;
					}
				} else {
					cursorState.bestTeam = GameState.homeTeam;
					if (cursorState.firstTeam == GameState.homeTeam) {
						cursorState.bestPlayer = cursorState.firstPlayer;
					} else {
						cursorState.bestPlayer = cursorState.secondPlayer;
					}
				}
			}
			// Resets all picks to -1 so that the next call starts a new pair.
			GameState.selectedTeam = -1;
			GameState.selectedPlayer = -1;
			cursorState.firstTeam = -1;
			cursorState.secondTeam = -1;
			cursorState.firstPlayer = -1;
			cursorState.secondPlayer = -1;
		}
	}


	private void drawGroupScreen() {
		this.drawScene();
		// image regions: x, y, width, height
		int xOffsets[] = {64, 36, 58, 12};
		int iRegion0[] = {3, 0, 127, 36};
		int iRegion1[] = {0, 36, 64, 12};
		int iRegion2[] = {122, 36, 13, 12};
		Rect rect = new Rect();
		int h = GameState.font.lineHeight((byte) 0);
		int h2 = GameState.font.lineHeight((byte) 1);
		int w = GameState.flagImage.width / 8;
		int h3 = GameState.flagImage.height;
		int totalHeight = h * 3 + h2 * 2 + h3 * 4 + 18;
		// The banner and logo regions are 36 + 12 high, plus 22 of padding and stripes, before the
		// group rows start.
		int y = 22 + (iRegion0[3] + iRegion1[3]);
		int totalHeight2 = y + totalHeight;
		final byte B2 = (byte) ((resources.menus[this.pendingAction].style
		                         == 33) ? 0 : 1);
		// Centres the panel vertically. The subtraction is done before the shift.
		rect.set(0, GameState.screenHeight - totalHeight2 >> 1,
		         GameState.screenWidth, totalHeight2);
		GameState.graphics.fillRect(rect, -16777216, true);
		Rect rowRect = new Rect();
		int i = rect.top + 6;
		for (int k = 0; k < 2; k++) {
			// white, yellow and white stripe
			rowRect.set(rect.left, i, (rect.width >> 2) - 1, 2);
			GameState.graphics.fillRect(rowRect, -1, true);
			rowRect.set(rect.width >> 2, i, rect.width >> 1, 2);
			GameState.graphics.fillRect(rowRect, -274432, true);
			rowRect.set(rect.width - (rect.width >> 2) + 1, i, rect.width >> 2, 2);
			GameState.graphics.fillRect(rowRect, -1, true);
			if (k == 0) {
				GameState.graphics.drawRegion(
					arrowImage2, rect.width - iRegion0[2] >> 1, i + 8,
					iRegion0[0], iRegion0[1], iRegion0[2], iRegion0[3], 0, 1);
				if (B2 == 0) {
					GameState.graphics.drawRegion(
						arrowImage2, rect.width
						- (iRegion1[2] + xOffsets[2] + iRegion2[2]) >> 1,
						i + iRegion0[3] + 16,
						iRegion1[0], iRegion1[1], iRegion1[2], iRegion1[3], 0, 1);
					GameState.graphics.drawRegion(
						arrowImage2, (rect.width - (iRegion1[2]
						+ xOffsets[2] + iRegion2[2]) >> 1) + iRegion1[2],
						i + iRegion0[3] + 16,
						xOffsets[0], xOffsets[1], xOffsets[2], xOffsets[3], 0, 1);
					GameState.graphics.drawRegion(
						arrowImage2, (rect.width - (iRegion1[2] + xOffsets[2]
						+ iRegion2[2]) >> 1) + iRegion1[2] + xOffsets[2] - 2,
						i + iRegion0[3] + 16,
						iRegion2[0], iRegion2[1], iRegion2[2], iRegion2[3], 0, 1);
				} else {
					GameState.graphics.drawRegion(
						arrowImage2, rect.width - xOffsets[2] >> 1,
						i + iRegion0[3] + 16,
						xOffsets[0], xOffsets[1], xOffsets[2], xOffsets[3], 0, 1);
				}
				i = i + iRegion0[3] + iRegion1[3] + 16 + 8;
			}
		}
		Rect groupRect = new Rect();
		Rect rectB = new Rect();
		GameState.applyStyle(GameState.font, 1, -1);
		groupRect.set(rect.left, i, rect.width >> 1, totalHeight);
		rectB.set(rect.width >> 1, i, rect.width >> 1, totalHeight);
		GameState.applyStyle(GameState.font, 0, -1);
		int headingHeight = GameState.font.currentLineHeight();
		GameState.setTextBox(GameState.font, groupRect);
		int tm = 0;
		if (B2 == 0) {
			tm = headingHeight;
			GameState.setTextBox(GameState.font, groupRect);
			GameState.font.drawText(
				GameState.graphics, 0, tm, "GROUP A".getBytes(), 0, 32);
			GameState.setTextBox(GameState.font, rectB);
			GameState.font.drawText(
				GameState.graphics, 0, tm, "GROUP B".getBytes(), 0, 32);
		}
		GameState.applyStyle(GameState.font, 1, -1);
		int is2lines = GameState.font.currentLineHeight();
		int yCurr = 0;
		for (int j = 0; j < 2; j++) {
			int top;
			if (B2 == 0) {
				// The group layout draws two rows below the headings, and the single layout draws
				// one row centred in the box.
				top = tm + is2lines + h3;
				if (j == 1) {
					// yCurr turns the entryIds index into 0/1 for the first row and 2/3 for the
					// second. The post-increment and then decrement read a pair and bring yCurr
					// back each time.
					yCurr = 1;
				}
			} else {
				// In the single layout, only entryIds 0 and 1 are used.
				top = groupRect.height - (h2 + h3 + 4) >> 1;
				if (j == 1) {
					break;
				}
			}
			// flags of the two teams
			GameState.graphics.drawRegion(
				GameState.flagImage, groupRect.left + (groupRect.width - w >> 1),
				groupRect.top + top,
				w * entryIds[j + yCurr++], 0, w, h3, 0, 1);
			GameState.graphics.drawRegion(
				GameState.flagImage, rectB.left + (rectB.width - w >> 1),
				groupRect.top + top,
				w * entryIds[j + yCurr--], 0, w, h3, 0, 1);
			GameState.setTextBox(GameState.font, rect);
			GameState.font.drawText(GameState.graphics, 0,
			                        groupRect.top - rect.top + top, "Vs".getBytes(),
			                        0, 32);
			tm = top + is2lines + 4;
			// team names under the flags
			GameState.setTextBox(GameState.font, groupRect);
			GameState.font.drawText(
				GameState.graphics, 0, tm,
				GameState.strings[161 + entryIds[j + yCurr++]].getBytes(), 0, 32);
			GameState.setTextBox(GameState.font, rectB);
			GameState.font.drawText(
				GameState.graphics, 0, tm,
				GameState.strings[161 + entryIds[j + yCurr--]].getBytes(), 0, 32);
		}
		// A yellow closing stripe 10 above the bottom of the panel.
		rowRect.set(0, rect.top + rect.height - 10, rect.width, 2);
		GameState.graphics.fillRect(rowRect, -274432, true);
		String leftLabelText = "";
		String rightLabelText = "";

		// set left soft key label
		switch (resources.menus[this.pendingAction].leftKey) {
			case -1:
				leftLabelText = "";
				break;
			case 1:
				leftLabelText = "Select";
				break;
			case 2:
				leftLabelText = "Next";
				break;
			case 3:
				leftLabelText = "Yes";
				break;
			default:
				break;
		}

		// set right soft key label
		switch (resources.menus[this.pendingAction].rightKey) {
			case -1:
				rightLabelText = "";
				break;
			case 4:
				rightLabelText = "No";
				break;
			case 6:
				rightLabelText = "Back";
				break;
			default:
				break;
		}

		SoftKeys.setLeftLabel(leftLabelText);
		SoftKeys.setRightLabel(rightLabelText);
	}
}
