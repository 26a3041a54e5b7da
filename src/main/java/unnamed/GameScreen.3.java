package unnamed;

public final class GameScreen extends Entity {

	public Display2 screen;
	public int offsetX;
	public int offsetY;
	public byte flags;
	public boolean enabled;
	public boolean loaded;
	public short leftCommand = -1;
	public short rightCommand = -1;
	public static MenuList gtmchLb;
	public Rect rectBg2;
	public Rect rectBg;
	public static GameBoard board;
	public JumpImageDecoder panelImage;
	public JumpImageDecoder keypadImage;
	public int[] steps;
	public int stepIndex;
	public int highlightKey;
	public int stage;
	public int stageTime;
	public Guide guide;
	public byte[] statusText;
	public Rect rectPopUp;
	public long blinkTime;
	public Animator panelAnim;
	public int tick = 0;
	public int panelFrame;
	public Vector2 vec_aimPos;
	public Vector2 vec_vTmp_1;
	public Animator effectAnim;
	public Vector2 vec__iconPos;
	public int loopCount;
	public int activeState;
	public int pendingState;
	public int listIndex;
	public Stats stats;
	public int blinkTimer;
	public boolean coverClosed;
	public boolean transitionActive;
	public boolean statusModal;
	public boolean statusBlink;
	public int statusTextX = 0;
	public int statusLineX = 0;

	private void drawBallHistory() {
		Rect bounds = gtmchLb.getBounds();
		Display2.setClip(Display2.font, Display2.screenRect);
		int rowHeight = Display2.font.lineHeight(MenuList.itemFont);
		int charWidth = Display2.font.textWidth("W".getBytes(), MenuList.itemFont);
		int textX = bounds.x + charWidth;
		// ten rows, centred vertically in the list bounds
		int top = (bounds.height >> 1) + ((-((rowHeight + 3) * 10 - 3)) >> 1);
		int rowY = top + bounds.y;
		Display2.graphics.fillRect(bounds, gtmchLb.borderColor, true);
		Rect highlight = new Rect();
		Display2.graphics.drawHLine(0, Display2.screenWidth, rowY - 1 - 1, gtmchLb.focusColor);
		int count = gtmchLb.getCount(this.listIndex);

		for (int i = count - 1; i >= 0; --i) {
			Display2.setFont(Display2.font, MenuList.itemFont, gtmchLb.normalTextColor);
			int row = count - 1 - i;
			if (row == count >> 1 || row == 0) {
				Display2.setFont(Display2.font, MenuList.itemFont, gtmchLb.textColor);
				highlight.set(0, rowY, Display2.screenWidth, rowHeight);
				Display2.graphics.fillRect(highlight, -9822949, true);
			}

			Display2.font.drawText(Display2.graphics, textX, rowY, gtmchLb.getRowData(this.listIndex, row), 0, 8);
			Display2.graphics.drawHLine(0, Display2.screenWidth, rowY + rowHeight + 1, gtmchLb.focusColor);
			rowY += rowHeight + 3;
		}

	}

	private void resetState() {
		if (this.statusText != null) {
			this.statusText = null;
		}

		this.rectPopUp.clear();
		this.statusModal = false;
		this.statusBlink = false;
		this.blinkTime = 0L;
	}

	// Builds the status message; "\f" + style + "=" switches the text style.
	private static byte[] buildStatusBytes() {
		String suffix = "";
		String indent = "     ";
		if (board.match.hasFlag(1024)) {
			// ordinal suffix of the match number
			switch (board.match.matchNo % 10) {
				case 1:
					suffix = Display2.texts[134];
					break;
				case 2:
					suffix = Display2.texts[135];
					break;
				case 3:
					suffix = Display2.texts[136];
					break;
				default:
					suffix = Display2.texts[137];
					break;
			}
		}

		String text;
		if (board.match.hasFlag(4096)) {
			int wicketsLeft = 10 - board.match.wickets;
			int runsShort = board.match.target - board.match.runs;
			String margin = "";
			text = "\f" + '\u0001' + "=" + Display2.texts[120];
			if (board.match.isResult((short) 4)) {
				if (board.battingOrder == 0) {
					margin = "by \f" + '\u0001' + "=" + runsShort + " Runs";
				} else if (board.battingOrder == 1) {
					margin = "by \f" + '\u0001' + "=" + wicketsLeft + " Wickets";
				}

				text = text + "\f" + '\u0001' + "=" + '\n' + indent + Display2.texts[171 + Display2.teamIndex] + "\f" + '\u0000' + "=" + " Lost " + margin;
			} else if (board.match.isResult((short) 2)) {
				if (board.battingOrder == 1) {
					margin = "by \f" + '\u0001' + "=" + runsShort + " Runs";
				} else if (board.battingOrder == 0) {
					margin = "by \f" + '\u0001' + "=" + wicketsLeft + " Wickets";
				}

				text = text + "\f" + '\u0001' + "=" + '\n' + indent + Display2.texts[171 + Display2.teamIndex] + "\f" + '\u0000' + "=" + " Won " + margin;
			} else if (board.match.isResult((short) 1)) {
				text = "\f" + '\u0001' + "=" + Display2.texts[124];
			}
		} else if (board.match.hasFlag(2048)) {
			String header = "\f" + '\u0001' + "=" + Display2.texts[119];
			text = header + "\f" + '\u0001' + "=" + '\n' + indent + Display2.texts[171 + board.match.teamIndex] + "\f" + '\u0000' + "=" + " " + Display2.texts[130] + " " + board.match.runs + " / " + board.match.wickets;
		} else {
			if (!board.match.hasFlag(1024)) {
				return null;
			}

			String header = "\f" + '\u0000' + "=" + Display2.texts[128] + " " + board.match.matchNo + suffix + " " + Display2.texts[129];
			text = header + "\f" + '\u0001' + "=" + '\n' + indent + Display2.texts[171 + board.match.teamIndex] + "\f" + '\u0000' + "=" + " " + Display2.texts[130] + " " + board.match.runs + " / " + board.match.wickets;
		}
		return text.getBytes();
	}

	private void showStatus(boolean modal) {
		this.resetState();
		board.message = "";
		this.statusModal = modal;
		int size = 0;
		byte[] text;
		if ((text = buildStatusBytes()) != null) {
			Display2.statusBar.refresh();
			size = 0 + (text.length + 1);
		}

		if (size > 0) {
			this.statusTextX = Display2.screenWidth;
			this.statusLineX = this.statusTextX;
			this.statusText = new byte[size];
			Display2.clear(this.statusText);
			if (text != null) {
				Display2.copyInto(this.statusText, text, 0);
			}

			if (!board.match.hasFlag(1024) && !board.match.hasFlag(2048) && !board.match.hasFlag(4096)) {
				this.leftCommand = 7;
			} else {
				this.leftCommand = 2;
			}

			this.rightCommand = -1;
			this.layoutStatus();
		}

	}

	private void layoutStatus() {
		if (this.statusText != null && this.statusText.length != 0) {
			Display2.setClip(Display2.font, Display2.screenRect);
			Display2.setFont(Display2.font, 0, -1);
			int length = Hash.textLength(this.statusText);
			int lineHeight = Display2.font.height();
			int textHeight = Display2.font.textHeight(this.statusText, 0, length);
			this.rectPopUp.x = 0;
			this.rectPopUp.width = Display2.screenWidth;
			this.rectPopUp.height = lineHeight + textHeight;
			this.rectPopUp.y = Display2.screenHeight - this.rectPopUp.height >> 1;
		}

	}

	private void drawStatus() {
		if (this.statusText != null && this.statusText.length != 0) {
			Rect band = new Rect();
			board.overlayShown = true;
			Display2.setClip(Display2.font, this.rectPopUp);
			Display2.setFont(Display2.font, 0, -1);
			Display2.graphics.fillRect(this.rectPopUp, -13421773, true);
			band.set(this.rectPopUp.x, this.rectPopUp.y - 10, this.rectPopUp.width, 10);
			Display2.graphics.fillRect(band, -13421773, true);
			band.set(this.rectPopUp.x, this.rectPopUp.y + this.rectPopUp.height, this.rectPopUp.width, 10);
			Display2.graphics.fillRect(band, -13421773, true);
			if (this.statusBlink) {
				if (this.blinkTime <= 500L) {
					Display2.font.drawText(Display2.graphics, 0, 0, this.statusText, 0, 98);
				} else if (this.blinkTime >= 1000L) {
					this.blinkTime = 0L;
				}
			} else {
				// slide the text in, then the lines
				if (this.statusTextX > Display2.screenWidth >> 3) {
					this.statusTextX -= Display2.screenWidth >> 3;
				} else if (this.statusLineX > Display2.screenWidth >> 3) {
					this.statusLineX -= Display2.screenWidth >> 3;
				}

				Display2.font.drawText(Display2.graphics, this.statusTextX, 0, this.statusText, 0, 66);
				if (!board.match.isResult((short) 1)) {
					int flagWidth = Display2.flagsImage.width / 8;
					int flagHeight = Display2.flagsImage.height;
					int team = board.match.teamIndex;
					if (board.match.hasFlag(4096)) {
						team = Display2.teamIndex;
					}

					Display2.graphics.drawRegion(Display2.flagsImage, this.statusTextX, this.rectPopUp.y + (this.rectPopUp.height >> 1), flagWidth * team, 0, flagWidth, flagHeight, 0, 0);
				}
			}

			band.set(this.rectPopUp.x, this.rectPopUp.y - 2, Display2.screenWidth - this.statusLineX, 2);
			Display2.graphics.fillRect(band, -274432, true);
			band.set(this.statusLineX, this.rectPopUp.y + this.rectPopUp.height, Display2.screenWidth - this.statusLineX, 2);
			Display2.graphics.fillRect(band, -274432, true);
		}

	}

	private void resetPanel() {
		this.panelFrame = 0;
		this.vec_aimPos.set(300, 91);
		this.vec_vTmp_1.set(this.panelImage.width - (Display2.screenWidth >> 1), 0);
		if (this.panelAnim.isReady()) {
			this.panelAnim.startAnimation(0, 0, this.vec_aimPos.x, this.vec_aimPos.y);
			this.panelAnim.playing = false;
		}

	}

	private void setFrame(int frame) {
		this.panelFrame = frame;
		this.panelAnim.startAnimation(this.panelFrame, 0, this.vec_aimPos.x, this.vec_aimPos.y);
		this.panelAnim.playing = false;
	}

	// Slides the cover in, switches to the pending state, then slides it out.
	private void updateTimer() {
		if (this.transitionActive) {
			if (!this.coverClosed) {
				int step;
				if ((step = this.rectBg2.x >> 2) < 10) {
					step = 10;
				}

				if (this.rectBg2.x >= step) {
					this.rectBg2.x -= step;
					return;
				}

				this.rectBg2.copyFrom(Display2.screenRect);
				this.coverClosed = true;
				if (this.pendingState != -1) {
					this.setState(this.pendingState);
				}

				this.activeState = 0;
				return;
			}

			int step;
			if ((step = this.rectBg2.x + this.rectBg2.width >> 2) < 10) {
				step = 10;
			}

			if (this.rectBg2.x + this.rectBg2.width >= step) {
				this.rectBg2.x -= step;
				return;
			}

			this.activeState = this.pendingState;
			this.resetTransition();
			Display2.statusBar.dirty = true;
			Display2.input.reset();
		}

	}

	private void queueAction(Rect rect, int state) {
		this.resetTransition();
		if (rect != null) {
			this.rectBg.copyFrom(rect);
		}

		this.pendingState = state;
	}

	private void resetTransition() {
		this.transitionActive = false;
		this.coverClosed = false;
		this.pendingState = -1;
		this.rectBg2.set(Display2.screenWidth, 0, Display2.screenWidth, Display2.screenHeight);
		this.rectBg.copyFrom(Display2.screenRect);
	}

	private void drawCover() {
		Display2.graphics.fillRect(this.rectBg2, -16777216, true);
	}

	private void updateTutorial(int delta, long time) {
		Rect hintRect = new Rect();
		int nextState = -1;
		int keyWidth = this.keypadImage.width / 10;
		int keyHeight = this.keypadImage.height;
		int hintShown = 0;
		hintRect.set(keyWidth * 3 + 5, 0, 0, keyHeight * 3);
		hintRect.y = Display2.screenHeight - Display2.softKeyHeight() - hintRect.height;
		hintRect.width = Display2.screenWidth - hintRect.x;
		this.stageTime = (int) (this.stageTime + time);
		Rect titleRect = new Rect();
		titleRect.set(0, 0, Display2.screenWidth, Display2.font.height());
		board.pitch.refresh();
		board.scorePanel.setMode(0);
		byte[] title;
		if (this.stage <= 3) {
			title = (Display2.texts[90] + " " + Display2.texts[65]).getBytes();
		} else {
			title = (Display2.texts[91] + " " + Display2.texts[65]).getBytes();
		}

		Display2.setClip(Display2.font, Display2.screenRect);
		Display2.setFont(Display2.font, 1, -1);
		Display2.graphics.fillRect(titleRect, -16777216, true);
		Display2.font.drawText(Display2.graphics, 0, 0, title, 0, 32);
		titleRect.set(0, 0, Display2.screenWidth, keyHeight * 3);
		titleRect.y = Display2.screenHeight - Display2.softKeyHeight() - titleRect.height;
		Display2.graphics.fillRect(titleRect, -12895429, true);
		titleRect.width = keyWidth * 3;
		int frameX = 0;
		int moveX = 0;
		int moveY = 0;
		// positions of the 3x3 keypad keys
		int[] keyX = {titleRect.x, titleRect.x + keyWidth, titleRect.x + keyWidth + keyWidth, titleRect.x, titleRect.x + keyWidth, titleRect.x + keyWidth + keyWidth, titleRect.x, titleRect.x + keyWidth, titleRect.x + keyWidth + keyWidth};
		int[] keyY = {titleRect.y, titleRect.y, titleRect.y, titleRect.y + keyHeight, titleRect.y + keyHeight, titleRect.y + keyHeight, titleRect.y + keyHeight + keyHeight, titleRect.y + keyHeight + keyHeight, titleRect.y + keyHeight + keyHeight};
		this.keypadImage.setMode(1);
		for (int i = 8; i >= 0; i--) {
			int key = 8 - i;
			Display2.graphics.drawRegion(this.keypadImage, keyX[key], keyY[key], frameX, 0, keyWidth, keyHeight, 0, 1);
			frameX += keyWidth;
		}

		this.leftCommand = -1;
		this.rightCommand = 7;
		// keep only the keys that are active in this stage
		switch (this.stage) {
			case 0:
				for (int i = 8; i >= 0; i--) {
					int key = 8 - i;
					int active = 0;
					switch (key) {
						case 3:
						case 5:
							active = 1;
							break;
						default:
							break;
					}
					if (active == 0) {
						keyX[key] = -1;
						keyY[key] = -1;
					}
				}
				break;
			case 1:
			case 2:
			case 3:
				for (int i = 8; i >= 0; i--) {
					int key = 8 - i;
					int active = 0;
					switch (key) {
						case 1:
						case 3:
						case 5:
						case 7:
							active = 1;
							break;
						default:
							break;
					}
					if (active == 0) {
						keyX[key] = -1;
						keyY[key] = -1;
					}
				}
				break;
			case 4:
				for (int i = 8; i >= 0; i--) {
					int key = 8 - i;
					int active = 0;
					switch (key) {
						case 1:
						case 3:
						case 4:
						case 5:
						case 7:
							active = 1;
							break;
						default:
							break;
					}
					if (active == 0) {
						keyX[key] = -1;
						keyY[key] = -1;
					}
				}
				break;
			case 5:
			case 6:
				for (int i = 8; i >= 0; i--) {
					int key = 8 - i;
					int active = 0;
					switch (key) {
						case 4:
							active = 1;
							break;
						default:
							break;
					}
					if (active == 0) {
						keyX[key] = -1;
						keyY[key] = -1;
					}
				}
				break;
			case 7:
				for (int i = 8; i >= 0; i--) {
					keyX[i] = -1;
					keyY[i] = -1;
				}
				break;
			default:
				break;
		}

		this.keypadImage.setMode(0);
		int frame = 0;
		for (int i = 8; i >= 0; i--) {
			int key = 8 - i;
			if (keyX[key] != -1 && keyY[key] != -1) {
				Display2.graphics.drawRegion(this.keypadImage, keyX[key], keyY[key], frame, 0, keyWidth, keyHeight, 0, 1);
			}
			frame += keyWidth;
		}

		if (this.stage != 0 && this.stage != 1 && this.stage != 2 && this.stage != 3) {
			if (this.stage == 4) {
				switch (this.steps[this.stepIndex]) {
					case -1:
						this.highlightKey = -1;
						break;
					case 1:
						this.highlightKey = 1;
						moveY = -5;
						break;
					case 2:
						this.highlightKey = 3;
						moveX = -5;
						break;
					case 5:
						this.highlightKey = 5;
						moveX = 5;
						break;
					case 6:
						this.highlightKey = 7;
						moveY = 5;
						break;
					case 8:
						if (!board.marker.placed) {
							board.marker.placed = true;
							Rect frameRect = board.marker.sprite.getFrameRect(1, 0);
							board.marker.sprite.startAnimation(1, 0, board.pitch.targetPos.x + board.marker.offset.x - (frameRect.width >> 1),
									board.pitch.targetPos.y + board.marker.offset.y - (frameRect.height >> 1));
						}
						this.highlightKey = 4;
						break;
					default:
						break;
				}
			} else if (this.stage == 5) {
				this.highlightKey = -1;
				if (this.stageTime >= 3000) {
					this.effectAnim.playing = false;
					this.highlightKey = 4;
					if (this.stageTime >= 5000) {
						this.stepIndex = 0;
						this.stage = 6;
						this.effectAnim.startAnimation(2, 0, this.vec__iconPos.x, this.vec__iconPos.y);
						nextState = 10;
					}
				}
			} else if (this.stage == 6) {
				this.highlightKey = -1;
				if (this.stageTime >= 3000) {
					this.effectAnim.playing = false;
					this.highlightKey = 4;
					if (this.stageTime >= 5000) {
						this.highlightKey = -1;
						this.stepIndex = 0;
						this.stage = 7;
						nextState = 10;
					}
				}
			} else if (this.stage == 7 && this.guide.ball.position.y < this.guide.groundY) {
				nextState = 1;
			}
		} else {
			switch (this.steps[this.stepIndex]) {
				case 0:
					this.highlightKey = -1;
					break;
				case 1:
				case 5:
				case 8:
				case 11:
					this.highlightKey = 5;
					break;
				case 2:
				case 4:
				case 9:
				case 10:
					this.highlightKey = 3;
					break;
				case 3:
				case 6:
					this.highlightKey = 7;
					break;
				case 7:
					this.highlightKey = 1;
					break;
				default:
					break;
			}
		}

		// blink the key to press
		this.blinkTimer += delta;
		if (this.highlightKey < 9 && this.blinkTimer >= 1024) {
			this.blinkTimer = 0;
			if (this.highlightKey != -1 && keyX[this.highlightKey] != -1 && keyY[this.highlightKey] != -1) {
				Display2.graphics.drawRegion(this.keypadImage, keyX[this.highlightKey], keyY[this.highlightKey], frame, 0, keyWidth, keyHeight, 0, 1);
			}
		}

		if (this.stage == 0) {
			board.batsman.animator.update(time, this.steps[this.stepIndex]);
			board.batsman.animator.render(this.steps[this.stepIndex]);
			if (board.batsman.animator.isFinished(this.steps[this.stepIndex])) {
				Vector2 ballPos;
				if (this.steps[this.stepIndex] != 11 && this.steps[this.stepIndex] != 10) {
					ballPos = new Vector2();
					ballPos.copyFrom(GameBoard.origin);
					ballPos.add(board.pitch.releasePos);
				} else {
					ballPos = board.batsman.getBallPosition();
				}
				this.stepIndex++;
				if (this.stepIndex >= this.steps.length) {
					this.stepIndex = this.steps.length - 1;
					if (this.stage < 1) {
						this.stepIndex = 0;
						this.stageTime = 0;
						this.blinkTimer = 0;
						this.stage++;
						nextState = 10;
					}
				}
				board.batsman.launch(0, ballPos, 2, this.steps[this.stepIndex], 0);
			}
		} else if (this.stage != 1 && this.stage != 2 && this.stage != 3) {
			if (this.stage == 4) {
				if (this.highlightKey < 9) {
					if (this.stageTime >= 300) {
						board.marker.offset.x += moveX;
						board.marker.offset.y += moveY;
						this.stageTime = 0;
						this.stepIndex++;
					}
					if (!board.marker.placed) {
						Rect frameRect = board.marker.sprite.getFrameRect(0, board.marker.sprite.getFrame(0));
						board.marker.sprite.setPosition(0, board.pitch.startPos.x + board.marker.offset.x - (frameRect.width >> 1), board.pitch.startPos.y + board.marker.offset.y - (frameRect.height >> 1));
						board.marker.sprite.update(time, 0);
					} else {
						board.marker.sprite.update(time, 1);
					}
					if (this.stepIndex >= this.steps.length) {
						this.stepIndex = 0;
						this.stage = 5;
						this.effectAnim.startAnimation(1, 0, this.vec__iconPos.x, this.vec__iconPos.y);
						nextState = 10;
					}
				}
				board.marker.update();
			} else if (this.stage == 5) {
				this.effectAnim.update(time, 1);
				if (this.effectAnim.isFinished(1)) {
					this.loopCount++;
					if (this.loopCount > 4) {
						this.loopCount = 0;
					}
					this.effectAnim.startAnimation(1, 0, this.vec__iconPos.x, this.vec__iconPos.y);
				}
				this.guide.update();
			} else if (this.stage == 6) {
				this.effectAnim.update(time, 2);
				this.effectAnim.render(2);
				drawDistance();
				if (this.effectAnim.isFinished(2)) {
					this.effectAnim.startAnimation(2, 0, this.vec__iconPos.x, this.vec__iconPos.y);
				}
				this.guide.update();
			} else if (this.stage == 7) {
				this.guide.ball.move(delta);
				this.guide.ball.draw(Display2.graphics);
			}
		} else {
			board.batsman.animator.update(time, this.steps[this.stepIndex]);
			board.batsman.animator.render(this.steps[this.stepIndex]);
			if (board.batsman.animator.isFinished(this.steps[this.stepIndex])) {
				Vector2 ballPos;
				if (this.steps[this.stepIndex] != 11 && this.steps[this.stepIndex] != 10) {
					ballPos = new Vector2();
					ballPos.copyFrom(GameBoard.origin);
					ballPos.add(board.pitch.releasePos);
				} else {
					ballPos = board.batsman.getBallPosition();
				}
				this.stepIndex++;
				if (this.stepIndex >= this.steps.length) {
					this.stepIndex = this.steps.length - 1;
					if (this.stage < 3) {
						this.stepIndex = 0;
						this.stageTime = 0;
						this.blinkTimer = 0;
						this.stage++;
						nextState = 10;
					} else {
						nextState = 1;
					}
				}
				board.batsman.launch(0, ballPos, 2, this.steps[this.stepIndex], 0);
			}
			board.marker.sprite.update(time, 1);
			board.marker.sprite.render(1);
			if (this.loopCount < this.stats.loopLimit) {
				this.effectAnim.update(time, 1);
				if (this.effectAnim.isFinished(1)) {
					this.loopCount++;
					if (this.loopCount > 4) {
						this.loopCount = 0;
					}
				}
			} else {
				this.effectAnim.startAnimation(2, this.effectAnim.getFrame(2), this.vec__iconPos.x, this.vec__iconPos.y);
				if (this.effectAnim.getFrame(2) < this.stats.frameLimit) {
					this.effectAnim.update(time, 2);
				} else {
					this.effectAnim.playing = false;
				}
				this.effectAnim.render(2);
				drawDistance();
			}
			this.guide.update();
			if (this.steps[this.stepIndex] != 0) {
				Display2.hint.setState(0);
				hintShown = 1;
				byte[] hintText = Display2.texts[207 + this.steps[this.stepIndex]].getBytes();
				Display2.setClip(Display2.font, hintRect);
				Display2.setFont(Display2.font, MenuList.titleFont, -1);
				Display2.font.drawText(Display2.graphics, 0, 0, hintText, 0, 34);
			}
		}

		if (hintShown == 0) {
			Display2.hint.draw(Display2.graphics);
		}

		if (nextState != -1) {
			this.setState(nextState);
		}
	}
}
