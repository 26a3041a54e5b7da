/*
 * Main canvas of the MIDlet. Command 0 must create the GameState before frames start, because
 * initGame uses it. updateFrame spends its first frame moving phase from -1 to 0 and the next
 * loading texts, scenes and sound, then each frame tracks screen size changes, drives the
 * Scheduler and restarts background music that has stopped. render paints the shared GameState
 * graphics and soft keys, or a loading or resize message, and completes resume requests. Static
 * flags shared with scenes gate updates, drawing and pointer input; touches are hit-tested against
 * seven button rectangles and passed to the Scheduler as key codes.
 */
package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends BaseCanvas {
    public CricketMidlet midlet = null;

    public static GameCanvas instance = null;

    public GameState context;

    public Scheduler sceneManager;

    /**
     * Set by pauseGame unless a relayout is pending; while true, pointer input is ignored and
     * checkDisplay restarts no music. Cleared by initGame and by a handled resume.
     */
    public boolean busy;

    public Font font = Font.getFont(0, 0, 8);

    /**
     * False until initGame finishes; most methods return early until then.
     */
    public static boolean started;

    public static boolean pausedFlag = false;

    /**
     * True while the canvas size differs from the size recorded in GameState.
     */
    public static boolean resizing;

    public static boolean loading;

    /**
     * Set by command 2 and consumed in render.
     */
    public static boolean resumeRequested;

    /**
     * Set on a size change; the shown code clears it only in the constructor and when render
     * handles a resume.
     */
    public static boolean relayoutPending;

    public static int phase;

    /**
     * Set when a release hits soft key 5 or 6, so pointerReleased skips clearFlag for it; reset on
     * the next press.
     */
    public static boolean inputLocked = false;

    public GameCanvas( CricketMidlet midlet) {
        super(midlet);
        this.midlet = midlet;
        instance = this;
        this.busy = false;
        resumeRequested = false;
        relayoutPending = false;
        loading = true;
        phase = -1;
    }

    public static GameCanvas getInstance() {
        return instance;
    }

    public static boolean isRelayoutPending() {
        return relayoutPending;
    }

    /**
     * Runs its work only on the second call, because the first call only moves phase from -1 to 0.
     */
    private void initGame() {
        if (phase == 0 && !started) {
            this.context.reset();
            GameState.savedGames = SaveManager.getInstance();
            this.midlet.getAppProperty("MIDlet-Name");
            this.midlet.getAppProperty("MIDlet-Vendor");
            this.context.version = this.midlet.getAppProperty("MIDlet-Version");
            GameState.phaseCounter = 0;
            GameState.texts = new String[GameState.lookupSize(39936)];
            GameState.loadTexts(39936, GameState.texts);
            GameState.hints = new String[GameState.lookupSize(39937)];
            GameState.loadTexts(39937, GameState.hints);
            this.context.squadTable.openResource(18432, null);
            this.sceneManager = new Scheduler();
            // Slot 0 is the loading scene, repeated every 30 ms and disposed when left, slot 1 the
            // menu and slot 2 the game screen; switching to slot 0 starts the splash sequence.
            this.sceneManager.initSlots(3, this.context);
            Settings sl = new Settings();
            sl.repeating = true;
            sl.disposeOnLeave = true;
            sl.delay = 30L;
            this.sceneManager.setSlot(0, new LoadingScene(), sl);
            this.sceneManager.setSlot(2, new GameScreen(), null);
            this.sceneManager.setSlot(1, new MenuScreen(), null);
            this.context.sound.loadTracks();
            GameState.savedGames.load();
            // While no pending level is set, 21 is used as the default.
            if (GameState.pendingLevel == -1) {
                GameState.pendingLevel = 21;
            }
            this.sceneManager.requestSwitch(0, true);
            GameState.setFontColor(GameState.font, -1);
            this.busy = false;
            started = true;
            loading = false;
            phase = 0;
            onStarted();
        } else if (phase == -1 && !started) {
            phase = 0;
        }
    }

    /**
     * Command 0 creates the context only before start-up, so a repeat cannot replace a running game.
     */
    public final void handleCommand(int command) {
        if (command == 0) {
            if (!started) {
                this.context = new GameState();
            }
        } else if (command == 1) {
            pauseGame();
        } else if (command == 2) {
            requestResume();
        } else if (command == 3) {
            GameState.savedGames.save();
        }
        // Every command also reaches BaseCanvas.handleCommand after the local action.
        super.handleCommand(command);
    }

    public final void updateFrame() {
        prepareFrame();
        if (!started) {
            initGame();
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // relayout(1) runs once on the first frame with a new size and relayout(2) once when the
        // sizes match again, as the resizing flag guards both.
        if (GameState.lastHeight != height || GameState.screenWidth != width) {
            if (!resizing) {
                relayoutPending = true;
                relayout(1);
            }
            resizing = true;
            relayoutPending = true;
        } else {
            if (resizing) {
                relayout(2);
            }
            resizing = false;
        }
        // The 1 ms sleep is skipped only while loading with a relayout pending.
        if (loading && relayoutPending) {
        } else {
            try {
                Thread.sleep(1L);
            } catch (Exception ex) {
            }
        }
        checkDisplay();
    }

    private void checkDisplay() {
        try {
            if (!started) {
                return;
            }
            // The scheduler is not updated while a relayout is pending.
            if (!relayoutPending)
                this.sceneManager.update();
            Displayable cur = CricketMidlet.display.getCurrent();
            if (cur == null) {
                return;
            }
            // A hidden display or an ongoing resize stops sound and skips the rest.
            if (!cur.isShown() || resizing) {
                if (SoundManager.soundEnabled) {
                    this.context.sound.stop();
                }
                return;
            }
            if (this.sceneManager.getCurrent() == 2) {
                return;
            }
            if (this.busy) {
                return;
            }
            if (loading) {
                return;
            }
            // Restarts currentSound when its channel has gone idle; track 3 is excluded, as are
            // the game screen, busy and loading.
            if (SoundManager.soundEnabled && SoundManager.currentSound != -1
                    && SoundManager.currentSound != 3) {
                if (this.context.sound.soundChannels == null)
                    return;
                if (!this.context.sound.soundChannels
                        .isBusy(SoundManager.currentSound)) {
                    new StringBuffer(" displayactivetru").append(
                            pausedFlag).toString();
                    this.context.sound.stop();
                    this.context.sound.play(SoundManager.currentSound);
                }
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer(
                    "Exception in the frame").append(ex).toString());
        }
    }

    private void drawLoading( Graphics g) {
        if (phase == 0) {
            g.setFont(this.font);
            g.setColor(0);
            // Phase 0 uses a fixed 240x400 area centred at 120,200; anchor 65 is HCENTER plus
            // BASELINE, and 17 below is HCENTER plus TOP.
            g.fillRect(0, 0, 240, 400);
            g.setColor(255, 255, 255);
            g.drawString("Loading ...", 120, 200, 65);
        } else {
            g.setFont(this.font);
            g.setColor(0);
            // A band two font lines tall starting at (screenHeight - fontHeight) / 2.
            g.fillRect(0, GameState.screenHeight - this.font.getHeight() >> 1,
                    GameState.screenWidth, this.font.getHeight() << 1);
            g.setColor(255, 255, 255);
            g.drawString("Loading ...", GameState.screenWidth >> 1,
                    GameState.screenHeight >> 1, 17);
        }
    }

    public final void render( Graphics g) {
        // The overlay is drawn first so the loading text paints over it. A resume request during
        // loading only clears loading, leaving resumeRequested set, so the next render resumes the
        // scheduler.
        drawOverlay(g);
        if (resizing)
            return;
        // While loading only the loading text is drawn, and a resume request only ends the loading
        // screen; otherwise a resume request resumes the scene.
        if (loading) {
            drawLoading(g);
            if (resumeRequested) {
                loading = false;
                return;
            }
        } else if (resumeRequested) {
            this.sceneManager.resume();
            loading = false;
            resumeRequested = false;
            relayoutPending = false;
            this.busy = false;
            return;
        }
    }

    private void drawOverlay( Graphics g) {
        if (!started) {
            return;
        }
        // While resizing, texts 102 and 103 are shown centred on black instead of the game frame.
        if (resizing) {
            g.setFont(this.font);
            int lineSpacing = this.font.getHeight() + 1;
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString(GameState.texts[102], getWidth() >> 1,
                    getHeight() >> 1, 65);
            g.drawString(GameState.texts[103], getWidth() >> 1,
                    (getHeight() >> 1) + lineSpacing, 65);
            return;
        }
        GameState.graphics.paint(g);
        SoftKeyOverlay.drawOverlay(g);
    }

    private void pauseGame() {
        if (!started) {
            return;
        }
        // busy is not set during a pending relayout, so input still works after that pause.
        if (!relayoutPending) {
            this.busy = true;
        }
        pausedFlag = true;
        this.context.sound.stop();
        this.sceneManager.pause();
    }

    private static void requestResume() {
        if (!started) {
            return;
        }
        resumeRequested = true;
    }

    public final void pointerPressed(int x, int y) {
        if (this.busy) {
            return;
        }
        // Touches are also ignored while loading with a relayout pending.
        if (relayoutPending && loading) {
            return;
        }
        SoftKeyOverlay.highlighted = true;
        GameState.pointerX = x;
        GameState.pointerY = y;
        GameState.pointerDown = true;
        hitSoftKeyPress(x, y);
    }

    public final void pointerReleased(int x, int y) {
        if (!this.busy && (!relayoutPending || !loading)) {
            hitSoftKeyRelease(x, y);
            if (SoftKeyOverlay.pressedKey != -100 && !inputLocked) {
                this.sceneManager.clearFlag(SoftKeyOverlay.pressedKey);
            }
            SoftKeyOverlay.pressedKey = -100;
        }
        // The highlight and pointer state are cleared even when the release is otherwise ignored.
        SoftKeyOverlay.highlighted = false;
        GameState.pointerDown = false;
    }

    /**
     * Tests only rectangles 5 and 6, each [x, y, width, height] with inclusive edges. A hit sets
     * flag 27 or 29, the codes LoadingScene reads as Yes and No, and leaves it set. With no hit,
     * pressedKey keeps the value from the press, which pointerReleased then clears. Exceptions are
     * ignored.
     */
    private void hitSoftKeyRelease( int x, int y) {
        int n = 5;
        try {
            while (n < 7) {
                if (x >= GameState.buttons.buttonRects[n][0]
                        && x <= GameState.buttons.buttonRects[n][0]
                                + GameState.buttons.buttonRects[n][2]
                        && y >= GameState.buttons.buttonRects[n][1]
                        && y <= GameState.buttons.buttonRects[n][1]
                                + GameState.buttons.buttonRects[n][3]) {
                    break;
                }
                ++n;
            }
            if (n < 7) {
                if (n == 5) {
                    SoftKeyOverlay.pressedKey = 27;
                } else if (n == 6) {
                    SoftKeyOverlay.pressedKey = 29;
                }
                if (SoftKeyOverlay.pressedKey != -100) {
                    System.out.println(" keypressed called");
                    inputLocked = true;
                    this.sceneManager.setFlag(SoftKeyOverlay.pressedKey);
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The first matching rectangle wins. Rectangles 0 to 4 map to 8, 1, 6, 2 and 5 and set their
     * flag at once, to be cleared on release; 5 and 6 are only recorded here, and their flag is
     * set on release.
     */
    private void hitSoftKeyPress(int x, int y) {
        inputLocked = false;
        int n = 0;
        try {
            while (n < 7) {
                if (x >= GameState.buttons.buttonRects[n][0]
                        && x <= GameState.buttons.buttonRects[n][0]
                                + GameState.buttons.buttonRects[n][2]
                        && y >= GameState.buttons.buttonRects[n][1]
                        && y <= GameState.buttons.buttonRects[n][1]
                                + GameState.buttons.buttonRects[n][3]) {
                    break;
                }
                ++n;
            }
            if (n < 7) {
                if (n == 0) {
                    SoftKeyOverlay.pressedKey = 8;
                } else if (n == 1) {
                    SoftKeyOverlay.pressedKey = 1;
                } else if (n == 2) {
                    SoftKeyOverlay.pressedKey = 6;
                } else if (n == 3) {
                    SoftKeyOverlay.pressedKey = 2;
                } else if (n == 4) {
                    SoftKeyOverlay.pressedKey = 5;
                } else if (n == 5) {
                    SoftKeyOverlay.pressedKey = 27;
                } else if (n == 6) {
                    SoftKeyOverlay.pressedKey = 29;
                }
                if (SoftKeyOverlay.pressedKey != -100) {
                    if (SoftKeyOverlay.pressedKey == 27
                            || SoftKeyOverlay.pressedKey == 29) {
                        return;
                    }
                    this.sceneManager.setFlag(SoftKeyOverlay.pressedKey);
                    return;
                }
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer(
                    "Exception in the pointerpress").append(ex).toString());
        }
    }
}
