package unnamed;

public final class GameScreen extends Entity {
	public Display2 display;
	public int l_array;
	public int product;
	public int m_delay;
	public byte modeFlag;
	public boolean altText;
	public boolean k_team;
	public boolean started;
	public boolean busy;
	public short lastState = -1;
	public short lastKeyCode = -1;
	public static MenuList resources;
	public PathRecorder pathRecorder;
	public static GameState game2;
	public SpriteImage background2;
	public SpriteImage bowlerDisplay;
	public SpriteImage frameImage;
	public SpriteImage panelImage;
	public SpriteImage rightButton;
	public SpriteImage iconImage;
	public int[] indexTable;
	public int spareCount;
	public int spareIndex;
	public HitControl hitControl;
	public Animator animator;
	public long elapsed;
	public SpriteAnimation leftPaddle;
	public SpriteAnimation rightPaddle;
	public SpriteAnimation menuCursor;
	public SpriteAnimation fieldState;
	public SpriteAnimation introSprite;
	public SpriteAnimation m_animMGTEXTON_01ID;
	public SpriteAnimation m_animPLAYER1ON_01ID;
	public SpriteAnimation m_animPLAYER2ON_01ID;
	public Vector2 leftAnchor;
	public Vector2 rightAnchor;
	public int animTick = 0;
	public int frameIndex;
	public int activeIndex;
	public Vector2 cursorBuffer;
	public SpriteAnimation ballSprite;
	public Vector2 aimPoint;
	public int m_energy;
	public int calcState;
	public int prevState;
	public int previousState;
	public int m_nextState;
	public int pendingState;
	public BoundsInfo bounds;
	public int stateTick;
	public boolean multiplayer;
	public boolean ballInPlay;
	public boolean idleMode;
	public static boolean paused;
	public Rect hitArea;
	public boolean drawingPending;
	public int initialMode = Display2.screenHeight;
	public long accumulatedTime = 0L;

	public final void onUpdate() {
		int deltaSec = 0;
		int totalSec = 0;
		long deltaMs = 0L;
		boolean deltaTime = false;
		// While paused the frame timer is not ticked, so deltaSec, deltaMs and totalSec stay 0 and
		// every advanceTime call below gets zero time.
		if (!paused) {
			Display2.frameTimer.tick();
			totalSec = Display2.frameTimer.totalSec;
			deltaSec = Display2.frameTimer.deltaSec;
			deltaMs = Display2.frameTimer.deltaMs;
			deltaTime = true;
		}
		
		// The two single black pixels at opposite corners are filled every frame, before any state
		// draws.
		Rect dirty = new Rect();
		//top-left pixel
		dirty.set(0, 0, 1, 1);
		Display2.canvas.fillRect(dirty, 0xff000000, true);
		
		//bottom-right pixel
		dirty.set(Display2.screenWidth-1, Display2.screenHeight-1, 1, 1);
		Display2.canvas.fillRect(dirty, 0xff000000, true);

		// Per-frame state machine on calcState. Each case redraws the game and overlay itself, and
		// a non-zero case moves on only through setState, so a case that skips drawOverlay leaves
		// the overlay missing for that frame.
		switch (calcState) {
			case 0: {
				lastState = -1;
				lastKeyCode = -1;
				// game loop	
				if((!multiplayer && prevState == 10) ||
						multiplayer && previousState == 10)
					updateGame(deltaSec, deltaMs);
				else {
					if (ballInPlay)
						handleCommand(0);
					else 
						handleCommand(1);
					drawOverlay(deltaMs);
				}
				
				// In single player the timer only updates once totalSec reaches 2048; in
				// multiplayer it updates every frame.
				if (multiplayer || totalSec >= 2048)
					updateTimer();
				// Both player banners are restarted at frame 0 and then held stopped and hidden,
				// so case 6 can show them again simply by setting running and active.
				if(multiplayer) {
					m_animPLAYER1ON_01ID.startAnimationWithMode(animTick, 0, leftAnchor.x, leftAnchor.y, (byte)8);
					m_animPLAYER1ON_01ID.running = false;
					m_animPLAYER1ON_01ID.active = false;
					m_animPLAYER2ON_01ID.startAnimationWithMode(animTick, 0, rightAnchor.x, rightAnchor.y,(byte)10);
					m_animPLAYER2ON_01ID.running = false;
					m_animPLAYER2ON_01ID.active = false;
					if (calcState == 0)
						Display2.inputState.enabled = false;
				}
				
				Display2.inputState.update(deltaMs);
				fillOverlay();
			} break;
			
			case 1: {
				game2.tick(0, deltaSec, deltaMs);
				if (game2.ball.ballType == 5) {
					if (game2.ball.entity.getFrameIndex(5) == 1)
						game2.ball.entity.active = false;
				} else if (game2.ball.ballType == 1) {
					if (game2.ball.entity.getFrameIndex(1) == 1)
						game2.ball.entity.active = false;
				}
				
				if((game2.timeLeft == 0 || game2.ballAtEdge) && !paused)
					game2.sensor.scan();
				game2.dispatcher.tick();
				game2.moveBall(0);
				drawOverlay(deltaMs);
				
				// run until impact is detected
				if (game2.sensor.hit == true) {
					setState(2);
				}
			} break;
			
			case 2: {
				game2.tick(0, deltaSec, deltaMs);

				game2.dispatcher.tick();
				game2.moveBall(0);
				drawOverlay(deltaMs);
				if (!paused)
					ballSprite.advanceTime(deltaMs, 0); 	
				ballSprite.render(0);
				animator.tick();
				
				if (ballSprite.isFinished(0)) {
					setState(3);
				}
			} break;
			
			case 3: {
				game2.tick(0, deltaSec, deltaMs);				
				game2.dispatcher.tick();
				game2.moveBall(0);
				drawOverlay(deltaMs);

				//impact effects
				if (!paused)
					ballSprite.advanceTime(deltaMs, 1); 
				ballSprite.render(1);
				if (!paused) {
					if (ballSprite.isFinished(1)) {
						// m_energy counts finished impact loops and wraps within 0..4, so a
						// bounds.speed outside that range is never matched.
						m_energy++;
						if(m_energy > 4) 
							m_energy = 0;
						ballSprite.startAnimation(1, 0, aimPoint.x, aimPoint.y);
					}
					
					// Both branches are inside !paused, so stateTick is only set and checked on
					// unpaused frames.
					if((ballSprite.active && game2.timeLeft == 0) || game2.ballAtEdge)
						if (m_energy == bounds.speed) {
							// hold for 2048 ms before moving on
							stateTick = totalSec + 2048; 
							ballSprite.active = false;
						}
					// stateTick keeps its earlier value until the hold above sets it, so an old
					// value already passed by totalSec moves to state 4 on the first unpaused
					// frame.
					if (totalSec >= stateTick)
						setState(4);
				}
				animator.tick();
			} break;
			
			case 4: {
				game2.tick(0, deltaSec, deltaMs);				
				game2.dispatcher.tick();
				game2.moveBall(0);
				drawOverlay(deltaMs);
				//bounce ball
				ballSprite.advanceTime(deltaMs, 2);
				ballSprite.render(2);

				drawDistance();

				if (!paused) {
					if (ballSprite.isFinished(2))
						ballSprite.startAnimation(2, 0, aimPoint.x, aimPoint.y);
					
					if((ballSprite.active && game2.timeLeft == 0) || game2.ballAtEdge) {
						// The bounce loop stops at the frame numbered bounds.width. A value beyond
						// the last frame never matches, and the state then waits on any older
						// stateTick.
						if (ballSprite.getFrameIndex(2) == bounds.width) {
							stateTick = totalSec + 2048; 
							ballSprite.active = false;
						}
					}					
					if (totalSec >= stateTick)
						setState(5);
				}
				animator.tick();
			} break;
			
			case 5: {
				game2.tick(0, deltaSec, deltaMs);				
				game2.dispatcher.tick();
				game2.moveBall(0);
				drawOverlay(deltaMs);

				ballSprite.render(2);
				drawDistance();

				// State 6 starts only when the inning count is 0 and the ball reports finished;
				// until then this state just redraws.
				if (game2.inning.count == 0) {
					game2.ball.entity.active = true;
					if (game2.ball.isFinished())
						setState(6);
				}
			} break;
			
			case 6: {
				// Transitions found in this case are collected here and applied once at the end,
				// so all of this frame's drawing still runs first.
				int nextState = -1;
				if (ballInPlay) {
					if (game2.ballHit && game2.getAction() != 7) {
						System.out.println("ai.isBallHitted()");
						// A fielding switch needs catchReady plus either a press in hitArea or a
						// hit-control trigger. It clears ballInPlay, so from the next frame the
						// else branch below runs.
						if (game2.catchReady && (GameState.isAreaPressed(hitArea) || hitControl.triggered)) {
							hideBatControls();
							hitControl.reset(2, 2, 1, 1);
							ballInPlay = false;
							startFielding();
							game2.resetActor(3);
							game2.resetActor(4);
							game2.startRun();
							game2.running = true;
						}
					} else if ((game2.ballCaught || game2.getAction() == 7) && hitControl.triggered ||
							game2.ballDead && game2.fielder.isIdle()) {
						// The first qualifying frame starts the ball return; state 11 is chosen
						// only after the return reports finished.
						if (!game2.ball.returning) {
							game2.ball.startReturn(0);
						} else if (game2.ball.isFinished()) {
							nextState = 11;
						}
					}
				}
				if (!paused)
					hitControl.update(deltaSec);
				if (ballInPlay) {
					game2.tick(0, deltaSec, deltaMs);
					if (!paused) {
						if (!game2.ball.scrolling) {
							Vector2 offset = ballSprite.getOffset(2);
							offset.add(game2.dispatcher.delta);
							ballSprite.setOffset(2, offset);
						} else {
							// slide the ball sprite left until it leaves the screen
							Rect frame = ballSprite.getFrameRect(2, ballSprite.getFrameIndex(2));
							Vector2 offset = ballSprite.getOffset(2);
							// Moves 4 pixels per unpaused frame and stops once the right edge of
							// the current frame is off-screen (offset.x + width < 0).
							if (offset.x + frame.width >= 0) {
								offset.x -= 4;
								ballSprite.setOffset(2, offset);
							}
						}
					}
					handleCommand(0);
				} else {
					updatePlayerControls();
					game2.tick(1, deltaSec, deltaMs);
					repositionPaddles(deltaMs);
					handleCommand(1);
					if (game2.ball.returning)
						nextState = 7;
				}
				drawOverlay(deltaMs);
				if (game2.ball.returning) {
					// The trail is restarted from the ball's current position before each step, so
					// the recorder holds only the latest segment.
					pathRecorder.start(game2.ball.trailId, game2.ball.x, game2.ball.y, game2.ball.z);
					game2.ball.step();
					pathRecorder.addPoint(game2.ball.x, game2.ball.y, game2.ball.z);
				}
				if (game2.ball.hasFlag(512) || game2.ball.hasFlag(4) ||
						game2.ball.hasFlag(8) || game2.ball.hasFlag(256)) {
					// Flag 512 takes priority over 4, 8 and 256 when choosing the banner animation
					// index.
					if (game2.ball.hasFlag(512))
						animTick = 0;
					else if (game2.ball.hasFlag(4) || game2.ball.hasFlag(8) || game2.ball.hasFlag(256))
						animTick = 1;
					m_animPLAYER1ON_01ID.startAnimationWithMode(animTick, 0, leftAnchor.x, leftAnchor.y, (byte)8);
					m_animPLAYER2ON_01ID.startAnimationWithMode(animTick, 0, rightAnchor.x, rightAnchor.y, (byte)10);
					m_animPLAYER1ON_01ID.running = true;
					m_animPLAYER1ON_01ID.active = true;
					m_animPLAYER2ON_01ID.running = true;
					m_animPLAYER2ON_01ID.active = true;
				}
				if (game2.ball.scrolling)
					scrollField();
				if (nextState != -1)
					setState(nextState);
			} break;
			
			case 7: { 
				// Both states must hold for the pan to start: the field animation is inactive and
				// totalSec has reached 2048.
				if (!ballInPlay) {
					//slide out mode
					if (fieldState.active == false && 
						totalSec >= 2048) {
						Vector2 cursor = new Vector2();
						cursor.copyFrom(cursorBuffer);
						cursor.subtract(GameState.viewOffset);
						//position pan
						if (MathUtil.abs(cursor.x) >= 4)
							GameState.viewOffset.x += cursor.x >> 2;
						if (MathUtil.abs(cursor.y) >= 4)
							GameState.viewOffset.y += cursor.y >> 2;
						
						// When both axes are within 4 pixels the view snaps exactly to
						// cursorBuffer, and the field animation offset is turned into screen space
						// once by subtracting it.
						if(MathUtil.abs(cursor.x) < 4 && MathUtil.abs(cursor.y) < 4) {
							fieldState.active = true;
							GameState.viewOffset.copyFrom(cursorBuffer);
							cursor = fieldState.getOffset(frameIndex);
							cursor.subtract(cursorBuffer);
							fieldState.setOffsetXY(frameIndex, cursor.x, cursor.y);
							showMenuItem(activeIndex);
						}
					}
					game2.tick(1, deltaSec, deltaMs);
					repositionPaddles(deltaMs);
					drawScene();
					game2.moveBall(1);
					drawOverlay(deltaMs);
					if (fieldState.active == true) {
						if (!paused)
							fieldState.advanceTime(deltaMs, frameIndex); 
						if (fieldState.isFinished(frameIndex)) {
							//next state
							fieldState.active = false;
							fieldState.running = false;
							m_animPLAYER1ON_01ID.running = false;
							m_animPLAYER1ON_01ID.active = false;
							m_animPLAYER2ON_01ID.running = false;
							m_animPLAYER2ON_01ID.active = false;
							setState(11);
						}
						fieldState.render(frameIndex);
						if ((game2.ball.hasFlag(256) || 
								game2.ball.hasFlag(512))) {
							updateDialog(deltaMs);
						}
						if (!paused)
							if (game2.ball.hasFlag(512) || 
									game2.ball.hasFlag(4) ||
									game2.ball.hasFlag(8)) {
								
								drawPulse(deltaMs);							
						}
					}
				}
			} break;
			
			case 8: {
				elapsed += deltaMs;
				if (ballInPlay) {
					game2.dispatcher.tick();
					game2.moveBall(0);
					ballSprite.render(2);
					drawDistance();
				} else {
					drawScene();
					game2.moveBall(1);
				}
				drawOverlay(deltaMs);
				drawStatus();
				if (idleMode) {
					// The idle screen stays for 4096 ms of totalSec and then leaves by the ball
					// flag: 4096 goes to menu 2, 1024 or 2048 to menu 20, and anything else
					// returns to state 0.
					if (totalSec >= 4096) {
						resetState();
						if (game2.ball.hasFlag(4096)) {
							busy = false;
							setNextState(2, true);
						} else if (game2.ball.hasFlag(1024) ||
								game2.ball.hasFlag(2048)) {
							altText = false;
							setNextState(20, true);
						}
						else {
							setState(0);
						}	
					}
				}
			} break;
			
			case 10: {
				Display2.setFontStyle(Display2.font, 1, 0xffffffff);
				updateGame(deltaSec, deltaMs);
			} break;

			case 11: {
				if (ballInPlay)
					handleCommand(0);
				else 
					handleCommand(1);
				drawOverlay(deltaMs);
				
				// l_array of -1 means no text panel, so only the overlay is drawn.
				if (l_array == -1)
					break;
				
				if (!paused) {
					introSprite.advanceTime(deltaMs, 0);
					m_animMGTEXTON_01ID.advanceTime(deltaMs, l_array);
				}
				
				introSprite.render(0);
				m_animMGTEXTON_01ID.render(l_array);
				// The text animation is switched on only after the intro sprite has finished;
				// before that it is advanced but may stay inactive.
				if (introSprite.isFinished(0)) {
					m_animMGTEXTON_01ID.running = true;
					m_animMGTEXTON_01ID.active = true;
				}
				
				boolean flag = false;
				if (m_animMGTEXTON_01ID.isFinished(l_array)) {
					//queued panel ?
					if (product != -1) {
						l_array = product;
						product = -1;
						//re-calc panel
						layoutPanels(l_array);
					}
					//nothing queued
					else flag = true;
				}
				
				if (!paused && flag) {
					// With no delay pending and the ball not ready, go to state 8; otherwise open
					// menu 21.
					if (m_delay == -1 && !game2.ball.isReady()) {
						setState(8);
					} else {
						setNextState(21, true);
					}
				}
			} break;
			
			default:
				break;
		} // end state handler
		
		// Paused frames with a pending m_nextState still tick the timer here, so menu screens
		// drawn below keep animating while the game itself is frozen.
		if(!deltaTime && paused && m_nextState != -1) {
			Display2.frameTimer.tick();
			deltaSec = Display2.frameTimer.deltaSec;
			deltaMs = Display2.frameTimer.deltaMs;
		}

		if (m_nextState != -1) {
			if(m_nextState == 15 ||
					m_nextState == 16) {
				leftPaddle.advanceTime(deltaMs, 0); 
				rightPaddle.advanceTime(deltaMs, 0);
				game2.players[0].update(deltaMs);
				game2.players[1].update(deltaMs);
				drawTransition(deltaMs);
			} else if (m_nextState == 17) {
				drawMenuScreen(deltaSec, deltaMs);
			} else if (m_nextState == 18) {
				resources.update(m_nextState, deltaMs); 
				
				resetPanel();
			} else if (m_nextState == 19) {
				drawGroupScreen();
			} else if(m_nextState == 14) {	
				repositionPaddles(deltaMs);
				drawScene();
				renderBottomBar(deltaMs);
			} else if (m_nextState == 10) {
				GameCanvas.firstFrame = true;
				// Leaving menu 10 clears both pending states only after 2048 ms on the frame
				// timer. Until then firstFrame is set again every frame.
				if (Display2.frameTimer.totalSec >= 2048) {
					m_nextState = -1;
					pendingState = -1;
					Entity.sendEvent(1, true);
				}
			} else {
				if((m_nextState == 12 || 
						m_nextState == 13) && Display2.reloadFlag)
					drawScene();
				
				resources.update(m_nextState, deltaMs); 
				if(m_nextState == 5) {
					Rect rect = resources.currentItem();
				    drawStatusText(((Display2.screenWidth-game2.boardPosition.x)>>1),
				    		((rect.top + ((resources.frame.height - 
                   				game2.boardPosition.y)>>1))));
				} else if(m_nextState == 21) {
					updateMessageDialog(deltaMs);
				}
			}
		} else if (calcState != 0) {
			Display2.inputState.update(deltaMs);
			
			// lastState of -1 means no in-game prompt, so the left soft key offers the main menu.
			// State 10 is excluded so it keeps its own labels.
			if (lastState == -1 && calcState != 10) {
				SoftKeyOverlay.setLeftLabel("Mainmenu");
				SoftKeyOverlay.setRightLabel("");
			} else {
				//update softkey label status
				String strId = "";
				
				switch (lastState) {
					case -1:
						strId = "";
					break;
						
					case 2:
						strId = "Next";
					break;
										
					default: 
						break;
				}
		
				String strKc = "";
				switch (lastKeyCode) {
					case -1:
						strKc = "";
					break;
						
					case 7:
						strKc = "Skip";
					break;
					
					default: 
						break;
				}
			
				SoftKeyOverlay.setLeftLabel(strId);
				SoftKeyOverlay.setRightLabel(strKc);
			}
		} else {
			SoftKeyOverlay.setLeftLabel("");
			SoftKeyOverlay.setRightLabel("");
		}
		// Menu 20 resolves by itself after 8192 ms and only when altText is set. setNextState's
		// flag is true only when the resolved state differs from the current one.
		if (m_nextState == 20 && altText) {
			if (Display2.frameTimer.totalSec >= 8192) {
				if (resources.isEnabled(m_nextState)) {	
					int tempState = resources.resolveAction(m_nextState);
					boolean tempFlag = (tempState != m_nextState) ? true : false;
					setNextState(tempState, tempFlag);
				}
			}
		} else if (m_nextState == 15 &&
				rightPaddle.isFinished(0)) {
			if (resources.isEnabled(m_nextState)) {	
				int tempState = resources.resolveAction(m_nextState);
				boolean tempFlag = (tempState != m_nextState) ? true : false;
				setNextState(tempState, tempFlag);
			}
		}
	}

	/**
	 * Draws the bottom bar of menu 14: the menu cursor, the rising button, a blinking layer, and
	 * the item's soft-key labels.
	 */
	private void renderBottomBar(long deltaMs) {
		if(!paused) {
			accumulatedTime += deltaMs;
			drawPulse(deltaMs);
			menuCursor.advanceTime(deltaMs, activeIndex);
			// slide the button up until it sits on the bottom edge
			if(initialMode + rightButton.height > Display2.screenHeight) {
				initialMode -= (rightButton.height >> 5);
				if(initialMode + rightButton.height < Display2.screenHeight)
					initialMode = Display2.screenHeight - rightButton.height;
			}
		}
		menuCursor.render(activeIndex);
		Display2.canvas.drawRegion(rightButton, 
				(Display2.screenWidth - rightButton.width) >> 1, 
				initialMode, 
				0,	0, 
				rightButton.width, 
				rightButton.height, 
				0, 1);
		
		// blink: shown for the first 500 ms of every second
		if (accumulatedTime <= 500L) {
			Display2.renderer.render(Display2.canvas);
		} else if(accumulatedTime >= 1000L) {
			accumulatedTime = 0L;
		}
		
		String strId = "";
		// resources.items must have an entry at index m_nextState. Unlisted label ids fall through
		// to an empty label.
		switch (resources.items[m_nextState].leftLabelId) {
			case -1:
				strId = "";
			break;
				
			case 1:
				strId = "Select";
			break;
				
			case 2:
				strId = "Next";
			break;
				
			case 3:
				strId = "Yes";
			break;
			
			default: 
				break;
		}

		String strKc = "";
		switch (resources.items[m_nextState].rightLabelId) {
			case -1:
				strKc = "";
			break;
				
			case 4:
				strKc = "No";
			break;
				
			case 6:
				strKc = "Back";
			break;
			
			default: 
				break;
		}
	
		SoftKeyOverlay.setLeftLabel(strId);
		SoftKeyOverlay.setRightLabel(strKc);
	}
	
	/**
	 * Places both player banners from their anchors, adjusted by the current frame's offset
	 * difference and converted to screen space by subtracting viewOffset. The right banner also
	 * adds the frame width, so it lines up by its right side.
	 */
	private void repositionPaddles(long deltaMs) {
		if (!paused) {
			if (m_animPLAYER1ON_01ID.active) {
				m_animPLAYER1ON_01ID.advanceTime(deltaMs, animTick);
				m_animPLAYER2ON_01ID.advanceTime(deltaMs, animTick);
			}
		}

		Vector2 tempAnchor = new Vector2();
		
		Rect rect = m_animPLAYER1ON_01ID.getOffsetDiff(animTick, 0, m_animPLAYER1ON_01ID.getFrameIndex(animTick));
		tempAnchor.set(leftAnchor.x - rect.left, 
				leftAnchor.y - rect.top);
		
		tempAnchor.subtract(GameState.viewOffset);
		m_animPLAYER1ON_01ID.setOffsetXY(animTick, tempAnchor.x, tempAnchor.y);
		
		rect = m_animPLAYER2ON_01ID.getOffsetDiff(animTick, 0, m_animPLAYER2ON_01ID.getFrameIndex(animTick));
		tempAnchor.set(rightAnchor.x - rect.left + rect.width, 
				rightAnchor.y - rect.top); 
				
		tempAnchor.subtract(GameState.viewOffset);
		m_animPLAYER2ON_01ID.setOffsetXY(animTick, tempAnchor.x, tempAnchor.y);
	}

	/**
	 * Draws the current item's label between the two separator byte pairs, on a band filled behind
	 * it. The band starts a quarter of boardPosition.y above y, and the batter is drawn last at
	 * (x, y).
	 */
	private void drawStatusText(int x, int y) {
		int size = 0;
		Display2.setFontStyle(Display2.font, 0, 0xffffffff);
		int h = Display2.font.getHeight((byte)0);
		
		byte[] startSep = new byte[] { -77, 32 };
		byte[] endSep = new byte[] { 32, -76 };

		String str = Display2.labels[resources.texts[resources.items[m_nextState].textIndex].stringIndex];
		// String.getBytes uses the platform default encoding, so the buffer length follows the
		// encoded label, not its character count.
		byte[] label = str.getBytes();
		
		byte[] buffer = new byte[startSep.length + label.length + endSep.length];
		
		Display2.copyBytes(buffer, startSep, 0);
		size += startSep.length;

		Display2.copyBytes(buffer, label, size);
		Display2.copyBytes(buffer, endSep, size + label.length);
		
		Rect updateRegion = new Rect();
		updateRegion.left = 0;
		updateRegion.width = Display2.screenWidth;
		updateRegion.height = h;
		updateRegion.top = y - (game2.boardPosition.y >> 2);

		Display2.canvas.fillRect(updateRegion, 0xffb28c21, true);
		Display2.font.drawText(Display2.canvas, 0, y - (game2.boardPosition.y >> 2), buffer, 0, 32);
		
		game2.drawBatter(x, y);
	}
	
	private void drawMenuScreen(int deltaSec, long deltaMs) {
		resources.setRowIcon(background2);
        Vector2 cursor = resources.getCursor();
        
        Display2.canvas.drawRegion(bowlerDisplay, 
				cursor.x + 87, cursor.y + 246, 
				0,	0, 
				background2.width, background2.height, 
				0, 0);

        GameState.viewOffset.set(-cursor.x, -cursor.y);
		
		// drawingPending latches true once the menu has scrolled left by half the background
		// width; the play reset runs on every frame after that.
		if (!drawingPending && -cursor.x >= background2.width >> 1) {
			drawingPending = true;
		} else if(drawingPending) {
			game2.resetPlay(deltaSec);
		}

		game2.updateBall(deltaSec, deltaMs);
		game2.updateBatter(deltaSec, deltaMs);
		game2.checkBounds();
		game2.updateFrame();
		Display2.canvas.drawRegion(Display2.logoImage, 
		Display2.screenWidth - Display2.logoImage.width - 2, 2, 
		0,	0, 
		Display2.logoImage.width, Display2.logoImage.height, 
		0, 1);
		
		Display2.renderer.render(Display2.canvas);

		String strId = "";
		switch (resources.items[m_nextState].leftLabelId) {
			case -1:
				strId = "";
			break;
				
			case 1:
				strId = "Select";
			break;
				
			case 2:
				strId = "Next";
			break;
				
			case 3:
				strId = "Yes";
			break;
			
			default: 
				break;
		}

		String strKc = "";
		switch (resources.items[m_nextState].rightLabelId) {
			case -1:
				strKc = "";
			break;
				
			case 4:
				strKc = "No";
			break;
				
			case 6:
				strKc = "Back";
			break;
			
			default: 
				break;
		}
	
		SoftKeyOverlay.setLeftLabel(strId);
		SoftKeyOverlay.setRightLabel(strKc);
	}
	
	/**
	 * Draws the player-choice panels for menus 15 and 16. The view is pinned to cursorBuffer.x
	 * with y fixed at 84 before the scene is drawn.
	 */
	private void drawTransition(long deltaMs) {
		GameState.viewOffset.copyFrom(cursorBuffer);
		GameState.viewOffset.y = 84;
		drawScene();
		
		Display2.canvas.drawRegion(Display2.logoImage, Display2.screenWidth - Display2.logoImage.width - 2, 2, 
				0,	0, 
				Display2.logoImage.width, Display2.logoImage.height, 
				 0, 1);
		leftPaddle.render(0);
		rightPaddle.render(0);
		game2.players[0].paddleImage.set(Display2.paddleLeftImage);
		game2.players[0].refresh();
		game2.players[1].paddleImage.set(Display2.paddleRightImage);
		game2.players[1].refresh();
		resources.update(m_nextState, deltaMs); 
		
		Rect rect = resources.currentItem();
		Rect cpy = new Rect();
		int iconLeft = -1;
		int iconRight = -1;
		// -2 marks a panel without choices
		int choiceState = -1;
		if (m_nextState == 15) {
			iconLeft = 45;
			iconRight = 46;
		} else if (m_nextState == 16) {
			if(k_team) {
				iconLeft = 47;
				iconRight = 48;
			} else
				choiceState = -2;
		}
		
		// Menu 16 without k_team draws no choice panel. Other states than 15 and 16 keep both
		// icons at -1, so only the background rect is filled.
		if(choiceState == -1) {
			int h = Display2.font.getHeight(MenuList.itemFont);
			int y =  (rect.top + ((rect.height - h) >> 1));
			int x = (Display2.screenWidth >> 2);
			Display2.canvas.fillRect(rect, resources.backColor, true);
			/**
			 *  select label -> left
			 */	
			if(iconLeft != -1) {
				byte[] buf = Display2.labels[iconLeft].getBytes();
				int w = Display2.font.getTextWidth(buf, MenuList.itemFont);
				// The shift binds looser than the minus, so this is ((screenWidth - x) >> 1) - w,
				// which right-aligns the left label to 3/8 of the width. For example, with width
				// 240, x is 60, and w 40 gives 50.
				int tempPadding = (Display2.screenWidth - (x) >> 1) - w; 
				if(resources.getSelectedIndex(m_nextState) == 0) {
					cpy.set(tempPadding - 2, y, w + 4, h);
					Display2.canvas.fillRect(cpy, resources.selectColor, true);
					Display2.setFontColor(Display2.font, 0xffffffff);
				} else {
					Display2.setFontColor(Display2.font, 0xff000000);
				}

				Display2.font.drawText(Display2.canvas, tempPadding, y, buf, 0, 8);
			}
			/**
			 *  select label -> right
			 */
			if(iconRight != -1) {
				byte[] buf = Display2.labels[iconRight].getBytes();
				int w = Display2.font.getTextWidth(buf, MenuList.itemFont);
				// Also parsed as (screenWidth + x) >> 1, so the right label starts at 5/8 of the
				// width. For example, width 240 gives 150.
				int tempPosx = (Display2.screenWidth + (x) >> 1); 
				if(resources.getSelectedIndex(m_nextState) == 1) {
					cpy.set(tempPosx - 2, y, w + 4, h);
					Display2.canvas.fillRect(cpy, resources.selectColor, true);
					Display2.setFontColor(Display2.font, 0xffffffff);
				} else {
					Display2.setFontColor(Display2.font, 0xff000000);
				}

				Display2.font.drawText(Display2.canvas, tempPosx, y, buf, 0, 8);
			}
		}
	}

}
