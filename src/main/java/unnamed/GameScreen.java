package unnamed;

public final class GameScreen extends Entity {
    private static final int STATE_DEAD = 0;
    private static final int STATE_INNINGS_START = 1;
    private static final int STATE_PROMPT = 10;

    public GameState game;
    public int barWidth;
    public int cursorIndex;
    public int barHeight;
    public byte mode2;
    public boolean loaded;
    public boolean started;
    public boolean finished;
    public boolean waiting;
    public boolean redraw;
    public short lastState = -1;
    public short lastKeyCode = -1;
    public static MenuList resources;
    public Navigator cursorState;
    public Rect overlay;
    public Rect background;
    public static GameBoard game2;
    public JumpImageDecoder background2;
    public JumpImageDecoder bowlerDisplay;
    public JumpImageDecoder iconSheet;
    public JumpImageDecoder batterDisplay;
    public JumpImageDecoder arrowImage;
    public JumpImageDecoder rightButton;
    public JumpImageDecoder arrowImage2;
    public int[] scores;
    public int frameCount;
    public int frameLimit;
    public int phase;
    public int marginTop;
    public Pendulum panel;
    public Dialog animator;
    public Vector2 buttonTop;
    public Vector2 buttonBottom;
    public Vector2 buttonCentre;
    public byte[] messageBytes;
    public byte[] sampleData;
    public Rect bottomBar;
    public Vector2 sampleCursor;
    public int messageLength;
    public long quietTime;
    public long elapsedTime;
    public Rect messageBox;
    public long elapsed;
    public Vector2 targetPoint;
    public Animator leftPaddle;
    public Animator fieldState;
    public Animator menuPanel;
    public Animator cursorSprite;
    public Animator frameBuffer;
    public Animator bottomSlider;
    public Animator dialogPanel;
    public Animator leftBat;
    public Animator bottomArrowSprite;
    public Vector2 leftAnchor;
    public Vector2 rightAnchor;
    public int animTick = 0;
    public int frameIndex;
    public int activeIndex;
    public int dialogStep;
    public Vector2 cursorPoint;
    public Vector2 cursorBuffer;
    public Animator ballSprite;
    public Vector2 anchorPoint;
    public int animStep;
    public int spin;
    public int angle;
    public int state2;
    public int previousState;
    public int actionId;
    public int pendingAction;
    public int pendingArgument;
    public int actionTimer;
    public int actionCount;
    public Stats bounds;
    public int boundsIndex;
    public boolean multiplayer;
    public boolean active;
    public boolean ballInPlay;
    public boolean clamped;
    public boolean animating;
    public boolean highlighted;
    public static boolean paused;
    public Rect lastHitBox;
    public boolean drawingPending;
    public int initialMode = GameState.defaultMode;
    public int[] entryIds;
    public long accumulatedTime = 0L;
    public int scrollX = 0;
    public int scrollXAlt = 0;

    // Keeps the batting and bowling figures of the innings being played.
    public final class Navigator {
        public MatchData match = new MatchData();
        public int lastPick;
        public int pendingRow = -1;
        public int pendingCol = -1;
        public int pendingIndex = -1;
        public int pendingValue = -1;
        public int lastStep;
        public int lastCount;
        public int lastTotal;
        public int lastStart;
        public boolean locked;

        {
            reset();
        }

        public final void reset() {
            this.match.reset();
            this.lastPick = -1;
            this.lastStep = -1;
            this.lastCount = -1;
            this.lastTotal = -1;
            this.lastStart = -1;
            this.locked = false;
        }

        /**
         * A -1 for either team means no innings to set up, and the current figures are kept.
         */
        public final void setup(int strikerTeam, int bowlerTeam) {
            if (strikerTeam == -1 || bowlerTeam == -1) {
                return;
            }
            this.match.clear();
            reset();
            // Every side bats eleven, while the number of bowlers is the count of players carrying
            // flag 2 in the bowling side.
            this.match.batsmanCount = 11;
            if (bowlerTeam == GameState.playerTeam) {
                for (int i = 10; i >= 0; i--) {
                    // The player's side is looked up through battingOrder and the other side by
                    // direct index.
                    if (GameState.league.teams[0].players[GameState.battingOrder[i]].hasFlag(2)) {
                        this.match.bowlerCount++;
                    }
                }
            } else {
                for (int i = 10; i >= 0; i--) {
                    if (GameState.league.teams[1].players[i].hasFlag(2)) {
                        this.match.bowlerCount++;
                    }
                }
            }
            // Storage is allocated only after bowlerCount is known, since the bowler array is
            // sized by it.
            this.match.allocate(this.match.batsmanCount, this.match.bowlerCount);
            for (int i = this.match.batsmanCount - 1; i >= 0; i--) {
                this.match.batsmen[i].id = i;
            }
            if (strikerTeam == GameState.playerTeam) {
                for (int i = this.match.batsmanCount - 1; i >= 0; i--) {
                    this.match.batsmen[i].id = GameState.battingOrder[i];
                }
                int idx = 0;
                for (int i = 10; i >= 0 && idx < this.match.bowlerCount; i--) {
                    if (GameState.league.teams[1].players[i].hasFlag(2)) {
                        this.match.bowlers[idx++].id = i;
                    }
                }
            }
            if (bowlerTeam == GameState.playerTeam) {
                int idx = 0;
                for (int i = 10; i >= 0 && idx < this.match.bowlerCount; i--) {
                    if (GameState.league.teams[0].players[i].hasFlag(2)) {
                        this.match.bowlers[idx++].id = i;
                    }
                }
                for (int i = this.match.batsmanCount - 1; i >= 0; i--) {
                    this.match.batsmen[i].id = i;
                }
            }
            // Slots 0 and 1 open the batting and the first bowler opens the attack.
            this.match.striker = 0;
            this.match.nonStriker = 1;
            this.match.bowler = 0;
        }

        /**
         * The choice is ignored when no delivery is active, when any index is -1, or when flag
         * 2048 or 4096 is set.
         */
        public final void select(int striker, int nonStriker, int bowler) {
            if (!GameScreen.game2.match.active) {
                return;
            }
            if (striker == -1 || nonStriker == -1 || bowler == -1) {
                return;
            }
            if (GameScreen.game2.match.hasFlag(2048) || GameScreen.game2.match.hasFlag(4096)) {
                return;
            }
            this.match.striker = striker;
            this.match.nonStriker = nonStriker;
            this.match.bowler = bowler;
        }

        public final int count() {
            return this.match.bowlerCount;
        }

        public final void commit(int runs, int striker, int nonStriker, int bowler) {
            if (!GameScreen.game2.match.active) {
                return;
            }
            if (striker == -1 || nonStriker == -1 || bowler == -1) {
                return;
            }
            // Only the first commit after a reset is counted; the lock stays set until reset or
            // setup clears it, so the same ball cannot be scored twice.
            if (this.locked) {
                return;
            }
            this.locked = true;
            this.match.striker = striker;
            this.match.nonStriker = nonStriker;
            this.match.bowler = bowler;
            int state = 0;
            int target = GameScreen.game2.match.outBatsman;
            // The previous total and the striker's previous runs are kept before the runs are
            // added, so the last ball's change can be shown.
            this.match.previousTotal = this.match.total;
            this.match.total += runs;
            this.match.batsmen[this.match.striker].balls++;
            this.match.batsmen[this.match.striker].previousRuns = this.match.batsmen[this.match.striker].runs;
            this.match.batsmen[this.match.striker].runs += runs;
            this.lastPick = this.match.striker;
            if (GameScreen.game2.match.hasFlag(256)) {
                this.match.batsmen[this.match.striker].fours++;
            } else if (GameScreen.game2.match.hasFlag(512)) {
                this.match.batsmen[this.match.striker].sixes++;
            } else if (target != -1) {
                if (GameScreen.game2.match.hasFlag(2)) {
                    this.match.batsmen[target].status = 109;
                    state = 1;
                } else if (GameScreen.game2.match.hasFlag(4)) {
                    this.match.batsmen[target].status = 110;
                    state = 1;
                } else if (GameScreen.game2.match.hasFlag(8)) {
                    this.match.batsmen[target].status = 111;
                    state = 1;
                } else if (GameScreen.game2.match.hasFlag(16)) {
                    this.match.batsmen[target].status = 112;
                    state = 1;
                } else if (GameScreen.game2.match.hasFlag(32)) {
                    this.match.batsmen[target].status = 113;
                    state = 1;
                }
            }
            this.match.balls++;
            this.match.bowlers[this.match.bowler].balls++;
            this.match.bowlers[this.match.bowler].runs += runs;
            // A wide (flag 64) or no-ball (flag 128) undoes the legal-ball counts added just above
            // and moves one run from the striker to extras, while the bowler keeps every run; for
            // example 1 run off a wide leaves the total and the bowler one run up and the striker
            // unchanged.
            if (GameScreen.game2.match.hasFlag(64)) {
                this.match.balls--;
                this.match.extras++;
                this.match.bowlers[this.match.bowler].balls--;
                this.match.bowlers[this.match.bowler].wides++;
                this.match.batsmen[this.match.striker].balls--;
                this.match.batsmen[this.match.striker].runs--;
            } else if (GameScreen.game2.match.hasFlag(128)) {
                this.match.balls--;
                this.match.extras++;
                this.match.bowlers[this.match.bowler].balls--;
                this.match.bowlers[this.match.bowler].noBalls++;
                this.match.batsmen[this.match.striker].balls--;
                this.match.batsmen[this.match.striker].runs--;
            } else if (GameScreen.game2.match.hasFlag(8192)) {
                this.match.bowlers[this.match.bowler].dotBalls++;
            }
            if (state != 0) {
                this.match.wickets++;
                // A dismissal with flag 8 (status 111) counts for the side but not for the bowler
                // and breaks the bowler's streak.
                boolean maidenOut = GameScreen.game2.match.hasFlag(8);
                if (!maidenOut) {
                    this.match.bowlers[this.match.bowler].wickets++;
                    this.match.bowlers[this.match.bowler].wicketStreak++;
                } else {
                    this.match.bowlers[this.match.bowler].wicketStreak = 0;
                }
            } else {
                this.match.bowlers[this.match.bowler].wicketStreak = 0;
            }
            // Three wickets credited to the same bowler in a row raise flag 16384 on the delivery,
            // and the streak starts again from zero.
            if (this.match.bowlers[this.match.bowler].wicketStreak == 3) {
                GameScreen.game2.match.setFlag(16384);
                this.match.bowlers[this.match.bowler].wicketStreak = 0;
            }
            // Flags 2048 and 4096 end the delivery handling here, so no next batsman or next
            // bowler is picked.
            if (GameScreen.game2.match.hasFlag(2048) || GameScreen.game2.match.hasFlag(4096)) {
                return;
            }
            if (state != 0) {
                int situation = target;
                int avoid = 0;
                avoid = target == this.match.striker ? this.match.nonStriker : this.match.striker;
                // next batsman still waiting to come in
                while (this.match.batsmen[situation].status != 108 || situation == avoid) {
                    situation++;
                }
                // Slot 11 or beyond means the side has no batsman left to come in, so the next and
                // other batsman are left as they were.
                if (situation < 11) {
                    GameScreen.game2.match.nextBatsman = situation;
                    GameScreen.game2.match.otherBatsman = avoid;
                }
            }
            if (GameScreen.game2.controlMode != 0) {
                return;
            }
            // At the end of an over (flag 1024) the search starts after the current bowler and
            // wraps to 0 at the end of the list or at an unassigned id, taking the first bowler
            // under totalOvers / 5 overs; for example 20 overs gives a limit of 4. After
            // bowlerCount tries it takes whichever index it reached, so the loop always ends.
            if (GameScreen.game2.match.hasFlag(1024)) {
                boolean found = false;
                int idx = this.match.bowler + 1;
                int half = GameState.totalOvers / 5;
                int tries = 0;
                while (!found) {
                    tries++;
                    if (idx >= this.match.bowlerCount || this.match.bowlers[idx].id == -1) {
                        idx = 0;
                    }
                    // Integer division counts only whole overs bowled, so a bowler two balls into
                    // the fourth over still counts 3 overs.
                    if (this.match.bowlers[idx].balls / GameScreen.game2.match.ballsPerOver < half) {
                        found = true;
                    } else if (tries < this.match.bowlerCount) {
                        idx++;
                    }
                    if (tries >= this.match.bowlerCount) {
                        found = true;
                    }
                }
                GameScreen.game2.match.nextBowler = idx;
            }
        }
    }

    // Moves the two pendulums along the path of the ball.
    public final class Dialog {
        public Pendulum headPendulum = new Pendulum();
        public Pendulum tailPendulum = new Pendulum();
        public Stats stats = new Stats();
        public Vector2 startPoint = new Vector2();
        public Vector2 endPoint = new Vector2();
        public int startValue;
        public int endValue;
        public int reachLimit;
        public boolean first;

        {
            reset();
        }

        public final void reset() {
            this.headPendulum.reset();
            this.tailPendulum.reset();
            this.startValue = 0;
            this.endValue = 0;
            this.first = true;
        }

        /**
         * Stats are rebuilt from the current zoom and ball height before each use, so later apply
         * and update calls see the present view.
         */
        private void prepare() {
            stats.step = Stats.scale(animStep, game2.ball.scale);
            stats.frame = Stats.scaleFrame(ballSprite.getFrame(2), game2.ball.scale);
            stats.height = Stats.scaleHeight(game2.cue.getAngle(), game2.cue.getTip().y, game2.ball.scale);
            stats.factor = Stats.inverse(stats.height);
            stats.valid = true;
        }

        public final void apply(Pendulum p) {
            prepare();
            Vector2 endVec = game2.cue.getTip();
            endPoint.copyFrom(endVec);
            p.startFrom(startPoint, endPoint, startValue, 0, stats);
            p.setPosition(endValue);
            p.running = true;
            p.setTurning(true);
        }

        /**
         * Both pendulums start on the same path; the head is drawn at size 2 and the tail at size
         * 3 in its own colours.
         */
        public final void setup(Vector2 from, Vector2 to, Stats statsRef, GameBoard.Frame frameRef, int reachAngle) {
            startPoint.copyFrom(from);
            endPoint.copyFrom(to);
            this.reachLimit = reachAngle;
            stats.copyFrom(statsRef);
            headPendulum.setSize(2, 2, 1, 1);
            startValue = frameRef.position.y;
            endValue = frameRef.step;
            apply(headPendulum);
            tailPendulum.setSize(3, 3, 1, 1);
            apply(tailPendulum);
            tailPendulum.setColors(-16776961, 0, -256);
        }

        /**
         * On the first update the head pendulum is run ahead until it passes reachLimit. The tail
         * moves every frame, takes the larger step of 410 only while not paused, and is set back
         * onto the path once it falls below reachLimit.
         */
        public final void update() {
            prepare();
            if (first) {
                apply(headPendulum);
                while (headPendulum.position.y > reachLimit) {
                    // Each pass moves the head by 410 plus one frame step, so it reaches the limit
                    // in fewer passes.
                    headPendulum.advance(410);
                    headPendulum.advance(GameState.frameStep);
                }
            }
            tailPendulum.setFrame(stats.frame);
            if (!paused) {
                tailPendulum.advance(410);
            }
            tailPendulum.advance(GameState.frameStep);
            if (tailPendulum.position.y < reachLimit) {
                apply(tailPendulum);
            }
        }
    }

    public GameScreen() {
        Config.active = true;
        game = (GameState) Entity.getData();
        Config.frameDelay = 30L;
        resources = new MenuList();
        cursorState = new Navigator();
        overlay = new Rect();
        background = new Rect();
        panel = new Pendulum();
        animator = new Dialog();
        new Quad();
        buttonTop = new Vector2();
        buttonBottom = new Vector2();
        buttonCentre = new Vector2();
        lastHitBox = new Rect();
        background2 = new JumpImageDecoder();
        bowlerDisplay = new JumpImageDecoder();
        iconSheet = new JumpImageDecoder();
        batterDisplay = new JumpImageDecoder();
        arrowImage = new JumpImageDecoder();
        rightButton = new JumpImageDecoder();
        arrowImage2 = new JumpImageDecoder();
        sampleCursor = new Vector2();
        bottomBar = new Rect();
        targetPoint = new Vector2();
        leftPaddle = new Animator(game);
        fieldState = new Animator(game);
        menuPanel = new Animator(game);
        dialogPanel = new Animator(game);
        new Rect();
        frameBuffer = new Animator(game);
        bottomSlider = new Animator(game);
        leftBat = new Animator(game);
        bottomArrowSprite = new Animator(game);
        leftAnchor = new Vector2();
        rightAnchor = new Vector2();
        cursorSprite = new Animator(game);
        cursorPoint = new Vector2();
        cursorBuffer = new Vector2();
        ballSprite = new Animator(game);
        anchorPoint = new Vector2();
        bounds = new Stats();
        game2 = new GameBoard(game);
        lastHitBox.set(36, 40, 173, 77);
        messageBox = new Rect();
        started = false;
        entryIds = new int[4];
    }

    /**
     * When focus is gained the next frame is treated as the first; a focus loss during a pending
     * relayout only flushes the screen and keeps every image and sprite.
     */
    public final void onFocus(boolean hasFocus) {
        if (hasFocus) {
            GameCanvas.firstFrame = true;
        }
        if (GameCanvas.isRelayoutPending() && !hasFocus) {
            GameState.screen.flush();
            return;
        }
        background2.reset2();
        bowlerDisplay.reset2();
        iconSheet.reset2();
        batterDisplay.reset2();
        arrowImage.reset2();
        rightButton.reset2();
        arrowImage2.reset2();
        // Image decoders and the cache are cleared on every focus change, while sprites are
        // cleared on gain but released on loss.
        game.cache.clear();
        if (hasFocus) {
            menuPanel.clearSprites();
            dialogPanel.clearSprites();
            cursorSprite.clearSprites();
            ballSprite.clearSprites();
            leftPaddle.clearSprites();
            fieldState.clearSprites();
            frameBuffer.clearSprites();
            bottomSlider.clearSprites();
            leftBat.clearSprites();
        } else {
            resources.releaseState();
            menuPanel.release();
            dialogPanel.release();
            cursorSprite.release();
            ballSprite.release();
            leftPaddle.release();
            fieldState.release();
            frameBuffer.release();
            bottomSlider.release();
            leftBat.release();
        }
        game2.onFocus(hasFocus);
    }

    /**
     * A visibility loss during a pending relayout settles the state without loading images: a dead
     * ball moves on to the prompt or the start of an innings, and any other state other than the
     * prompt is reset to dead when no action, first frame or message is pending.
     */
    public final void onVisibility(boolean visible) {
        if (GameCanvas.isRelayoutPending() && !visible) {
            if (state2 == STATE_DEAD) {
                resetBallState();
                if (game2.match.hasFlag(2048)) {
                    if (game2.match.battingTeam == GameState.playerTeam) {
                        // Under flag 2048, phase 4 is used when the player's side is batting and 0
                        // otherwise; the margin goes back to 0 before the prompt.
                        phase = 4;
                    } else {
                        phase = 0;
                    }
                    marginTop = 0;
                    setState(STATE_PROMPT);
                } else {
                    setState(STATE_INNINGS_START);
                }
            }
            if (pendingAction == -1 && !GameCanvas.firstFrame &&
                    messageBytes == null) {
                switch (state2) {
                    case STATE_DEAD:
                    case STATE_PROMPT:
                        break;
                    default:
                        setState(STATE_DEAD, true);
                }
            }
            GameState.screen.flush();
            return;
        }
        background2.load(27648, null);
        bowlerDisplay.load(27649, null);
        iconSheet.load(32768, null);
        batterDisplay.load(33792, null);
        arrowImage.load(29696, null);
        rightButton.load(45056, null);
        arrowImage2.load(46080, null);
        // When the screen becomes visible only the second sprite set of each animator is set up
        // and the bottom arrows share the bat sprites; otherwise both sets are loaded and the bat
        // animator is copied.
        if (visible) {
            leftPaddle.setupSingle(14337);
            fieldState.setupSingle(4097);
            menuPanel.setupSingle(6145);
            dialogPanel.setupSingle(44033);
            cursorSprite.setupSingle(16385);
            ballSprite.setupSingle(3073);
            frameBuffer.setupSingle(9217);
            bottomSlider.setupSingle(7169);
            leftBat.setupSingle(43008);
            bottomArrowSprite.replaceSprites(leftBat);
        } else {
            frameBuffer.load(9216, 9217);
            bottomSlider.load(7168, 7169);
            leftBat.load(41984, 43008);
            bottomArrowSprite.copyFrom(leftBat);
            leftPaddle.load(14336, 14337);
            fieldState.load(4096, 4097);
            menuPanel.load(6144, 6145);
            dialogPanel.load(44032, 44033);
            cursorSprite.load(16384, 16385);
            ballSprite.load(3072, 3073);
        }
        game2.onVisibility(visible);
        boolean handled = false;
        // Losing visibility restarts the innings, while gaining it keeps the state and only
        // settles a dead ball or a stale state.
        if (!visible) {
            startInnings();
        } else {
            handled = true;
            if (state2 == STATE_DEAD) {
                resetBallState();
                handled = false;
                if (game2.match.hasFlag(2048)) {
                    if (game2.match.battingTeam == GameState.playerTeam) {
                        phase = 4;
                    } else {
                        phase = 0;
                    }
                    marginTop = 0;
                    setState(STATE_PROMPT);
                } else {
                    setState(STATE_INNINGS_START);
                }
            }
            if (pendingAction == -1 && !GameCanvas.firstFrame && messageBytes == null) {
                switch (state2) {
                    case STATE_DEAD:
                        handled = false;
                        break;
                    case 10:
                        handled = false;
                        break;
                    default:
                        handled = false;
                        setState(STATE_DEAD, true);
                        break;
                }
            }
        }
        GameState.screen.flush();
        // Team levels are refreshed with the sides swapped under flag 2048 unless the visible path
        // kept its state.
        if (!handled) {
            if (game2.match.hasFlag(2048)) {
                System.out.println("first condition");
                updateLevels(game2.match.bowlingTeam, game2.match.battingTeam);
            } else {
                System.out.println("second condition");
                updateLevels(game2.match.battingTeam, game2.match.bowlingTeam);
            }
        } else {
            System.out.println("third condition");
            updateLevels(game2.match.battingTeam, game2.match.bowlingTeam);
        }
        // The first-frame mark is cleared only after the state checks above have read it.
        GameCanvas.firstFrame = false;
        ((BaseCanvas) GameCanvas.getInstance()).refresh();
    }
}
