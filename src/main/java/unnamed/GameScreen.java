package unnamed;

import Default.CricketMidlet;
import javax.microedition.lcdui.Display;

public final class GameScreen extends Entity {
    private static final int STATE_DEAD = 0;
    private static final int STATE_BALL_START = 1;
    private static final int STATE_TUTORIAL = 10;

    public GameState game;
    public int milestonePanel;
    public int queuedMilestonePanel;
    public int milestoneBatsman;
    public boolean powerPlayStarted;
    public boolean actionTaken;
    public byte scoreBarFont;
    public boolean saved;
    public boolean tossWon;
    public boolean opponentBats;
    public boolean loaded;
    public boolean started;
    public boolean scoreBarShown;
    public boolean finished;
    public boolean waiting;
    public boolean redraw;
    public short leftLabelId = -1;
    public short rightLabelId = -1;
    public static MenuManager menu;
    public PathRecorder pathRecorder;
    public Scorer scorer;
    public Rect coverRect;
    public Rect rectBg;
    public static GameBoard engine;
    public JumpImageDecoder background;
    public JumpImageDecoder bowlerDisplay;
    public JumpImageDecoder iconSheet;
    public JumpImageDecoder scoreBarImage;
    public JumpImageDecoder keypadImage;
    public JumpImageDecoder rightButton;
    public JumpImageDecoder fixturesImage;
    public int[] steps;
    public int stepIndex;
    public int highlightKey;
    public int stage;
    public int stageTime;
    public Quad ground;
    public BallFlight flight;
    public FlightGuide guide;
    public Vector2 buttonTop;
    public Vector2 buttonBottom;
    public Vector2 buttonCentre;
    public byte[] statusText;
    public byte[] commentaryText;
    public Rect bottomBar;
    public Vector2 commentaryPos;
    public int commentaryWidth;
    public long commentaryBlink;
    public long commentaryTime;
    public Rect rectPopUp;
    public long blinkTime;
    public Animator panelAnim;
    public int panelFrame;
    public Vector2 panelPos;
    public Vector2 vec_vTmp_1;
    public Vector2 targetPoint;
    public Animator leftPaddle;
    public Animator tossSprite;
    public Animator menuPanel;
    public Animator outcomeBanner;
    public Animator milestoneIntro;
    public Animator milestoneBanner;
    public Animator dialogPanel;
    public Animator leftBat;
    public Animator rightBat;
    public Vector2 leftAnchor;
    public Vector2 rightAnchor;
    public int batSequence = 0;
    public int outcomeSequence;
    public int activeIndex;
    public int score;
    public int elapsed;
    public int dialogStep;
    public Vector2 cursorPoint;
    public Vector2 panTarget;
    public Animator gaugeSprite;
    public Vector2 anchorPoint;
    public int lineStop;
    public int activeState;
    public int menuDelay;
    public int marginTop;
    public int angle;
    public int playState;
    public int prevState;
    public int previousState;
    public int pendingState;
    public int currentMenu;
    public int previousMenu;
    public int shownOptionRow;
    public int actionTimer;
    public int actionCount;
    public Shot shot;
    public int blinkTimer;
    public boolean coverClosed;
    private final static int BAR_TILE_WIDTH = 60;
    public boolean transitionActive;
    public boolean statusModal;
    public boolean statusBlink;
    public int statusTextX = 0;
    public int statusLineX = 0;
    public int stateTick;
    public boolean multiplayer;
    public boolean active;
    public boolean turnStarted;
    public boolean ballInPlay;
    public boolean clamped;
    public boolean animating;
    public boolean highlighted;
    public static boolean paused;
    public Rect lastHitBox;
    public boolean drawingPending;
    public int rightButtonY = GameState.screenHeight;
    public int[] fixtureTeams;
    public long accumulatedTime = 0L;
    public int scrollX = 0;
    public int scrollXAlt = 0;

    // Keeps the batting and bowling figures of the innings being played.
    public final class Scorer {
        public MatchData match = new MatchData();
        public int lastStriker;
        public int firstPickTeam = -1;
        public int firstPickPlayer = -1;
        public int secondPickTeam = -1;
        public int secondPickPlayer = -1;
        public int manOfTheMatchTeam;
        public int manOfTheMatchPlayer;
        public int tournamentBestTeam;
        public int tournamentBestPlayer;
        public boolean locked;

        {
            reset();
        }

        public final void reset() {
            this.match.reset();
            this.lastStriker = -1;
            this.manOfTheMatchTeam = -1;
            this.manOfTheMatchPlayer = -1;
            this.tournamentBestTeam = -1;
            this.tournamentBestPlayer = -1;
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
            this.match.battingCount = 11;
            if (bowlerTeam == GameState.firstTeam) {
                for (int i = 10; i >= 0; i--) {
                    // The player's side is looked up through battingOrder and the other side by
                    // direct index.
                    if (GameState.squads.sides[0].players[GameState.battingOrder[i]].hasTag(2)) {
                        this.match.bowlingCount++;
                    }
                }
            } else {
                for (int i = 10; i >= 0; i--) {
                    if (GameState.squads.sides[1].players[i].hasTag(2)) {
                        this.match.bowlingCount++;
                    }
                }
            }
            // Storage is allocated only after bowlerCount is known, since the bowler array is
            // sized by it.
            this.match.allocate(this.match.battingCount, this.match.bowlingCount);
            for (int i = this.match.battingCount - 1; i >= 0; i--) {
                this.match.batsmen[i].id = i;
            }
            if (strikerTeam == GameState.firstTeam) {
                for (int i = this.match.battingCount - 1; i >= 0; i--) {
                    this.match.batsmen[i].id = GameState.battingOrder[i];
                }
                int idx = 0;
                for (int i = 10; i >= 0 && idx < this.match.bowlingCount; i--) {
                    if (GameState.squads.sides[1].players[i].hasTag(2)) {
                        this.match.bowling[idx++].playerId = i;
                    }
                }
            }
            if (bowlerTeam == GameState.firstTeam) {
                int idx = 0;
                for (int i = 10; i >= 0 && idx < this.match.bowlingCount; i--) {
                    if (GameState.squads.sides[0].players[i].hasTag(2)) {
                        this.match.bowling[idx++].playerId = i;
                    }
                }
                for (int i = this.match.battingCount - 1; i >= 0; i--) {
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
            if (!GameScreen.engine.match.active) {
                return;
            }
            if (striker == -1 || nonStriker == -1 || bowler == -1) {
                return;
            }
            if (GameScreen.engine.match.hasFlag(2048) || GameScreen.engine.match.hasFlag(4096)) {
                return;
            }
            this.match.striker = striker;
            this.match.nonStriker = nonStriker;
            this.match.bowler = bowler;
        }

        public final int count() {
            return this.match.bowlingCount;
        }

        public final void commit(int runs, int striker, int nonStriker, int bowler) {
            if (!GameScreen.engine.match.active) {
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
            int dismissed = 0;
            int outBatsman = GameScreen.engine.match.outBatsman;
            // The previous total and the striker's previous runs are kept before the runs are
            // added, so the last ball's change can be shown.
            this.match.previousTotal = this.match.totalRuns;
            this.match.totalRuns += runs;
            this.match.batsmen[this.match.striker].balls++;
            this.match.batsmen[this.match.striker].previousRuns = this.match.batsmen[this.match.striker].runs;
            this.match.batsmen[this.match.striker].runs += runs;
            this.lastStriker = this.match.striker;
            if (GameScreen.engine.match.hasFlag(256)) {
                this.match.batsmen[this.match.striker].fours++;
            } else if (GameScreen.engine.match.hasFlag(512)) {
                this.match.batsmen[this.match.striker].sixes++;
            } else if (outBatsman != -1) {
                if (GameScreen.engine.match.hasFlag(GameBoard.BOWLED)) {
                    this.match.batsmen[outBatsman].status = 109;
                    dismissed = 1;
                } else if (GameScreen.engine.match.hasFlag(GameBoard.CAUGHT)) {
                    this.match.batsmen[outBatsman].status = 110;
                    dismissed = 1;
                } else if (GameScreen.engine.match.hasFlag(GameBoard.RUN_OUT)) {
                    this.match.batsmen[outBatsman].status = 111;
                    dismissed = 1;
                } else if (GameScreen.engine.match.hasFlag(GameBoard.LBW)) {
                    this.match.batsmen[outBatsman].status = 112;
                    dismissed = 1;
                } else if (GameScreen.engine.match.hasFlag(GameBoard.STUMPED)) {
                    this.match.batsmen[outBatsman].status = 113;
                    dismissed = 1;
                }
            }
            this.match.balls++;
            this.match.bowling[this.match.bowler].balls++;
            this.match.bowling[this.match.bowler].runs += runs;
            // A wide (flag 64) or no-ball (flag 128) undoes the legal-ball counts added just above
            // and moves one run from the striker to extras, while the bowler keeps every run; for
            // example 1 run off a wide leaves the total and the bowler one run up and the striker
            // unchanged.
            if (GameScreen.engine.match.hasFlag(64)) {
                this.match.balls--;
                this.match.extras++;
                this.match.bowling[this.match.bowler].balls--;
                this.match.bowling[this.match.bowler].wides++;
                this.match.batsmen[this.match.striker].balls--;
                this.match.batsmen[this.match.striker].runs--;
            } else if (GameScreen.engine.match.hasFlag(128)) {
                this.match.balls--;
                this.match.extras++;
                this.match.bowling[this.match.bowler].balls--;
                this.match.bowling[this.match.bowler].noBalls++;
                this.match.batsmen[this.match.striker].balls--;
                this.match.batsmen[this.match.striker].runs--;
            } else if (GameScreen.engine.match.hasFlag(8192)) {
                this.match.bowling[this.match.bowler].dotBalls++;
            }
            if (dismissed != 0) {
                this.match.totalWickets++;
                // A run out (status 111) counts for the side but not for the bowler
                // and breaks the bowler's streak.
                boolean runOut = GameScreen.engine.match.hasFlag(GameBoard.RUN_OUT);
                if (!runOut) {
                    this.match.bowling[this.match.bowler].wickets++;
                    this.match.bowling[this.match.bowler].wicketStreak++;
                } else {
                    this.match.bowling[this.match.bowler].wicketStreak = 0;
                }
            } else {
                this.match.bowling[this.match.bowler].wicketStreak = 0;
            }
            // Three wickets credited to the same bowler in a row raise flag 16384 on the delivery,
            // and the streak starts again from zero.
            if (this.match.bowling[this.match.bowler].wicketStreak == 3) {
                GameScreen.engine.match.setFlag(16384);
                this.match.bowling[this.match.bowler].wicketStreak = 0;
            }
            // Flags 2048 and 4096 end the delivery handling here, so no next batsman or next
            // bowler is picked.
            if (GameScreen.engine.match.hasFlag(2048) || GameScreen.engine.match.hasFlag(4096)) {
                return;
            }
            if (dismissed != 0) {
                int nextBatsman = outBatsman;
                int otherBatsman = 0;
                otherBatsman = outBatsman == this.match.striker ? this.match.nonStriker : this.match.striker;
                // next batsman still waiting to come in
                while (nextBatsman < 11 && (this.match.batsmen[nextBatsman].status != 108 || nextBatsman == otherBatsman)) {
                    nextBatsman++;
                }
                // Slot 11 or beyond means the side has no batsman left to come in, so the next and
                // other batsman are left as they were.
                if (nextBatsman < 11) {
                    GameScreen.engine.match.nextBatsman = nextBatsman;
                    GameScreen.engine.match.otherBatsman = otherBatsman;
                }
            }
            if (GameScreen.engine.controlMode != 0) {
                return;
            }
            // At the end of an over (flag 1024) the search starts after the current bowler and
            // wraps to 0 at the end of the list or at an unassigned id, taking the first bowler
            // under totalOvers / 5 overs; for example 20 overs gives a limit of 4. After
            // bowlerCount tries it takes whichever index it reached, so the loop always ends.
            if (GameScreen.engine.match.hasFlag(1024)) {
                boolean found = false;
                int idx = this.match.bowler + 1;
                int maxOvers = GameState.overs / 5;
                int tries = 0;
                while (!found) {
                    tries++;
                    if (idx >= this.match.bowlingCount || this.match.bowling[idx].playerId == -1) {
                        idx = 0;
                    }
                    // Integer division counts only whole overs bowled, so a bowler two balls into
                    // the fourth over still counts 3 overs.
                    if (this.match.bowling[idx].balls / GameScreen.engine.match.ballsPerOver < maxOvers) {
                        found = true;
                    } else if (tries < this.match.bowlingCount) {
                        idx++;
                    }
                    if (tries >= this.match.bowlingCount) {
                        found = true;
                    }
                }
                GameScreen.engine.match.nextBowler = idx;
            }
        }
    }

    // Moves the two flights along the path of the ball.
    public final class FlightGuide {
        public BallFlight headFlight = new BallFlight();
        public BallFlight tailFlight = new BallFlight();
        public Shot stats = new Shot();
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
            this.headFlight.reset();
            this.tailFlight.reset();
            this.startValue = 0;
            this.endValue = 0;
            this.first = true;
        }

        /**
         * The shot is rebuilt from the current zoom and ball height before each use, so later apply
         * and update calls see the present view.
         */
        private void prepare() {
            stats.line = Shot.getStepOffset(lineStop, engine.ball.scale);
            stats.pace = Shot.getPace(gaugeSprite.getFrameIndex(2), engine.ball.scale);
            stats.pitch = Shot.getPitchAngle(engine.cue.getPitchArea(), engine.cue.getTip().y, engine.ball.scale);
            stats.length = Shot.getLength(stats.pitch);
            stats.turning = true;
        }

        public final void apply(BallFlight p) {
            prepare();
            Vector2 endVec = engine.cue.getTip();
            endPoint.copyFrom(endVec);
            p.startFrom(startPoint, endPoint, startValue, 0, stats);
            p.setPosition(endValue);
            p.running = true;
            p.setTurning(true);
        }

        /**
         * Both flights start on the same path; the head is drawn at size 2 and the tail at size
         * 3 in its own colours.
         */
        public final void setup(Vector2 from, Vector2 to, Shot statsRef, Object target, int reachLimit) {
            GameBoard.Frame frameRef = (GameBoard.Frame) target;
            startPoint.copyFrom(from);
            endPoint.copyFrom(to);
            this.reachLimit = reachLimit;
            stats.copyFrom(statsRef);
            headFlight.setSize(2, 2, 1, 1);
            startValue = frameRef.position.y;
            endValue = frameRef.step;
            apply(headFlight);
            tailFlight.setSize(3, 3, 1, 1);
            apply(tailFlight);
            tailFlight.setColors(-16776961, 0, -256);
        }

        /**
         * On the first update the head flight is run ahead until it passes reachLimit. The tail
         * moves every frame, takes the larger step of 410 only while not paused, and is set back
         * onto the path once it falls below reachLimit.
         */
        public final void update() {
            prepare();
            if (first) {
                apply(headFlight);
                while (headFlight.getAnchor().y > reachLimit) {
                    // Each pass moves the head by 410 plus one frame step, so it reaches the limit
                    // in fewer passes.
                    headFlight.advance(410);
                    headFlight.advance(GameState.frameTimer.deltaSec);
                }
                first = false;
            }
            tailFlight.setPosition(stats.pace);
            if (!paused) {
                tailFlight.advance(410);
            }
            tailFlight.advance(GameState.frameTimer.deltaSec);
            if (tailFlight.getAnchor().y < reachLimit) {
                apply(tailFlight);
            }
        }
    }

    public GameScreen() {
        settings.repeating = true;
        game = (GameState) Entity.getData();
        settings.delay = 30L;
        menu = new MenuManager();
        scorer = new Scorer();
        pathRecorder = new PathRecorder();
        coverRect = new Rect();
        rectBg = new Rect();
        flight = new BallFlight();
        guide = new FlightGuide();
        ground = new Quad();
        buttonTop = new Vector2();
        buttonBottom = new Vector2();
        buttonCentre = new Vector2();
        lastHitBox = new Rect();
        background = new JumpImageDecoder();
        bowlerDisplay = new JumpImageDecoder();
        iconSheet = new JumpImageDecoder();
        scoreBarImage = new JumpImageDecoder();
        keypadImage = new JumpImageDecoder();
        rightButton = new JumpImageDecoder();
        fixturesImage = new JumpImageDecoder();
        commentaryPos = new Vector2();
        bottomBar = new Rect();
        targetPoint = new Vector2();
        panelAnim = new Animator(game);
        panelPos = new Vector2();
        vec_vTmp_1 = new Vector2();
        leftPaddle = new Animator(game);
        tossSprite = new Animator(game);
        menuPanel = new Animator(game);
        dialogPanel = new Animator(game);
        new Rect();
        milestoneIntro = new Animator(game);
        milestoneBanner = new Animator(game);
        leftBat = new Animator(game);
        rightBat = new Animator(game);
        leftAnchor = new Vector2();
        rightAnchor = new Vector2();
        outcomeBanner = new Animator(game);
        cursorPoint = new Vector2();
        panTarget = new Vector2();
        gaugeSprite = new Animator(game);
        anchorPoint = new Vector2();
        shot = new Shot();
        engine = new GameBoard(game);
        lastHitBox.set(36, 40, 173, 77);
        rectPopUp = new Rect();
        started = false;
        fixtureTeams = new int[4];
    }

    /**
     * On a pause the loading screen is shown again; leaving during a pending relayout only
     * flushes the screen and keeps every image and sprite.
     */
    public final void onHide(boolean pausing) {
        if (pausing) {
            GameCanvas.loading = true;
        }
        if (GameCanvas.isRelayoutPending() && !pausing) {
            GameCanvas.getInstance().refresh();
            return;
        }
        background.reset();
        bowlerDisplay.reset();
        iconSheet.reset();
        scoreBarImage.reset();
        keypadImage.reset();
        rightButton.reset();
        fixturesImage.reset();
        GameState.logoImage.reset();
        // Image decoders and the cache are cleared on every pause and every leaving, while sprites
        // are cleared on a pause but released on leaving.
        ResourceLoader.release();
        if (pausing) {
            menuPanel.clearSprites();
            dialogPanel.clearSprites();
            outcomeBanner.clearSprites();
            gaugeSprite.clearSprites();
            leftPaddle.clearSprites();
            tossSprite.clearSprites();
            milestoneIntro.clearSprites();
            milestoneBanner.clearSprites();
            leftBat.clearSprites();
        } else {
            menu.releaseState();
            menuPanel.release();
            dialogPanel.release();
            outcomeBanner.release();
            gaugeSprite.release();
            leftPaddle.release();
            tossSprite.release();
            milestoneIntro.release();
            milestoneBanner.release();
            leftBat.release();
        }
        engine.onHide(pausing);
    }

    /**
     * Entering during a pending relayout settles the state without loading images: a dead
     * ball moves on to the tutorial or the next ball, and any state but those two opens the pause
     * menu when no menu, loading screen or message is pending.
     */
    public final void onShow(boolean resuming) {
        if (GameCanvas.isRelayoutPending() && !resuming) {
            if (playState == STATE_DEAD) {
                resetTransition();
                if (engine.match.hasFlag(2048)) {
                    if (engine.match.battingTeamId == GameState.firstTeam) {
                        // Under flag 2048, phase 4 is used when the player's side is batting and 0
                        // otherwise; the margin goes back to 0 before the tutorial.
                        stage = 4;
                    } else {
                        stage = 0;
                    }
                    stageTime = 0;
                    setState(STATE_TUTORIAL);
                } else {
                    setState(STATE_BALL_START);
                }
            }
            if (currentMenu == -1 && !GameCanvas.loading &&
                    statusText == null) {
                switch (playState) {
                    case STATE_DEAD:
                    case STATE_TUTORIAL:
                        break;
                    default:
                        openMenu(0, true);
                }
            }
            GameCanvas.getInstance().refresh();
            return;
        }
        background.openResource(27648, null);
        bowlerDisplay.openResource(27649, null);
        iconSheet.openResource(32768, null);
        scoreBarImage.openResource(33792, null);
        keypadImage.openResource(29696, null);
        rightButton.openResource(45056, null);
        fixturesImage.openResource(46080, null);
        GameState.logoImage.openResource(31744, null);
        // On a resume only the second sprite set of each animator is set up
        // and the bottom arrows share the bat sprites; otherwise both sets are loaded and the bat
        // animator is copied.
        if (resuming) {
            leftPaddle.setupSingle(14337);
            tossSprite.setupSingle(4097);
            menuPanel.setupSingle(6145);
            dialogPanel.setupSingle(44033);
            outcomeBanner.setupSingle(16385);
            gaugeSprite.setupSingle(3073);
            milestoneIntro.setupSingle(9217);
            milestoneBanner.setupSingle(7169);
            leftBat.setupSingle(43008);
            rightBat.replaceSprites(leftBat);
        } else {
            milestoneIntro.load(9216, 9217);
            milestoneBanner.load(7168, 7169);
            leftBat.load(41984, 43008);
            rightBat.copyFrom(leftBat);
            leftPaddle.load(14336, 14337);
            tossSprite.load(4096, 4097);
            menuPanel.load(6144, 6145);
            dialogPanel.load(44032, 44033);
            outcomeBanner.load(16384, 16385);
            gaugeSprite.load(3072, 3073);
        }
        engine.onShow(resuming);
        boolean handled = false;
        // Entering the screen starts the match, while a resume keeps the state and only
        // settles a dead ball or a stale state.
        if (!resuming) {
            startMatch();
        } else {
            handled = true;
            if (playState == STATE_DEAD) {
                resetTransition();
                handled = false;
                if (engine.match.hasFlag(2048)) {
                    if (engine.match.battingTeamId == GameState.firstTeam) {
                        stage = 4;
                    } else {
                        stage = 0;
                    }
                    stageTime = 0;
                    setState(STATE_TUTORIAL);
                } else {
                    setState(STATE_BALL_START);
                }
            }
            if (currentMenu == -1 && !GameCanvas.loading && statusText == null) {
                switch (playState) {
                    case STATE_DEAD:
                        handled = false;
                        break;
                    case STATE_TUTORIAL:
                        handled = false;
                        break;
                    default:
                        handled = false;
                        openMenu(0, true);
                        break;
                }
            }
        }
        GameCanvas.getInstance().refresh();
        // Team levels are refreshed with the sides swapped under flag 2048 unless the visible path
        // kept its state.
        if (!handled) {
            if (engine.match.hasFlag(2048)) {
                System.out.println("first condition");
                updateLevels(engine.match.bowlingTeamId, engine.match.battingTeamId);
            } else {
                System.out.println("second condition");
                updateLevels(engine.match.battingTeamId, engine.match.bowlingTeamId);
            }
        } else {
            System.out.println("third condition");
            updateLevels(engine.match.battingTeamId, engine.match.bowlingTeamId);
        }
        // The first-frame mark is cleared only after the state checks above have read it.
        GameCanvas.loading = false;
        GameCanvas.getInstance().refresh();
    }


	public final void onUpdate() {
		int deltaSec = 0;
		int totalSec = 0;
		long deltaMs = 0L;
		boolean ticked = false;
		// While paused the frame timer is not ticked, so deltaSec, deltaMs and totalSec stay 0 and
		// every advanceTime call below gets zero time.
		if (!paused) {
			GameState.frameTimer.tick();
			totalSec = GameState.frameTimer.totalSec;
			deltaSec = GameState.frameTimer.deltaSec;
			deltaMs = GameState.frameTimer.deltaMs;
			ticked = true;
		}
		
		// The two single black pixels at opposite corners are filled every frame, before any state
		// draws.
		Rect dirty = new Rect();
		//top-left pixel
		dirty.set(0, 0, 1, 1);
		GameState.graphics.drawRect(dirty, 0xff000000, true);
		
		//bottom-right pixel
		dirty.set(GameState.screenWidth-1, GameState.screenHeight-1, 1, 1);
		GameState.graphics.drawRect(dirty, 0xff000000, true);

		// Per-frame state machine on calcState. Each case redraws the game and overlay itself, and
		// a non-zero case moves on only through setState, so a case that skips drawOverlay leaves
		// the overlay missing for that frame.
		switch (playState) {
			case STATE_DEAD: {
				leftLabelId = -1;
				rightLabelId = -1;
				// game loop	
				if((!multiplayer && prevState == STATE_TUTORIAL) ||
						multiplayer && previousState == STATE_TUTORIAL)
					updateTutorial(deltaSec, deltaMs);
				else {
					if (ballInPlay)
						drawPlayView(0);
					else 
						drawPlayView(1);
					drawOverlay(deltaMs);
				}
				
				// In single player the timer only updates once totalSec reaches 2048; in
				// multiplayer it updates every frame.
				if (multiplayer || totalSec >= 2048)
					slideCover();
				// Both player banners are restarted at frame 0 and then held stopped and hidden,
				// so case 6 can show them again simply by setting running and active.
				if(multiplayer) {
					leftBat.startAnimationWithMode(batSequence, 0, leftAnchor.x, leftAnchor.y, (byte)8);
					leftBat.running = false;
					leftBat.active = false;
					rightBat.startAnimationWithMode(batSequence, 0, rightAnchor.x, rightAnchor.y,(byte)10);
					rightBat.running = false;
					rightBat.active = false;
					if (playState == STATE_DEAD)
						GameState.statusBar.visible = false;
				}
				
				GameState.statusBar.update(deltaMs);
				fillOverlay();
			} break;
			
			case STATE_BALL_START: {
				engine.tick(0, deltaSec, deltaMs);
				if (engine.ball.kind == 5) {
					if (engine.ball.entity.getFrameIndex(5) == 1)
						engine.ball.entity.active = false;
				} else if (engine.ball.kind == 1) {
					if (engine.ball.entity.getFrameIndex(1) == 1)
						engine.ball.entity.active = false;
				}
				
				if((engine.timeLeft == 0 || engine.ballAtBoundary) && !paused)
					engine.sensor.scan();
				engine.dispatcher.tick();
				engine.moveBall(0);
				drawOverlay(deltaMs);
				
				// run until impact is detected
				if (engine.sensor.hit == true) {
					setState(2);
				}
			} break;
			
			case 2: {
				engine.tick(0, deltaSec, deltaMs);

				engine.dispatcher.tick();
				engine.moveBall(0);
				drawOverlay(deltaMs);
				if (!paused)
					gaugeSprite.advanceTime(deltaMs, 0); 	
				gaugeSprite.render(0);
				guide.update();
				
				if (gaugeSprite.isFinished(0)) {
					setState(3);
				}
			} break;
			
			case 3: {
				engine.tick(0, deltaSec, deltaMs);				
				engine.dispatcher.tick();
				engine.moveBall(0);
				drawOverlay(deltaMs);

				//impact effects
				if (!paused)
					gaugeSprite.advanceTime(deltaMs, 1); 
				gaugeSprite.render(1);
				if (!paused) {
					if (gaugeSprite.isFinished(1)) {
						// lineStop counts finished loops of the line gauge and wraps within 0..4, so a
						// shot.line outside that range is never matched.
						lineStop++;
						if(lineStop > 4) 
							lineStop = 0;
						gaugeSprite.startAnimation(1, 0, anchorPoint.x, anchorPoint.y);
					}
					
					// Both branches are inside !paused, so stateTick is only set and checked on
					// unpaused frames.
					if((gaugeSprite.active && engine.timeLeft == 0) || engine.ballAtBoundary)
						if (lineStop == shot.line) {
							// hold for 2048 ms before moving on
							stateTick = totalSec + 2048; 
							gaugeSprite.active = false;
						}
					// stateTick is 20 s after the state began (the gauge's time limit) until the
					// hold above sets it.
					if (totalSec >= stateTick)
						setState(4);
				}
				guide.update();
			} break;
			
			case 4: {
				engine.tick(0, deltaSec, deltaMs);				
				engine.dispatcher.tick();
				engine.moveBall(0);
				drawOverlay(deltaMs);
				//bounce ball
				gaugeSprite.advanceTime(deltaMs, 2);
				gaugeSprite.render(2);

				drawPace();

				if (!paused) {
					if (gaugeSprite.isFinished(2))
						gaugeSprite.startAnimation(2, 0, anchorPoint.x, anchorPoint.y);
					
					if((gaugeSprite.active && engine.timeLeft == 0) || engine.ballAtBoundary) {
						// The bounce loop stops at the frame numbered bounds.width. A value beyond
						// the last frame never matches, and the state then waits on any older
						// stateTick.
						if (gaugeSprite.getFrameIndex(2) == shot.pace) {
							stateTick = totalSec + 2048; 
							gaugeSprite.active = false;
						}
					}					
					if (totalSec >= stateTick)
						setState(5);
				}
				guide.update();
			} break;
			
			case 5: {
				engine.tick(0, deltaSec, deltaMs);				
				engine.dispatcher.tick();
				engine.moveBall(0);
				drawOverlay(deltaMs);

				gaugeSprite.render(2);
				drawPace();

				// State 6 starts only when the inning count is 0 and the ball reports finished;
				// until then this state just redraws.
				if (engine.inning.count == 0) {
					engine.ball.entity.active = true;
					if (engine.ball.isFinished())
						setState(6);
				}
			} break;
			
			case 6: {
				// Transitions found in this case are collected here and applied once at the end,
				// so all of this frame's drawing still runs first.
				int nextState = -1;
				if (ballInPlay) {
					if (engine.ballHit && engine.getAction() != 7) {
						System.out.println("ai.isBallHitted()");
						// A fielding switch needs catchReady plus either a press in hitArea or a
						// hit-control trigger. It clears ballInPlay, so from the next frame the
						// else branch below runs.
						if (engine.catchReady && (GameState.isAreaPressed(lastHitBox) || engine.flight.settled)) {
							hideBatControls();
							flight.setSize(2, 2, 1, 1);
							ballInPlay = false;
							startFielding();
							engine.resetActor(3);
							engine.resetActor(4);
							engine.startRun();
							engine.running = true;
						}
					} else if ((engine.ballCaught || engine.getAction() == 7) && flight.settled ||
							engine.ballDead && engine.fielder.isIdle()) {
						// The first qualifying frame starts the ball return; state 11 is chosen
						// only after the return reports finished.
						if (!engine.ball.returning) {
							engine.ball.startReturn(0);
						} else if (engine.ball.isFinished()) {
							nextState = 11;
						}
					}
				}
				if (!paused)
					flight.advance(deltaSec);
				if (ballInPlay) {
					engine.tick(0, deltaSec, deltaMs);
					if (!paused) {
						if (!engine.ball.scrolling) {
							Vector2 offset = gaugeSprite.getOffset(2);
							offset.add(engine.dispatcher.delta);
							gaugeSprite.setOffset(2, offset);
						} else {
							// slide the ball sprite left until it leaves the screen
							Rect frame = gaugeSprite.getFrameOffset(2, gaugeSprite.getFrameIndex(2));
							Vector2 offset = gaugeSprite.getOffset(2);
							// Moves 4 pixels per unpaused frame and stops once the right edge of
							// the current frame is off-screen (offset.x + width < 0).
							if (offset.x + frame.width >= 0) {
								offset.x -= 4;
								gaugeSprite.setOffset(2, offset);
							}
						}
					}
					drawPlayView(0);
				} else {
					updatePlayerControls();
					engine.tick(1, deltaSec, deltaMs);
					placeBats(deltaMs);
					drawPlayView(1);
					if (engine.ball.returning)
						nextState = 7;
				}
				drawOverlay(deltaMs);
				if (engine.ball.returning) {
					// The trail is restarted from the ball's current position before each step, so
					// the recorder holds only the latest segment.
					pathRecorder.start(engine.ball.trailId, engine.ball.x, engine.ball.y, engine.ball.z);
					engine.ball.step();
					pathRecorder.addPoint(engine.ball.x, engine.ball.y, engine.ball.z);
				}
				if (engine.match.hasFlag(512) || engine.match.hasFlag(GameBoard.CAUGHT) ||
						engine.match.hasFlag(GameBoard.RUN_OUT) || engine.match.hasFlag(256)) {
					// Flag 512 takes priority over 4, 8 and 256 when choosing the banner animation
					// index.
					if (engine.match.hasFlag(512))
						batSequence = 0;
					else if (engine.match.hasFlag(GameBoard.CAUGHT) || engine.match.hasFlag(GameBoard.RUN_OUT) || engine.match.hasFlag(256))
						batSequence = 1;
					leftBat.startAnimationWithMode(batSequence, 0, leftAnchor.x, leftAnchor.y, (byte)8);
					rightBat.startAnimationWithMode(batSequence, 0, rightAnchor.x, rightAnchor.y, (byte)10);
					leftBat.running = true;
					leftBat.active = true;
					rightBat.running = true;
					rightBat.active = true;
				}
				if (engine.ball.scrolling)
					scrollField();
				if (nextState != -1)
					setState(nextState);
			} break;
			
			case 7: { 
				// Both states must hold for the pan to start: the field animation is inactive and
				// totalSec has reached 2048.
				if (!ballInPlay) {
					//slide out mode
					if (outcomeBanner.active == false && 
						totalSec >= 2048) {
						Vector2 cursor = new Vector2();
						cursor.copyFrom(panTarget);
						cursor.subtract(GameState.viewOffset);
						//position pan
						if (MathUtil.abs(cursor.x) >= 4)
							GameState.viewOffset.x += cursor.x >> 2;
						if (MathUtil.abs(cursor.y) >= 4)
							GameState.viewOffset.y += cursor.y >> 2;
						
						// When both axes are within 4 pixels the view snaps exactly to
						// panTarget, and the field animation offset is turned into screen space
						// once by subtracting it.
						if(MathUtil.abs(cursor.x) < 4 && MathUtil.abs(cursor.y) < 4) {
							outcomeBanner.active = true;
							GameState.viewOffset.copyFrom(panTarget);
							cursor = outcomeBanner.getOffset(outcomeSequence);
							cursor.subtract(panTarget);
							outcomeBanner.setOffsetXY(outcomeSequence, cursor.x, cursor.y);
							showMenuItem(activeIndex);
						}
					}
					engine.tick(1, deltaSec, deltaMs);
					placeBats(deltaMs);
					drawScene();
					engine.moveBall(1);
					drawOverlay(deltaMs);
					if (outcomeBanner.active == true) {
						if (!paused)
							outcomeBanner.advanceTime(deltaMs, outcomeSequence); 
						if (outcomeBanner.isFinished(outcomeSequence)) {
							//next state
							outcomeBanner.active = false;
							outcomeBanner.running = false;
							leftBat.running = false;
							leftBat.active = false;
							rightBat.running = false;
							rightBat.active = false;
							setState(11);
						}
						outcomeBanner.render(outcomeSequence);
						if ((engine.match.hasFlag(256) || 
								engine.match.hasFlag(512))) {
							updateDialog(deltaMs);
						}
						if (!paused)
							if (engine.match.hasFlag(512) || 
									engine.match.hasFlag(GameBoard.CAUGHT) ||
									engine.match.hasFlag(GameBoard.RUN_OUT)) {
								
								drawSparks(deltaMs);							
						}
					}
				}
			} break;
			
			case 8: {
				blinkTime += deltaMs;
				if (ballInPlay) {
					engine.dispatcher.tick();
					engine.moveBall(0);
					gaugeSprite.render(2);
					drawPace();
				} else {
					drawScene();
					engine.moveBall(1);
				}
				drawOverlay(deltaMs);
				drawStatus();
				if (clamped) {
					// The idle screen stays for 4096 ms of totalSec and then leaves by the ball
					// flag: 4096 goes to menu 2, 1024 or 2048 to menu 20, and anything else
					// returns to state 0.
					if (totalSec >= 4096) {
						clearStatus();
						if (engine.match.hasFlag(4096)) {
							scoreBarShown = false;
							openMenu(2, true);
						} else if (engine.match.hasFlag(1024) ||
								engine.match.hasFlag(2048)) {
							saved = false;
							openMenu(20, true);
						}
						else {
							setState(STATE_DEAD);
						}	
					}
				}
			} break;
			
			case STATE_TUTORIAL: {
				GameState.applyStyle(GameState.font, 1, 0xffffffff);
				updateTutorial(deltaSec, deltaMs);
			} break;

			case 11: {
				if (ballInPlay)
					drawPlayView(0);
				else 
					drawPlayView(1);
				drawOverlay(deltaMs);
				
				// milestonePanel of -1 means no text panel, so only the overlay is drawn.
				if (milestonePanel == -1)
					break;
				
				if (!paused) {
					milestoneIntro.advanceTime(deltaMs, 0);
					milestoneBanner.advanceTime(deltaMs, milestonePanel);
				}
				
				milestoneIntro.render(0);
				milestoneBanner.render(milestonePanel);
				// The text animation is switched on only after the intro sprite has finished;
				// before that it is advanced but may stay inactive.
				if (milestoneIntro.isFinished(0)) {
					milestoneBanner.running = true;
					milestoneBanner.active = true;
				}
				
				boolean flag = false;
				if (milestoneBanner.isFinished(milestonePanel)) {
					//queued panel ?
					if (queuedMilestonePanel != -1) {
						milestonePanel = queuedMilestonePanel;
						queuedMilestonePanel = -1;
						//re-calc panel
						layoutPanels(milestonePanel);
					}
					//nothing queued
					else flag = true;
				}
				
				if (!paused && flag) {
					// With no delay pending and the ball not ready, go to state 8; otherwise open
					// menu 21.
					if (milestoneBatsman == -1 && !engine.ball.isReady()) {
						setState(8);
					} else {
						openMenu(21, true);
					}
				}
			} break;
			
			default:
				break;
		} // end state handler
		
		// Paused frames with an open menu still tick the timer here, so menu screens
		// drawn below keep animating while the game itself is frozen.
		if(!ticked && paused && currentMenu != -1) {
			GameState.frameTimer.tick();
			deltaSec = GameState.frameTimer.deltaSec;
			deltaMs = GameState.frameTimer.deltaMs;
		}

		if (currentMenu != -1) {
			if(currentMenu == 15 ||
					currentMenu == 16) {
				leftPaddle.advanceTime(deltaMs, 0); 
				tossSprite.advanceTime(deltaMs, 0);
				engine.players[0].update(deltaMs);
				engine.players[1].update(deltaMs);
				drawTossScreen(deltaMs);
			} else if (currentMenu == 17) {
				drawMenuScreen(deltaSec, deltaMs);
			} else if (currentMenu == 18) {
				menu.update(currentMenu, deltaMs); 
				
				resetPanel();
			} else if (currentMenu == 19) {
				drawGroupScreen();
			} else if(currentMenu == 14) {	
				placeBats(deltaMs);
				drawScene();
				renderBottomBar(deltaMs);
			} else if (currentMenu == 10) {
				GameCanvas.loading = true;
				// Leaving menu 10 clears both pending states only after 2048 ms on the frame
				// timer. Until then loading is set again every frame.
				if (GameState.frameTimer.totalSec >= 2048) {
					currentMenu = -1;
					previousMenu = -1;
					Entity.switchTo(1, true);
				}
			} else {
				if((currentMenu == 12 || 
						currentMenu == 13) && GameState.drawFieldBehindMenus)
					drawScene();
				
				menu.update(currentMenu, deltaMs); 
				if(currentMenu == 5) {
					Rect rect = menu.cloneContentArea();
				    drawStatusText(((GameState.screenWidth-engine.batterSize.x)>>1),
				    		((rect.top + ((menu.contentArea.height - 
                   				engine.batterSize.y)>>1))));
				} else if(currentMenu == 21) {
					updateMessageDialog(deltaMs);
				}
			}
		} else if (playState != STATE_DEAD) {
			GameState.statusBar.update(deltaMs);
			
			// leftLabelId of -1 means no in-game prompt, so the left soft key offers the main menu.
			// State 10 is excluded so it keeps its own labels.
			if (leftLabelId == -1 && playState != STATE_TUTORIAL) {
				SoftKeyOverlay.setLeftLabel("Mainmenu");
				SoftKeyOverlay.setRightLabel("");
			} else {
				//update softkey label status
				String leftLabel = "";
				
				switch (leftLabelId) {
					case -1:
						leftLabel = "";
					break;
						
					case 2:
						leftLabel = "Next";
					break;
										
					default: 
						break;
				}
		
				String rightLabel = "";
				switch (rightLabelId) {
					case -1:
						rightLabel = "";
					break;
						
					case 7:
						rightLabel = "Skip";
					break;
					
					default: 
						break;
				}
			
				SoftKeyOverlay.setLeftLabel(leftLabel);
				SoftKeyOverlay.setRightLabel(rightLabel);
			}
		} else {
			SoftKeyOverlay.setLeftLabel("");
			SoftKeyOverlay.setRightLabel("");
		}
		// Menu 20 resolves by itself after 8192 ms and only when saved is set. openMenu's
		// flag is true only when the resolved state differs from the current one.
		if (currentMenu == 20 && saved) {
			if (GameState.frameTimer.totalSec >= 8192) {
				if (menu.isRowActive(currentMenu)) {	
					int target = menu.getActionId(currentMenu);
					openMenu(target, target != currentMenu);
				}
			}
		} else if (currentMenu == 15 &&
				tossSprite.isFinished(0)) {
			if (menu.isRowActive(currentMenu)) {	
				int target = menu.getActionId(currentMenu);
				openMenu(target, target != currentMenu);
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
			drawSparks(deltaMs);
			menuPanel.advanceTime(deltaMs, activeIndex);
			// slide the button up until it sits on the bottom edge
			if(rightButtonY + rightButton.height > GameState.screenHeight) {
				rightButtonY -= (rightButton.height >> 5);
				if(rightButtonY + rightButton.height < GameState.screenHeight)
					rightButtonY = GameState.screenHeight - rightButton.height;
			}
		}
		menuPanel.render(activeIndex);
		GameState.graphics.drawRegion(rightButton, 
				(GameState.screenWidth - rightButton.width) >> 1, 
				rightButtonY, 
				0,	0, 
				rightButton.width, 
				rightButton.height, 
				0, 1);
		
		// blink: shown for the first 500 ms of every second
		if (accumulatedTime <= 500L) {
			GameState.statusBar.draw(GameState.graphics);
		} else if(accumulatedTime >= 1000L) {
			accumulatedTime = 0L;
		}
		
		String leftLabel = "";
		// menu.rowSlots must have an entry at index currentMenu. Unlisted label ids fall through
		// to an empty label.
		switch (menu.rowSlots[currentMenu].leftLabelId) {
			case -1:
				leftLabel = "";
			break;
				
			case 1:
				leftLabel = "Select";
			break;
				
			case 2:
				leftLabel = "Next";
			break;
				
			case 3:
				leftLabel = "Yes";
			break;
			
			default: 
				break;
		}

		String rightLabel = "";
		switch (menu.rowSlots[currentMenu].rightLabelId) {
			case -1:
				rightLabel = "";
			break;
				
			case 4:
				rightLabel = "No";
			break;
				
			case 6:
				rightLabel = "Back";
			break;
			
			default: 
				break;
		}
	
		SoftKeyOverlay.setLeftLabel(leftLabel);
		SoftKeyOverlay.setRightLabel(rightLabel);
	}
	
	/**
	 * Places both player banners from their anchors, adjusted by the current frame's offset
	 * difference and converted to screen space by subtracting viewOffset. The right banner also
	 * adds the frame width, so it lines up by its right side.
	 */
	private void placeBats(long deltaMs) {
		if (!paused) {
			if (leftBat.active) {
				leftBat.advanceTime(deltaMs, batSequence);
				rightBat.advanceTime(deltaMs, batSequence);
			}
		}

		Vector2 tempAnchor = new Vector2();
		
		Rect rect = leftBat.getOffsetDiff(batSequence, 0, leftBat.getFrameIndex(batSequence));
		tempAnchor.set(leftAnchor.x - rect.left, 
				leftAnchor.y - rect.top);
		
		tempAnchor.subtract(GameState.viewOffset);
		leftBat.setOffsetXY(batSequence, tempAnchor.x, tempAnchor.y);
		
		rect = rightBat.getOffsetDiff(batSequence, 0, rightBat.getFrameIndex(batSequence));
		tempAnchor.set(rightAnchor.x - rect.left + rect.width, 
				rightAnchor.y - rect.top); 
				
		tempAnchor.subtract(GameState.viewOffset);
		rightBat.setOffsetXY(batSequence, tempAnchor.x, tempAnchor.y);
	}

	/**
	 * Draws the current item's label between the two separator byte pairs, on a band filled behind
	 * it. The band starts a quarter of boardPosition.y above y, and the batter is drawn last at
	 * (x, y).
	 */
	private void drawStatusText(int x, int y) {
		int size = 0;
		GameState.applyStyle(GameState.font, 0, 0xffffffff);
		int h = GameState.font.lineHeight(0);
		
		byte[] startSep = new byte[] { -77, 32 };
		byte[] endSep = new byte[] { 32, -76 };

		String str = GameState.texts[menu.itemSlots[menu.rowSlots[currentMenu].index].itemId];
		// String.getBytes uses the platform default encoding, so the buffer length follows the
		// encoded label, not its character count.
		byte[] label = str.getBytes();
		
		byte[] buffer = new byte[startSep.length + label.length + endSep.length];
		
		GameState.copyBytes(buffer, startSep, 0);
		size += startSep.length;

		GameState.copyBytes(buffer, label, size);
		GameState.copyBytes(buffer, endSep, size + label.length);
		
		Rect updateRegion = new Rect();
		updateRegion.left = 0;
		updateRegion.width = GameState.screenWidth;
		updateRegion.height = h;
		updateRegion.top = y - (engine.batterSize.y >> 2);

		GameState.graphics.drawRect(updateRegion, 0xffb28c21, true);
		GameState.font.drawText(GameState.graphics, 0, y - (engine.batterSize.y >> 2), buffer, 0, 32);
		
		engine.drawBatter(x, y);
	}
	
	private void drawMenuScreen(int deltaSec, long deltaMs) {
		menu.drawSlider(background);
        Vector2 cursor = menu.copySlidePosition();
        
        GameState.graphics.drawRegion(bowlerDisplay, 
				cursor.x + 87, cursor.y + 246, 
				0,	0, 
				bowlerDisplay.width, bowlerDisplay.height, 
				0, 0);

        GameState.viewOffset.set(-cursor.x, -cursor.y);
		
		// drawingPending latches true once the menu has scrolled left by half the background
		// width; the play reset runs on every frame after that.
		if (!drawingPending && -cursor.x >= background.width >> 1) {
			drawingPending = true;
		} else if(drawingPending) {
			engine.resetPlay(deltaSec);
		}

		engine.updateBall(deltaSec, deltaMs);
		engine.updateBatter(deltaSec, deltaMs);
		engine.checkBounds();
		engine.updateFrame();
		GameState.graphics.drawRegion(GameState.logoImage, 
		GameState.screenWidth - GameState.logoImage.width - 2, 2, 
		0,	0, 
		GameState.logoImage.width, GameState.logoImage.height, 
		0, 1);
		
		GameState.statusBar.draw(GameState.graphics);

		String leftLabel = "";
		switch (menu.rowSlots[currentMenu].leftLabelId) {
			case -1:
				leftLabel = "";
			break;
				
			case 1:
				leftLabel = "Select";
			break;
				
			case 2:
				leftLabel = "Next";
			break;
				
			case 3:
				leftLabel = "Yes";
			break;
			
			default: 
				break;
		}

		String rightLabel = "";
		switch (menu.rowSlots[currentMenu].rightLabelId) {
			case -1:
				rightLabel = "";
			break;
				
			case 4:
				rightLabel = "No";
			break;
				
			case 6:
				rightLabel = "Back";
			break;
			
			default: 
				break;
		}
	
		SoftKeyOverlay.setLeftLabel(leftLabel);
		SoftKeyOverlay.setRightLabel(rightLabel);
	}
	
	/**
	 * Draws the player-choice panels for menus 15 and 16. The view is pinned to panTarget.x
	 * with y fixed at 84 before the scene is drawn.
	 */
	private void drawTossScreen(long deltaMs) {
		GameState.viewOffset.copyFrom(panTarget);
		GameState.viewOffset.y = 84;
		drawScene();
		
		GameState.graphics.drawRegion(GameState.logoImage, GameState.screenWidth - GameState.logoImage.width - 2, 2, 
				0,	0, 
				GameState.logoImage.width, GameState.logoImage.height, 
				 0, 1);
		leftPaddle.render(0);
		tossSprite.render(0);
		engine.players[0].animator.render(engine.players[0].slot);
		engine.players[1].animator.render(engine.players[1].slot);
		menu.update(currentMenu, deltaMs); 
		
		Rect rect = menu.cloneContentArea();
		Rect cpy = new Rect();
		int leftTextId = -1;
		int rightTextId = -1;
		// -2 marks a panel without choices
		int choiceState = -1;
		if (currentMenu == 15) {
			leftTextId = 45;
			rightTextId = 46;
		} else if (currentMenu == 16) {
			if(tossWon) {
				leftTextId = 47;
				rightTextId = 48;
			} else
				choiceState = -2;
		}
		
		// Menu 16 without tossWon draws no choice panel. Other states than 15 and 16 keep both
		// icons at -1, so only the background rect is filled.
		if(choiceState == -1) {
			int h = GameState.font.lineHeight(MenuManager.fontBody);
			int y =  (rect.top + ((rect.height - h) >> 1));
			int x = (GameState.screenWidth >> 2);
			GameState.graphics.drawRect(rect, menu.borderColor, true);
			/**
			 *  select label -> left
			 */	
			if(leftTextId != -1) {
				byte[] buf = GameState.texts[leftTextId].getBytes();
				int w = GameState.font.measure(buf, MenuManager.fontBody);
				// The shift binds looser than the minus, so this is ((screenWidth - x) >> 1) - w,
				// which right-aligns the left label to 3/8 of the width. For example, with width
				// 240, x is 60, and w 40 gives 50.
				int leftX = (GameState.screenWidth - (x) >> 1) - w; 
				if(menu.getSelectedIndex(currentMenu) == 0) {
					cpy.set(leftX - 2, y, w + 4, h);
					GameState.graphics.drawRect(cpy, menu.focusColor, true);
					GameState.setFontColor(GameState.font, 0xffffffff);
				} else {
					GameState.setFontColor(GameState.font, 0xff000000);
				}

				GameState.font.drawText(GameState.graphics, leftX, y, buf, 0, 8);
			}
			/**
			 *  select label -> right
			 */
			if(rightTextId != -1) {
				byte[] buf = GameState.texts[rightTextId].getBytes();
				int w = GameState.font.measure(buf, MenuManager.fontBody);
				// Also parsed as (screenWidth + x) >> 1, so the right label starts at 5/8 of the
				// width. For example, width 240 gives 150.
				int rightX = (GameState.screenWidth + (x) >> 1); 
				if(menu.getSelectedIndex(currentMenu) == 1) {
					cpy.set(rightX - 2, y, w + 4, h);
					GameState.graphics.drawRect(cpy, menu.focusColor, true);
					GameState.setFontColor(GameState.font, 0xffffffff);
				} else {
					GameState.setFontColor(GameState.font, 0xff000000);
				}

				GameState.font.drawText(GameState.graphics, rightX, y, buf, 0, 8);
			}
		}
	}



	private void drawBallHistory() {
		Rect bounds = menu.cloneContentArea();
		GameState.setTextBox(GameState.font, GameState.screenRect);
		int rowHeight = GameState.font.lineHeight(MenuManager.fontBody);
		int charWidth = GameState.font.measure("W".getBytes(), MenuManager.fontBody);
		int textX = bounds.left + charWidth;
		// ten rows, centred vertically in the list bounds
		int top = (bounds.height >> 1) + ((-((rowHeight + 3) * 10 - 3)) >> 1);
		int rowY = top + bounds.top;
		GameState.graphics.drawRect(bounds, menu.borderColor, true);
		Rect highlight = new Rect();
		GameState.graphics.drawHLine(0, GameState.screenWidth, rowY - 1 - 1, menu.focusColor);
		int count = menu.getCount(this.currentMenu);

		for (int i = count - 1; i >= 0; --i) {
			GameState.applyStyle(GameState.font, MenuManager.fontBody, menu.normalTextColor);
			int row = count - 1 - i;
			if (row == count >> 1 || row == 0) {
				GameState.applyStyle(GameState.font, MenuManager.fontBody, menu.focusTextColor);
				highlight.set(0, rowY, GameState.screenWidth, rowHeight);
				GameState.graphics.drawRect(highlight, -9822949, true);
			}

			GameState.font.drawText(GameState.graphics, textX, rowY, menu.getItemData(this.currentMenu, row), 0, 8);
			GameState.graphics.drawHLine(0, GameState.screenWidth, rowY + rowHeight + 1, menu.focusColor);
			rowY += rowHeight + 3;
		}

	}

	private void clearStatus() {
		this.statusText = null;

		this.rectPopUp.reset();
		this.statusModal = false;
		this.statusBlink = false;
		this.blinkTime = 0L;
	}

	// Builds the status message; "\f" + style + "=" switches the text style.
	private static byte[] buildStatusBytes() {
		String suffix = "";
		String indent = "     ";
		if (engine.match.hasFlag(1024)) {
			// ordinal suffix of the match number
			switch (engine.match.overs % 100 / 10 == 1 ? 0 : engine.match.overs % 10) {
				case 1:
					suffix = GameState.texts[134];
					break;
				case 2:
					suffix = GameState.texts[135];
					break;
				case 3:
					suffix = GameState.texts[136];
					break;
				default:
					suffix = GameState.texts[137];
					break;
			}
		}

		String text;
		if (engine.match.hasFlag(4096)) {
			int wicketsLeft = 10 - engine.match.wickets;
			int runsShort = engine.match.target - engine.match.runs;
			String margin = "";
			text = "\f" + '\u0001' + "=" + GameState.texts[120];
			if (engine.match.isResult((short) 4)) {
				if (engine.userBattedFirst == 0) {
					margin = "by \f" + '\u0001' + "=" + runsShort + " Runs";
				} else if (engine.userBattedFirst == 1) {
					margin = "by \f" + '\u0001' + "=" + wicketsLeft + " Wickets";
				}

				text = text + "\f" + '\u0001' + "=" + '\n' + indent + GameState.texts[171 + GameState.firstTeam] + "\f" + '\u0000' + "=" + " Lost " + margin;
			} else if (engine.match.isResult((short) 2)) {
				if (engine.userBattedFirst == 1) {
					margin = "by \f" + '\u0001' + "=" + runsShort + " Runs";
				} else if (engine.userBattedFirst == 0) {
					margin = "by \f" + '\u0001' + "=" + wicketsLeft + " Wickets";
				}

				text = text + "\f" + '\u0001' + "=" + '\n' + indent + GameState.texts[171 + GameState.firstTeam] + "\f" + '\u0000' + "=" + " Won " + margin;
			} else if (engine.match.isResult((short) 1)) {
				text = "\f" + '\u0001' + "=" + GameState.texts[124];
			}
		} else if (engine.match.hasFlag(2048)) {
			String header = "\f" + '\u0001' + "=" + GameState.texts[119];
			text = header + "\f" + '\u0001' + "=" + '\n' + indent + GameState.texts[171 + engine.match.battingTeamId] + "\f" + '\u0000' + "=" + " " + GameState.texts[130] + " " + engine.match.runs + " / " + engine.match.wickets;
		} else {
			if (!engine.match.hasFlag(1024)) {
				return null;
			}

			String header = "\f" + '\u0000' + "=" + GameState.texts[128] + " " + engine.match.overs + suffix + " " + GameState.texts[129];
			text = header + "\f" + '\u0001' + "=" + '\n' + indent + GameState.texts[171 + engine.match.battingTeamId] + "\f" + '\u0000' + "=" + " " + GameState.texts[130] + " " + engine.match.runs + " / " + engine.match.wickets;
		}
		return text.getBytes();
	}

	private void showStatus(boolean modal) {
		this.clearStatus();
		engine.hintText = "";
		this.statusModal = modal;
		int size = 0;
		byte[] text;
		if ((text = buildStatusBytes()) != null) {
			GameState.statusBar.draw(GameState.graphics);
			size = 0 + (text.length + 1);
		}

		if (size > 0) {
			this.statusTextX = GameState.screenWidth;
			this.statusLineX = this.statusTextX;
			this.statusText = new byte[size];
			GameState.clearBuffer(this.statusText);
			if (text != null) {
				GameState.copyBytes(this.statusText, text, 0);
			}

			if (!engine.match.hasFlag(1024) && !engine.match.hasFlag(2048) && !engine.match.hasFlag(4096)) {
				this.leftLabelId = 7;
			} else {
				this.leftLabelId = 2;
			}

			this.rightLabelId = -1;
			this.layoutStatus();
		}

	}

	private void layoutStatus() {
		if (this.statusText != null && this.statusText.length != 0) {
			GameState.setTextBox(GameState.font, GameState.screenRect);
			GameState.applyStyle(GameState.font, 0, -1);
			int length = ByteText.textLength(this.statusText);
			int lineHeight = GameState.font.currentLineHeight();
			int textHeight = GameState.font.textHeight(this.statusText, 0, length);
			this.rectPopUp.left = 0;
			this.rectPopUp.width = GameState.screenWidth;
			this.rectPopUp.height = lineHeight + textHeight;
			this.rectPopUp.top = GameState.screenHeight - this.rectPopUp.height >> 1;
		}

	}

	private void drawStatus() {
		if (this.statusText != null && this.statusText.length != 0) {
			Rect band = new Rect();
			engine.overlayShown = true;
			GameState.setTextBox(GameState.font, this.rectPopUp);
			GameState.applyStyle(GameState.font, 0, -1);
			GameState.graphics.drawRect(this.rectPopUp, -13421773, true);
			band.set(this.rectPopUp.left, this.rectPopUp.top - 10, this.rectPopUp.width, 10);
			GameState.graphics.drawRect(band, -13421773, true);
			band.set(this.rectPopUp.left, this.rectPopUp.top + this.rectPopUp.height, this.rectPopUp.width, 10);
			GameState.graphics.drawRect(band, -13421773, true);
			if (this.statusBlink) {
				if (this.blinkTime <= 500L) {
					GameState.font.drawText(GameState.graphics, 0, 0, this.statusText, 0, 98);
				} else if (this.blinkTime >= 1000L) {
					this.blinkTime = 0L;
				}
			} else {
				// slide the text in, then the lines
				if (this.statusTextX > GameState.screenWidth >> 3) {
					this.statusTextX -= GameState.screenWidth >> 3;
				} else if (this.statusLineX > GameState.screenWidth >> 3) {
					this.statusLineX -= GameState.screenWidth >> 3;
				}

				GameState.font.drawText(GameState.graphics, this.statusTextX, 0, this.statusText, 0, 66);
				if (!engine.match.isResult((short) 1)) {
					int flagWidth = GameState.teamIcons.width / 8;
					int flagHeight = GameState.teamIcons.height;
					int team = engine.match.battingTeamId;
					if (engine.match.hasFlag(4096)) {
						team = GameState.firstTeam;
					}

					GameState.graphics.drawRegion(GameState.teamIcons, this.statusTextX, this.rectPopUp.top + (this.rectPopUp.height >> 1), flagWidth * team, 0, flagWidth, flagHeight, 0, 0);
				}
			}

			band.set(this.rectPopUp.left, this.rectPopUp.top - 2, GameState.screenWidth - this.statusLineX, 2);
			GameState.graphics.drawRect(band, -274432, true);
			band.set(this.statusLineX, this.rectPopUp.top + this.rectPopUp.height, GameState.screenWidth - this.statusLineX, 2);
			GameState.graphics.drawRect(band, -274432, true);
		}

	}

	private void resetPanel() {
		this.panelFrame = 0;
		this.panelPos.set(300, 91);
		this.vec_vTmp_1.set(this.scoreBarImage.width - (GameState.screenWidth >> 1), 0);
		if (this.panelAnim.isReady()) {
			this.panelAnim.startAnimation(0, 0, this.panelPos.x, this.panelPos.y);
			this.panelAnim.running = false;
		}

	}

	private void setFrame(int frame) {
		this.panelFrame = frame;
		this.panelAnim.startAnimation(this.panelFrame, 0, this.panelPos.x, this.panelPos.y);
		this.panelAnim.running = false;
	}

	// Slides the cover in, switches to the pending state, then slides it out.
	private void slideCover() {
		if (this.transitionActive) {
			if (!this.coverClosed) {
				int step;
				if ((step = this.coverRect.left >> 2) < 10) {
					step = 10;
				}

				if (this.coverRect.left >= step) {
					this.coverRect.left -= step;
					return;
				}

				this.coverRect.copyFrom(GameState.screenRect);
				this.coverClosed = true;
				if (this.pendingState != -1) {
					this.setState(this.pendingState);
				}

				this.activeState = 0;
				return;
			}

			int step;
			if ((step = this.coverRect.left + this.coverRect.width >> 2) < 10) {
				step = 10;
			}

			if (this.coverRect.left + this.coverRect.width >= step) {
				this.coverRect.left -= step;
				return;
			}

			this.activeState = this.pendingState;
			this.resetTransition();
			GameState.statusBar.draw(GameState.graphics);
			GameState.pointerDown = false;
		}

	}

	private void queueAction(Rect rect, int state) {
		this.resetTransition();
		if (rect != null) {
			this.rectBg.copyFrom(rect);
		}

		this.pendingState = state;
		this.transitionActive = true;
	}

	private void resetTransition() {
		this.transitionActive = false;
		this.coverClosed = false;
		this.pendingState = -1;
		this.coverRect.set(GameState.screenWidth, 0, GameState.screenWidth, GameState.screenHeight);
		this.rectBg.copyFrom(GameState.screenRect);
	}

	private void drawCover() {
		GameState.graphics.drawRect(this.coverRect, -16777216, true);
	}

	/**
	 * The black cover of a running transition (slideCover slides it) is drawn over the frame.
	 */
	private void fillOverlay() {
		if (this.transitionActive) {
			drawCover();
		}
	}

	private void updateTutorial(int delta, long time) {
		Rect hintRect = new Rect();
		int nextState = -1;
		int keyWidth = this.keypadImage.width / 10;
		int keyHeight = this.keypadImage.height;
		int hintShown = 0;
		hintRect.set(keyWidth * 3 + 5, 0, 0, keyHeight * 3);
		hintRect.top = GameState.screenHeight - GameState.getBottomBarHeight() - hintRect.height;
		hintRect.width = GameState.screenWidth - hintRect.left;
		this.stageTime = (int) (this.stageTime + time);
		Rect titleRect = new Rect();
		titleRect.set(0, 0, GameState.screenWidth, GameState.font.currentLineHeight());
		engine.pitch.refresh();
		engine.scorePanel.setMode(0);
		byte[] title;
		if (this.stage <= 3) {
			title = (GameState.texts[90] + " " + GameState.texts[65]).getBytes();
		} else {
			title = (GameState.texts[91] + " " + GameState.texts[65]).getBytes();
		}

		GameState.setTextBox(GameState.font, GameState.screenRect);
		GameState.applyStyle(GameState.font, 1, -1);
		GameState.graphics.drawRect(titleRect, -16777216, true);
		GameState.font.drawText(GameState.graphics, 0, 0, title, 0, 32);
		titleRect.set(0, 0, GameState.screenWidth, keyHeight * 3);
		titleRect.top = GameState.screenHeight - GameState.getBottomBarHeight() - titleRect.height;
		GameState.graphics.drawRect(titleRect, -12895429, true);
		titleRect.width = keyWidth * 3;
		int frameX = 0;
		int moveX = 0;
		int moveY = 0;
		// positions of the 3x3 keypad keys
		int[] keyX = {titleRect.left, titleRect.left + keyWidth, titleRect.left + keyWidth + keyWidth, titleRect.left, titleRect.left + keyWidth, titleRect.left + keyWidth + keyWidth, titleRect.left, titleRect.left + keyWidth, titleRect.left + keyWidth + keyWidth};
		int[] keyY = {titleRect.top, titleRect.top, titleRect.top, titleRect.top + keyHeight, titleRect.top + keyHeight, titleRect.top + keyHeight, titleRect.top + keyHeight + keyHeight, titleRect.top + keyHeight + keyHeight, titleRect.top + keyHeight + keyHeight};
		this.keypadImage.selectPalette(1);
		for (int i = 8; i >= 0; i--) {
			int key = 8 - i;
			GameState.graphics.drawRegion(this.keypadImage, keyX[key], keyY[key], frameX, 0, keyWidth, keyHeight, 0, 1);
			frameX += keyWidth;
		}

		this.leftLabelId = -1;
		this.rightLabelId = 7;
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

		this.keypadImage.selectPalette(0);
		int frame = 0;
		for (int i = 8; i >= 0; i--) {
			int key = 8 - i;
			if (keyX[key] != -1 && keyY[key] != -1) {
				GameState.graphics.drawRegion(this.keypadImage, keyX[key], keyY[key], frame, 0, keyWidth, keyHeight, 0, 1);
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
						if (!engine.marker.placed) {
							engine.marker.placed = true;
							Rect frameRect = engine.marker.sprite.getFrameOffset(1, 0);
							engine.marker.sprite.startAnimation(1, 0, engine.pitch.targetPos.x + engine.marker.offset.x - (frameRect.width >> 1),
									engine.pitch.targetPos.y + engine.marker.offset.y - (frameRect.height >> 1));
						}
						this.highlightKey = 4;
						break;
					default:
						break;
				}
			} else if (this.stage == 5) {
				this.highlightKey = -1;
				if (this.stageTime >= 3000) {
					this.gaugeSprite.running = false;
					this.highlightKey = 4;
					if (this.stageTime >= 5000) {
						this.stepIndex = 0;
						this.stage = 6;
						this.gaugeSprite.startAnimation(2, 0, this.anchorPoint.x, this.anchorPoint.y);
						nextState = 10;
					}
				}
			} else if (this.stage == 6) {
				this.highlightKey = -1;
				if (this.stageTime >= 3000) {
					this.gaugeSprite.running = false;
					this.highlightKey = 4;
					if (this.stageTime >= 5000) {
						this.highlightKey = -1;
						this.stepIndex = 0;
						this.stage = 7;
						nextState = 10;
					}
				}
			} else if (this.stage == 7 && this.guide.tailFlight.getAnchor().y < this.guide.reachLimit) {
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
				GameState.graphics.drawRegion(this.keypadImage, keyX[this.highlightKey], keyY[this.highlightKey], frame, 0, keyWidth, keyHeight, 0, 1);
			}
		}

		if (this.stage == 0) {
			engine.batsman.animator.advanceTime(time, this.steps[this.stepIndex]);
			engine.batsman.animator.render(this.steps[this.stepIndex]);
			if (engine.batsman.animator.isFinished(this.steps[this.stepIndex])) {
				Vector2 ballPos;
				if (this.steps[this.stepIndex] != 11 && this.steps[this.stepIndex] != 10) {
					ballPos = new Vector2();
					ballPos.copyFrom(GameBoard.origin);
					ballPos.add(engine.pitch.releasePos);
				} else {
					ballPos = engine.batsman.currentPoint();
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
				engine.batsman.start(0, ballPos, 2, this.steps[this.stepIndex], 0);
			}
		} else if (this.stage != 1 && this.stage != 2 && this.stage != 3) {
			if (this.stage == 4) {
				if (this.highlightKey < 9) {
					if (this.stageTime >= 300) {
						engine.marker.offset.x += moveX;
						engine.marker.offset.y += moveY;
						this.stageTime = 0;
						this.stepIndex++;
					}
					if (!engine.marker.placed) {
						Rect frameRect = engine.marker.sprite.getFrameOffset(0, engine.marker.sprite.getFrameIndex(0));
						engine.marker.sprite.setOffsetXY(0, engine.pitch.startPos.x + engine.marker.offset.x - (frameRect.width >> 1), engine.pitch.startPos.y + engine.marker.offset.y - (frameRect.height >> 1));
						engine.marker.sprite.advanceTime(time, 0);
					} else {
						engine.marker.sprite.advanceTime(time, 1);
					}
					if (this.stepIndex >= this.steps.length) {
						this.stepIndex = 0;
						this.stage = 5;
						this.gaugeSprite.startAnimation(1, 0, this.anchorPoint.x, this.anchorPoint.y);
						nextState = 10;
					}
				}
				engine.marker.update();
			} else if (this.stage == 5) {
				this.gaugeSprite.advanceTime(time, 1);
				if (this.gaugeSprite.isFinished(1)) {
					this.lineStop++;
					if (this.lineStop > 4) {
						this.lineStop = 0;
					}
					this.gaugeSprite.startAnimation(1, 0, this.anchorPoint.x, this.anchorPoint.y);
				}
				this.guide.update();
			} else if (this.stage == 6) {
				this.gaugeSprite.advanceTime(time, 2);
				this.gaugeSprite.render(2);
				drawPace();
				if (this.gaugeSprite.isFinished(2)) {
					this.gaugeSprite.startAnimation(2, 0, this.anchorPoint.x, this.anchorPoint.y);
				}
				this.guide.update();
			} else if (this.stage == 7) {
				this.guide.tailFlight.advance(delta);
				this.guide.tailFlight.draw(GameState.graphics);
			}
		} else {
			engine.batsman.animator.advanceTime(time, this.steps[this.stepIndex]);
			engine.batsman.animator.render(this.steps[this.stepIndex]);
			if (engine.batsman.animator.isFinished(this.steps[this.stepIndex])) {
				Vector2 ballPos;
				if (this.steps[this.stepIndex] != 11 && this.steps[this.stepIndex] != 10) {
					ballPos = new Vector2();
					ballPos.copyFrom(GameBoard.origin);
					ballPos.add(engine.pitch.releasePos);
				} else {
					ballPos = engine.batsman.currentPoint();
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
				engine.batsman.start(0, ballPos, 2, this.steps[this.stepIndex], 0);
			}
			engine.marker.sprite.advanceTime(time, 1);
			engine.marker.sprite.render(1);
			if (this.lineStop < this.shot.line) {
				this.gaugeSprite.advanceTime(time, 1);
				if (this.gaugeSprite.isFinished(1)) {
					this.lineStop++;
					if (this.lineStop > 4) {
						this.lineStop = 0;
					}
				}
			} else {
				this.gaugeSprite.startAnimation(2, this.gaugeSprite.getFrameIndex(2), this.anchorPoint.x, this.anchorPoint.y);
				if (this.gaugeSprite.getFrameIndex(2) < this.shot.pace) {
					this.gaugeSprite.advanceTime(time, 2);
				} else {
					this.gaugeSprite.running = false;
				}
				this.gaugeSprite.render(2);
				drawPace();
			}
			this.guide.update();
			if (this.steps[this.stepIndex] != 0) {
				GameState.statusBar.setMode((byte) 0, -1);
				hintShown = 1;
				byte[] hintText = GameState.texts[207 + this.steps[this.stepIndex]].getBytes();
				GameState.setTextBox(GameState.font, hintRect);
				GameState.applyStyle(GameState.font, MenuManager.fontHeader, -1);
				GameState.font.drawText(GameState.graphics, 0, 0, hintText, 0, 34);
			}
		}

		if (hintShown == 0) {
			GameState.statusBar.draw(GameState.graphics);
		}

		if (nextState != -1) {
			this.setState(nextState);
		}
	}


    /**
     * Enters newState and runs its one-time setup. States 7, 8 and 11 can call setState again
     * before they return. The nested call does its own full setup and status-bar update. The outer
     * call then finishes, repaints and may overwrite that status bar with its own text. After such
     * a chain, playState holds the innermost state and previousState holds the state that made the
     * nested call.
     */
    private void setState(int newState)
    {
        // While paused, every transition is dropped, so playState and previousState stay as they
        // were.
        if(paused)
            return;

        // -1 stands for "no state" and is ignored before any field changes.
        if(newState == -1)
            return;

        byte[] statusMsg = null;
        String statusText = null;
        int textIndex = -1;
        int textIndex2 = -1;
        boolean doPaint = true;

        // previousState must be saved before playState is overwritten. Otherwise it would equal the
        // new state.
        previousState = playState;
        playState = newState;

        GameState.statusBar.background = 0xff000000;

        GameState.statusBar.setBounds(0, GameState.screenHeight - GameState.getBottomBarHeight(), GameState.screenWidth, GameState.getBottomBarHeight());
        GameState.statusBar.visible = true;
        GameCanvas.getInstance().refresh();
        
        // No prompt's soft-key labels carry over into the new state.
        leftLabelId = -1;
        rightLabelId = -1;

        setPaused(false);

        // The states handled here are 0–8, 10 and 11. Any other value passes through with only the
        // shared setup above and the repaint below.
        switch (newState)
        {
            case STATE_DEAD:
                clearStatus();

                // A closed cover's state was entered already (only state 0 opens the cover again).
                if(pendingState == -1 || coverClosed)
                {
                    if(engine.match.hasFlag(2048))
                    {
                        // The tutorial starts at phase 4 when the local player is first, otherwise
                        // at phase 0.
                        if(engine.match.battingTeamId == GameState.firstTeam)
                            stage = 4;
                        else
                            stage = 0;

                        stageTime = 0;
                        queueAction(null, STATE_TUTORIAL);
                    }
                    else
                        queueAction(null, STATE_BALL_START);
                }

                turnStarted = true;
                break;

            case STATE_BALL_START:
                powerPlayStarted = false;
                if(!engine.match.paused)
                {
                    // This branch runs only at the very start of a match, when wickets, runs and
                    // balls bowled are all zero.
                    if(engine.match.wickets == 0 && engine.match.runs == 0 && engine.match.ballsBowled == 0)
                    {
                        if(!engine.match.hasFlag(2048))
                        {
                            GameState.selectedTeam = -1;
                            GameState.selectedPlayer = -1;
                            scorer.firstPickTeam = -1;
                            scorer.firstPickPlayer = -1;
                            scorer.secondPickTeam = -1;
                            scorer.secondPickPlayer = -1;
                            scorer.manOfTheMatchTeam = -1;
                            scorer.manOfTheMatchPlayer = -1;
                            scorer.tournamentBestTeam = -1;
                            scorer.tournamentBestPlayer = -1;
                        }

                        scorer.setup(engine.match.battingTeamId, engine.match.bowlingTeamId);
                        updateLevels(engine.match.battingTeamId, engine.match.bowlingTeamId);
                        powerPlayStarted = true;
                    }
                    else if(engine.match.hasFlag(2048))
                    {
                        // The players are passed in swapped order here, unlike the opening case
                        // above, so the scorer and the levels see the second player as the active
                        // side.
                        scorer.setup(engine.match.bowlingTeamId, engine.match.battingTeamId);
                        resetPowerPlays();
                        engine.highlight = -1;
                        updateLevels(engine.match.bowlingTeamId, engine.match.battingTeamId);
                        powerPlayStarted = true;
                    }
                    else if(engine.match.hasFlag(1024))
                    {
                        checkPowerPlayCompletion();
                        checkStartPowerPlay();
                        engine.highlight = -1;
                    }
                }

                // The layers are cleared before the dialog and hint are rebuilt, so nothing from
                // the previous turn stays on screen.
                GameState.statusBar.clear();
                GameState.textView.setContent(null, null);
                scoreBarShown = true;
                actionTaken = false;
                scorer.locked = false;

                updateMenuSelection();
                initDialog();
                resetGauges();

                ballInPlay = true;
                guide.reset();
                shot.reset();
                engine.reset();
                engine.cue.setStyle(engine.ball.kind);

                engine.resetBalls();
                engine.resetCue();

                flight.reset();
                flight.resetSize();

                if(engine.controlMode == 0 || engine.autoPlay)
                    engine.cue.setTarget(-1);

                engine.setEnabled(0, false);
                engine.setEnabled(1, false);
                engine.setVisible(1, false);
                engine.match.setStage(5);
                
                shot.init(50, 45, 0, 12288);
                
                clearCommentary();

                // A pending event's commentary is started first; a power-play announcement below
                // replaces it.
                if(engine.match.hasEvent)
                {
                    clearStatus();
                    clearCommentary();
                    startCommentary(engine.match.commentary(32768));
                }

                if(powerPlayStarted)
                {
                    clearStatus();
                    clearCommentary();
                    startCommentary(buildPowerPlayMessage());
                }
                // doPaint false makes the status bar take the text without painting it straight
                // away. The repaint at the end of setState draws it.
                doPaint = false;

                // builds "<bowler> TO <striker>"
                if(engine.match.battingTeamId == GameState.firstTeam)
                {
                    // The buffer size is home name length + away name length + 4, the 4 being the
                    // separator bytes written below. For example, names of 5 and 7 bytes give 16
                    // bytes. The team indices are swapped compared with the else branch, so the
                    // local player's team always comes first.
                    GameState.clearBuffer(statusMsg = new byte[GameState.squads.sides[1].players[scorer.match.bowling[scorer.match.bowler].playerId].name.length + GameState.squads.sides[0].players[scorer.match.batsmen[scorer.match.striker].id].name.length + 4]);
                    int i = 0;
                    GameState.copyBytes(statusMsg, GameState.squads.sides[1].players[scorer.match.bowling[scorer.match.bowler].playerId].name, i);
                    i += GameState.squads.sides[1].players[scorer.match.bowling[scorer.match.bowler].playerId].name.length;
                    // i already points just past the home name, so the four separator bytes sit
                    // between the two names and the away name fills the rest exactly.
                    statusMsg[i++] = 0x20;
                    statusMsg[i++] = 0x54;
                    statusMsg[i++] = 0x4f;
                    statusMsg[i++] = 0x20;
                    GameState.copyBytes(statusMsg, GameState.squads.sides[0].players[scorer.match.batsmen[scorer.match.striker].id].name, i);
                }
                else
                {
                    GameState.clearBuffer(statusMsg = new byte[GameState.squads.sides[0].players[scorer.match.bowling[scorer.match.bowler].playerId].name.length + GameState.squads.sides[1].players[scorer.match.batsmen[scorer.match.striker].id].name.length + 4]);
                    int i = 0;
                    GameState.copyBytes(statusMsg, GameState.squads.sides[0].players[scorer.match.bowling[scorer.match.bowler].playerId].name, i);
                    i += GameState.squads.sides[0].players[scorer.match.bowling[scorer.match.bowler].playerId].name.length;
                    statusMsg[i++] = 0x20;
                    statusMsg[i++] = 0x54;
                    statusMsg[i++] = 0x4f;
                    statusMsg[i++] = 0x20;
                    GameState.copyBytes(statusMsg, GameState.squads.sides[1].players[scorer.match.batsmen[scorer.match.striker].id].name, i);
                }

                // paused (skip the intro) only affects this one entry into state 1. It is cleared so the next
                // turn runs the intro checks again.
                engine.match.paused = false;
                break;

            case 2:
            {
                Vector2 tip = engine.cue.getTip();
                resetGauges();
                Vector2 from = new Vector2();
                Vector2 to = new Vector2();
                Rect ballBounds = engine.ball.entity.getFrameOffset(engine.ball.frame, 0);
                // The aim line starts one ball height below the rack position and ends at the cue
                // tip.
                from.set(GameBoard.rackPosition.x, GameBoard.rackPosition.y + ballBounds.height);
                to.set(tip.x, tip.y);
                engine.effects.sprite.getFrameOffset(0, 0);
                Object target = engine.createTarget(tip, engine.ball.scale);
                engine.targets.add(target);
                // The y limit is the table corner minus the camera offset, which turns it into
                // screen-relative coordinates. Tutorial phase 1–3 passes the unshifted corner
                // instead.
                guide.setup(from, to, shot, target, GameBoard.table.corner.y - engine.camera.offset.y);
                guide.headFlight.visible = true;
                engine.setEnabled(0, false);
                engine.setEnabled(1, false);
                engine.setVisible(1, false);
                break;
            }

            case 3:
                gaugeSprite.startAnimation(1, 0, anchorPoint.x, anchorPoint.y);
                stateTick = GameState.frameTimer.totalSec + 20480;
                // For the computer-controlled side (controlMode 0 or autoPlay), the line gauge's stop is
                // picked at random in place of player input.
                if(engine.controlMode == 0 || engine.autoPlay)
                    shot.line = GameState.randomRange(0, 4);
                engine.setEnabled(0, false);
                engine.setEnabled(1, false);
                engine.setVisible(1, false);
                break;

            case 4:
                shot.line = Shot.getStepOffset(lineStop, engine.ball.scale);
                gaugeSprite.startAnimation(2, 0, anchorPoint.x, anchorPoint.y);
                stateTick = GameState.frameTimer.totalSec + 20480;
                if(engine.controlMode == 0 || engine.autoPlay)
                {
                    // The computer's pace frame starts as a random frame index. A value of 14 or more is
                    // pulled down twice: first by 0–3, then by 0, 2, 4 or 6. For example, 16 loses
                    // 1 and then 4, ending at 11. The largest total drop is 9, so 14 can fall to
                    // 5.
                    int accuracy = GameState.randomRange(0, gaugeSprite.getFrameCount(2));
                    if(accuracy >= 14)
                    {
                        accuracy -= GameState.randomBelow(79) % 4;
                        switch(GameState.randomBelow(79) % 4)
                        {
                            case 0:
                                accuracy -= 4;
                                break;
                            case 1:
                                accuracy -= 6;
                                break;
                            case 2:
                                accuracy -= 2;
                                break;
                            default:
                                break;
                        }
                    }
                    shot.pace = accuracy;
                }
                guide.apply(guide.tailFlight);
                guide.tailFlight.visible = true;
                engine.setEnabled(0, false);
                engine.setEnabled(1, false);
                engine.setVisible(1, false);
                break;

            case 5:
                shot.line = Shot.getStepOffset(lineStop, engine.ball.scale);
                // Line, pace and pitch angle are all scaled by the ball's scale, so the same gauge
                // positions give consistent shots at any ball size.
                shot.pace = Shot.getPace(gaugeSprite.getFrameIndex(2), engine.ball.scale);
                shot.pitch = Shot.getPitchAngle(engine.cue.getPitchArea(), engine.cue.getTip().y, engine.ball.scale);
                // The direction is derived from the angle, so it must be set after the angle.
                shot.length = Shot.getLength(shot.pitch);
                shot.turning = true;
                // The shot has to be fully built and marked ready before applyShot and startShot
                // read it.
                engine.applyShot(shot);
                engine.startShot();
                engine.setEnabled(0, false);
                engine.setEnabled(1, false);
                engine.setVisible(1, false);
                break;

            case 6:
                clearCommentary();
                scoreBarShown = true;
                active = false;
                scorer.locked = false;
                guide.reset();
                GameState.statusBar.background = 0xff000000;
                engine.match.setStage(0);
                // Accuracy frames above 13 raise the ball 3 pixels per extra frame. For example,
                // frame 16 lifts it 9 pixels. Frames of 13 or less put it back at the rack
                // position.
                if(gaugeSprite.getFrameIndex(2) > 13)
                {
                    // lift the ball for frames beyond 13
                    Vector2 ballPos = new Vector2();
                    ballPos.copyFrom(engine.ball.getPosition());
                    engine.match.offsetApplied = true;
                    engine.match.heightApplied = true;
                    ballPos.y -= 3 * (gaugeSprite.getFrameIndex(2) - 13);
                    engine.ball.place(1, engine.ball.frame, ballPos);
                }
                else
                    engine.ball.place(1, engine.ball.frame, GameBoard.rackPosition);
                engine.setEnabled(0, false);
                // This is the only state that enables and shows entity 1. The aiming and shot
                // states keep it disabled and hidden.
                engine.setEnabled(1, true);
                engine.setVisible(1, true);
                break;

            case 7:
                prepareOutcome();
                updateMenuSelection();
                // Outcomes are checked in a fixed priority order: flag 256, 512, 4, then 8. The
                // first match picks the outcome and leaves the switch. If none match, the flow
                // moves straight on to state 11.
                if(engine.match.hasFlag(256))
                {
                    showOutcome(0);
                    if(GameState.toggleOptionId == 21)
                        vibrate((byte)1);
                    textIndex = 27 + GameState.randomRange(0, 2);
                    break;
                }
                if(engine.match.hasFlag(512))
                {
                    showOutcome(1);
                    if(GameState.toggleOptionId == 21)
                        vibrate((byte)1);
                    textIndex = 24 + GameState.randomRange(0, 2);
                    break;
                }
                if(engine.match.hasFlag(GameBoard.CAUGHT))
                {
                    showOutcome(2);
                    // Outcomes 2 and 3 vibrate with a different pattern for controlMode 0 and
                    // controlMode 1. Other modes do not vibrate.
                    if(engine.controlMode == 0 && GameState.toggleOptionId == 21)
                        vibrate((byte)2);
                    if(engine.controlMode == 1 && GameState.toggleOptionId == 21)
                        vibrate((byte)1);
                    break;
                }
                if(engine.match.hasFlag(GameBoard.RUN_OUT))
                {
                    showOutcome(3);
                    if(engine.controlMode == 0 && GameState.toggleOptionId == 21)
                        vibrate((byte)2);
                    if(engine.controlMode == 1 && GameState.toggleOptionId == 21)
                        vibrate((byte)1);
                    break;
                }
                // This nested call runs state 11 completely. When it returns, this call adds only
                // the final repaint.
                setState(11);
                break;

            case 8:
                engine.gameOver = true;
                // Flag 4096 takes priority. With it set, results are recorded, but only for game
                // type 1.
                if(engine.match.hasFlag(4096))
                {
                    if(game.gameMode == 1)
                    {
                        int result;
                        // Result code 0 is used when result 4 is set, code 1 when result 1 is set,
                        // and code 2 otherwise.
                        if(engine.match.isResult((short)4))
                            result = 0;
                        else if(engine.match.isResult((short)1))
                            result = 1;
                        else
                            result = 2;
                        GameState.tournament.recordResult(GameState.awayTeam, GameState.firstTeam, result);
                    }

                    showStatus(false);
                    clearCommentary();
                    startCommentary(engine.match.commentary(8192));
                    if(engine.match.hasFlag(8192))
                        textIndex = 36 + GameState.randomRange(0, 2);
                }
                else if(!engine.match.hasFlag(1024) && !engine.match.hasFlag(2048))
                    setState(STATE_DEAD);
                else
                {
                    showStatus(false);
                    clearCommentary();
                    startCommentary(engine.match.commentary(8192));
                    if(engine.match.hasFlag(2048))
                        textIndex = 42;
                    else if(engine.match.hasFlag(8192))
                        textIndex = 36 + GameState.randomRange(0, 2);
                }

                // An empty, non-null statusText means there is nothing to show, so the flow
                // falls back to state 0 instead of waiting here.
                if(!engine.match.hasFlag(4096) && this.statusText != null && this.statusText.length == 0)
                    setState(STATE_DEAD);
                break;

            case STATE_TUTORIAL:
            {
                GameState.statusBar.clear();
                engine.camera.reset();
                // Tutorial phases 4–7 keep the camera anchor and HUD icon positions from the
                // previous phase. Only phases below 4 snap them to the current offset.
                if(stage != 4 && stage != 5 && stage != 6 && stage != 7)
                {
                    engine.camera.anchor.copyFrom(engine.camera.offset);
                    engine.camera.focus.copyFrom(engine.camera.offset);
                    engine.camera.sprite.startAnimation(0, engine.camera.sprite.getFrameCount(0), engine.camera.origin.x + engine.camera.offset.x, engine.camera.origin.y + engine.camera.offset.y);
                }
                engine.cue.reset();
                engine.hud.reset();
                if(stage != 4 && stage != 5 && stage != 6 && stage != 7)
                {
                    engine.hud.leftIcon.startAnimationWithMode(0, 0, engine.hud.leftPos.x + engine.camera.offset.x, engine.hud.leftPos.y + engine.camera.offset.y, (byte)8);
                    engine.hud.rightIcon.startAnimationWithMode(1, 0, engine.hud.rightPos.x + engine.camera.offset.x, engine.hud.rightPos.y + engine.camera.offset.y, (byte)8);
                }
                engine.activate(2);
                engine.activate(1);
                GameBoard.labelPosition.set(engine.hud.leftPos.x + (engine.hud.bar.width >> 2), 26);
                stateTick = 0;
                // Clearing the script position here means a phase without a script (phase 7 has
                // none) leaves no old script running.
                highlightKey = -1;
                stepIndex = 0;
                steps = null;

                // text box above the softkey bar
                Rect textBox = new Rect();
                // The integer division happens before the multiply. For example, a charWidth of 8
                // gives 0*3+5 = 5, and a charWidth of 20 gives 2*3+5 = 11.
                textBox.set(GameState.font.measure("W".getBytes(), 0) / 10 * 3 + 5, 0, 0, GameState.font.lineHeight(0) * 3);
                // The box is first placed so its bottom touches the top of the softkey bar.
                textBox.top = GameState.screenHeight - GameState.getBottomBarHeight() - textBox.height;
                textBox.width = GameState.screenWidth - textBox.left;
                // The box is then moved down by 1/4 + 1/16 of its height and shrunk by 1/4. For
                // example, a lineHeight of 12 gives height 36, which moves down 9+2 = 11 and
                // shrinks to 27. The bottom ends 2 pixels into the softkey area.
                textBox.top += (textBox.height >> 2) + (textBox.height >> 4);
                textBox.height -= textBox.height >> 2;

                GameState.textView.style.copyTo(GameState.textStyle);
                GameState.textStyle.font = 0;
                GameState.textStyle.foreground = -1;
                GameState.textStyle.background = 0;
                GameState.textView.area.copyFrom(textBox);
                GameState.textView.style.copyFrom(GameState.textStyle);
                GameState.textView.copyLayoutTo(GameState.textLayout);
                GameState.textLayout.anchor = 136;
                GameState.textLayout.scrollBarWidth = 6;
                GameState.textLayout.scrollBarColor = -1;
                GameState.textLayout.scrollTrackColor = -12895429;
                GameState.textLayout.titleVisible = false;
                GameState.textLayout.borderVisible = false;
                GameState.textView.copyLayoutFrom(GameState.textLayout);
                stageTime = 0;

                if(engine.match.hasFlag(2048))
                    updateLevels(engine.match.bowlingTeamId, engine.match.battingTeamId);
                else
                    updateLevels(engine.match.battingTeamId, engine.match.bowlingTeamId);

                byte[] tutorialText = null;
                switch(stage)
                {
                    case 0:
                        tutorialText = GameState.texts[196].getBytes();
                        steps = new int[]{0, 11, 0, 10};
                        break;

                    case 1:
                    case 2:
                    case 3:
                    {
                        gaugeSprite.setFrame(0, 0);
                        gaugeSprite.setFrame(1, 0);
                        gaugeSprite.setFrame(2, 0);
                        lineStop = 0;
                        gaugeSprite.rewindTo(0, 0);
                        anchorPoint.set(2, 90);
                        gaugeSprite.startAnimation(0, 0, anchorPoint.x, anchorPoint.y);
                        guide.reset();
                        shot.reset();
                        engine.cue.setStyle(engine.ball.kind);
                        Vector2 from = new Vector2();
                        Vector2 to = new Vector2();
                        Vector2 aim = new Vector2();
                        if(stage == 1)
                        {
                            // Each phase aims at a fixed fraction of the screen, shifted by the
                            // camera anchor. For example, phase 1 on a 240×320 screen aims at
                            // (117, 102) plus the anchor.
                            int aimX = GameState.screenWidth * 49 / 100;
                            int aimY = GameState.screenHeight * 32 / 100;
                            aim.set(aimX + engine.camera.anchor.x, aimY + engine.camera.anchor.y);
                            shot.line = 4;
                            shot.pace = 6;
                        }
                        else if(stage == 2)
                        {
                            int aimX = GameState.screenWidth * 48 / 100;
                            int aimY = GameState.screenHeight * 34 / 100;
                            aim.set(aimX + engine.camera.anchor.x, aimY + engine.camera.anchor.y);
                            shot.line = 4;
                            shot.pace = 6;
                        }
                        else
                        {
                            int aimX = GameState.screenWidth * 42 / 100;
                            int aimY = GameState.screenHeight * 34 / 100;
                            aim.set(aimX + engine.camera.anchor.x, aimY + engine.camera.anchor.y);
                            // Phase 3 is the only scripted aim set up with zero power.
                            shot.line = 0;
                            shot.pace = 6;
                        }
                        engine.cue.position.copyFrom(aim);
                        Rect cueBounds = engine.cue.sprite.getFrameOffset(1, 0);
                        engine.cue.sprite.startAnimation(1, 0, engine.cue.position.x - (cueBounds.width >> 1), engine.cue.position.y - (cueBounds.height >> 1));
                        Rect ballBounds = engine.ball.entity.getFrameOffset(engine.ball.frame, 0);
                        from.set(GameBoard.rackPosition.x + engine.camera.offset.x, GameBoard.rackPosition.y + engine.camera.offset.y + ballBounds.height);
                        to.set(aim.x, aim.y);
                        Object target = engine.createTarget(aim, engine.ball.scale);
                        engine.targets.add(target);
                        lineStop = 0;
                        guide.setup(from, to, shot, target, GameBoard.table.corner.y);
                        guide.headFlight.visible = true;
                        tutorialText = GameState.texts[198].getBytes();
                        if(stage == 1)
                            steps = new int[]{0, 0, 0, 6, 0, 11, 3, 0, 11, 11, 9, 0, 1, 0, 10, 10, 5, 0, 11, 11, 4};
                        else if(stage == 2)
                            steps = new int[]{0, 10, 10, 8};
                        else
                            steps = new int[]{0, 11, 11, 2, 0};
                        break;
                    }

                    case 4:
                        tutorialText = GameState.texts[199].getBytes();
                        steps = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
                        break;

                    case 5:
                    {
                        gaugeSprite.setFrame(0, 0);
                        gaugeSprite.setFrame(1, 0);
                        gaugeSprite.setFrame(2, 0);
                        lineStop = 0;
                        gaugeSprite.rewindTo(0, 0);
                        anchorPoint.set(2, 90);
                        gaugeSprite.startAnimation(0, 0, anchorPoint.x, anchorPoint.y);
                        guide.reset();
                        shot.reset();
                        engine.cue.setStyle(engine.ball.kind);
                        Vector2 from = new Vector2();
                        Vector2 to = new Vector2();
                        Vector2 tip = engine.cue.getTip();
                        Rect ballBounds = engine.ball.entity.getFrameOffset(engine.ball.frame, 0);
                        from.set(GameBoard.rackPosition.x, GameBoard.rackPosition.y + ballBounds.height);
                        to.set(tip.x, tip.y);
                        Object target = engine.createTarget(tip, engine.ball.scale);
                        engine.targets.add(target);
                        guide.setup(from, to, shot, target, GameBoard.table.corner.y - engine.camera.offset.y);
                        guide.headFlight.visible = true;
                        lineStop = 0;
                        gaugeSprite.startAnimation(1, 0, anchorPoint.x, anchorPoint.y);
                        tutorialText = GameState.texts[200].getBytes();
                        steps = new int[]{-1, 8};
                        break;
                    }

                    case 6:
                        gaugeSprite.startAnimation(2, 0, anchorPoint.x, anchorPoint.y);
                        guide.apply(guide.tailFlight);
                        guide.tailFlight.visible = true;
                        tutorialText = GameState.texts[201].getBytes();
                        steps = new int[]{-1, 8};
                        break;

                    case 7:
                        guide.apply(guide.tailFlight);
                        guide.tailFlight.moveTo(-1, 0, 0);
                        steps = new int[]{-1, 8};
                        break;

                    default:
                        break;
                }

                // Phases without tutorial text keep whatever text the layer already shows.
                if(tutorialText != null)
                    GameState.textView.setContent(tutorialText, null);

                Vector2 labelPos = new Vector2();
                labelPos.copyFrom(GameBoard.labelPosition);
                // The label is spawned in world space, so the camera offset is added to the
                // screen-space label position.
                labelPos.add(engine.camera.offset);
                engine.effects.spawn(0, labelPos, 0, 0, 0);
                GameCanvas.getInstance().refresh();
                break;
            }

            case 11:
                leftLabelId = -1;
                rightLabelId = -1;
                milestonePanel = -1;
                queuedMilestonePanel = -1;
                milestoneBatsman = -1;

                // A pending selection is resolved before the score checks, since those read the
                // updated table scores.
                if(engine.match.hasFlag(2048) || engine.match.hasFlag(4096))
                    chooseManOfTheMatch();

                if(engine.match.hasFlag(64))
                    textIndex = 15 + GameState.randomRange(0, 2);
                else if(engine.match.hasFlag(128))
                    textIndex = 18 + GameState.randomRange(0, 2);

                // look for score thresholds crossed, in steps of 50
                for(int i = 11; i >= 1; i--)
                {
                    int threshold = i * 50;
                    if(scorer.match.previousTotal < threshold && scorer.match.totalRuns >= threshold)
                    {
                        milestonePanel = i;
                        statusText = new StringBuffer().append(GameState.hints[49]).append(" ").append(scorer.match.totalRuns).append(".").toString();
                    }

                    // The batsman's crossing fills milestonePanel only while it is still unset.
                    // Otherwise it goes into the second slot, queuedMilestonePanel, with text in
                    // textIndex2. A crossing by both in the same iteration therefore puts the team
                    // total first.
                    if(scorer.lastStriker != -1)
                    {
                        if(scorer.match.batsmen[scorer.lastStriker].previousRuns < threshold && scorer.match.batsmen[scorer.lastStriker].runs >= threshold)
                        {
                            if(milestonePanel == -1)
                            {
                                milestonePanel = i;
                                // The batsman's message depends on his score before the crossing:
                                // 50 or less picks text 39 or 40, 51–100 picks 41, and above 100
                                // picks none.
                                if(scorer.match.batsmen[scorer.lastStriker].previousRuns <= 50)
                                    textIndex = 39 + GameState.randomRange(0, 1);
                                else if(scorer.match.batsmen[scorer.lastStriker].previousRuns <= 100)
                                    textIndex = 41;
                            }
                            else
                            {
                                queuedMilestonePanel = i;
                                if(scorer.match.batsmen[scorer.lastStriker].previousRuns <= 50)
                                    textIndex2 = 39 + GameState.randomRange(0, 1);
                                else if(scorer.match.batsmen[scorer.lastStriker].previousRuns <= 100)
                                    textIndex2 = 41;
                            }
                            milestoneBatsman = scorer.lastStriker;
                        }
                    }
                }

                // Flag 16384 uses slot 0, so it takes the first slot only when no threshold was
                // crossed.
                if(engine.match.hasFlag(16384))
                {
                    if(milestonePanel == -1)
                    {
                        milestonePanel = 0;
                        textIndex = 50;
                    }
                    else
                    {
                        queuedMilestonePanel = 0;
                        textIndex2 = 50;
                    }
                }

                if(milestonePanel > 11)
                {
                    milestonePanel = -1;
                    milestoneBatsman = -1;
                    textIndex = -1;
                    textIndex2 = -1;
                }

                // With no panel to show, the flow ends the match when it is finished, or continues
                // to state 8.
                if(milestonePanel != -1)
                    layoutPanels(milestonePanel);
                else
                {
                    if(engine.match.isFinished())
                        openMenu(21, true);
                    else
                        setState(8);
                }
                break;

            default:
                break;
        }

        GameCanvas.getInstance().refresh();

        // Status text has a fixed priority: statusText, then statusMsg, then the indexed strings.
        // The first two return early, so they also drop textIndex2.
        if(statusText != null && statusText.length() > 0)
        {
            GameState.statusBar.clear();
            GameState.statusBar.show(statusText, doPaint);
            return;
        }

        if(statusMsg != null && statusMsg.length > 0)
        {
            GameState.statusBar.clear();
            GameState.statusBar.showBytes(statusMsg, doPaint);
            return;
        }

        if(textIndex != -1)
        {
            GameState.statusBar.clear();
            GameState.statusBar.show(GameState.hints[textIndex], doPaint);
        }

        // textIndex2 is appended even when textIndex is -1, so the text goes onto whatever the bar
        // already holds.
        if(textIndex2 != -1)
             GameState.statusBar.append(GameState.hints[textIndex2]);
    }

    /**
     * Outcome banners (state 7) wait for the pan, which starts half a second after this.
     */
    private void prepareOutcome() {
        GameState.frameTimer.reset();
    }

    /**
     * Sequence n of the outcome banner (0 four, 1 six, 2 and 3 the dismissals) is the one state 7
     * pans to and plays.
     */
    private void showOutcome(int n) {
        outcomeSequence = n;
        outcomeBanner.startAnimation(n, 0, 0, 0);
        outcomeBanner.active = false;
        outcomeBanner.running = false;
    }

    /**
     * Pattern 2 is the long buzz, 1 the short one.
     */
    private static void vibrate(byte pattern) {
        Display.getDisplay(CricketMidlet.instance).vibrate(pattern == 2 ? 500 : 200);
    }


  private void layoutPanels(int frame)
  {
    Rect offset = this.milestoneIntro.getOffsetDiff(0, this.milestoneIntro.getFrameIndex(0), 0);
    int offsetX = offset.left;
    int offsetY = offset.top;

    Rect bounds = this.milestoneIntro.getFrameOffset(0, this.milestoneIntro.getFrameIndex(0));

    // Centres the frame on screen, then subtracts the frame's own offset so its visible pixels are
    // what end up centred. Subtraction binds tighter than the shift, so a 240-wide screen and a
    // 200-wide frame give (240 - 200) >> 1 = 20.
    this.milestoneIntro.startAnimation(0, 0, (GameState.screenWidth - bounds.width >> 1) - offsetX, (GameState.screenHeight - bounds.height >> 1) - offsetY);

    Rect sliderBounds = this.milestoneBanner.getFrameOffset(frame, 0);
    // Right-aligns the slider and centres it vertically: (screenHeight - height) >> 1, because the
    // shift applies to the whole difference.
    this.milestoneBanner.startAnimation(frame, 0, GameState.screenWidth - sliderBounds.width, GameState.screenHeight - sliderBounds.height >> 1);
    // Placed but hidden, until something shows it.
    this.milestoneBanner.active = false;
  }

  private void updateMenuSelection()
  {
    Rect cursorBounds = null;

    if (this.outcomeBanner.isReady())
    {
      cursorBounds = this.outcomeBanner.getFrameOffset(0, 0);
      cursorBounds.left = this.cursorPoint.x;
      cursorBounds.top = this.cursorPoint.y;
    }

    // Only these two inputs change activeIndex; if neither is pressed, the previous panel stays
    // selected.
    if (engine.input.isPressed(256))
      this.activeIndex = 1;
    else
      if (engine.input.isPressed(512))
      {
        this.activeIndex = 0;
      }
    if ((cursorBounds != null) && (this.menuPanel.isReady())) {
      Rect panelBounds;
      int lift = 0;

      // the first panel is raised by one and a half of its own height above the cursor
      if (this.activeIndex == 0) {
        panelBounds = this.menuPanel.getFrameOffset(this.activeIndex, 0);
        lift = panelBounds.height * 3 >> 1;
      } else {
        panelBounds = this.menuPanel.getFrameInfo(this.activeIndex);
      }

      // Centres the panel horizontally over the cursor. Index 0 is also lifted; index 1 sits with
      // its top at the cursor.
      this.menuPanel.startAnimation(this.activeIndex, 0, cursorBounds.left + ((cursorBounds.width >> 1) - (panelBounds.width >> 1)), cursorBounds.top - lift);

      this.menuPanel.active = false;
    }
  }

  private void showMenuItem(int index)
  {
    Vector2 position = this.menuPanel.getOffset(index);
    // The stored position is in scene coordinates, so it is shifted by the camera offset before
    // the frame is moved.
    position.subtract(GameState.viewOffset);

    this.menuPanel.setOffsetXY(index, position.x, position.y);
    this.menuPanel.active = true;
  }

  private void updateMenuPanel(long time)
  {
    // While paused, the panel is still drawn but does not advance or hide itself.
    if (!paused)
    {
      this.menuPanel.advanceTime(time, this.activeIndex);

      if (this.menuPanel.isFinished(this.activeIndex))
      {
        this.menuPanel.active = false;
      }
    }

    this.menuPanel.render(this.activeIndex);
  }

  private void initDialog()
  {
    this.dialogStep = 0;
    Rect bounds;

    if (((bounds = this.dialogPanel.getFrameInfo(this.dialogStep)) != null) && (this.dialogPanel.isReady()))
    {
      // Bottom-anchored above the resource margin; x is the screen width less half the panel
      // width.
      this.dialogPanel.startAnimation(this.dialogStep, 0, GameState.screenWidth - (bounds.width >> 1), GameState.screenHeight - bounds.height - menu.reservedSpace);

      this.dialogPanel.active = false;
    }
  }

  private void updateDialog(long time)
  {
    this.dialogPanel.advanceTime(time, this.dialogStep);

    // The dialog runs in two steps. When step 0 finishes, step 1 starts from wherever step 0
    // ended.
    if ((this.dialogPanel.isFinished(0)) && (this.dialogStep == 0)) {
      Vector2 position = this.dialogPanel.getOffset(0);

      this.dialogStep = 1;
      this.dialogPanel.startAnimation(this.dialogStep, 0, position.x, position.y);
    } else if ((this.dialogPanel.isFinished(1)) && (this.dialogStep == 1)) {
      Vector2 position = this.dialogPanel.getOffset(1);

      // keep sliding while any part of the panel is still on screen
      if (this.dialogPanel.getFrameOffset(1, this.dialogPanel.getFrameIndex(1)).width + position.x > 0)
      {
        this.dialogPanel.startAnimation(this.dialogStep, 0, position.x, position.y);
      }
      else {
        // Once the panel's right edge has passed x = 0 it is hidden and stops updating its
        // visibility.
        this.dialogPanel.active = false;
      }
    }

    this.dialogPanel.render(this.dialogStep);
  }

  private void resetGauges()
  {
    this.gaugeSprite.setFrame(0, 0);
    this.gaugeSprite.setFrame(1, 0);
    this.gaugeSprite.setFrame(2, 0);
    this.lineStop = 0;

    Rect bounds = this.gaugeSprite.getFrameOffset(0, 0);

    // Puts the sprite's bottom edge on the pitch's vertical middle at x = 0. For a pitch at y 100
    // of height 80 and a 10-high sprite, y = 100 + 40 - 10 = 130.
    this.anchorPoint.set(0, engine.pitch.centre.y + (engine.pitch.area.height >> 1) - bounds.height);
    this.gaugeSprite.startAnimation(0, 0, this.anchorPoint.x, this.anchorPoint.y);
  }

  private void rotatePoint(Vector2 point, int turn)
  {
    // Polar form of the point around buttonCentre; the turn is added to its direction.
    int direction = BallFlight.angleBetween(this.buttonCentre, point);

    int radius = BallFlight.distance(this.buttonCentre, point);

    point.x = FixedMath.roundToInt(radius * FixedMath.cos(FixedMath.toFixed(direction + turn)));
    point.y = FixedMath.roundToInt(radius * FixedMath.sin(FixedMath.toFixed(direction + turn)));

    point.x = (this.buttonCentre.x + FixedMath.roundToInt(point.x * 2048));
    // y is subtracted from the centre because screen y grows downward.
    point.y = (this.buttonCentre.y - FixedMath.roundToInt(point.y * 205));

    // Keeps angle reduced modulo 2048.
    this.angle = FixedMath.mod(this.angle, 2048);
  }

  private void drawPlayView(int view)
  {
    switch (view)
    {
    case 0:
      engine.nonStriker.reset();
      engine.drawLayer(0);

      if (!this.multiplayer)
      {
        this.gaugeSprite.render(2);
        drawPace();
      }

      // The hint is drawn only when every one of these conditions holds. The early return has the
      // same effect as the break.
      if ((this.currentMenu == -1) && (this.playState != 8) && (GameState.toggleOptionId == 21) && (!engine.input.isPressed(4096)) && (engine.pendingCount == 0) && (!engine.busy) && (engine.hintVisible))
      {
        byte[] hintBytes = engine.hintText.getBytes();

        GameState.applyStyle(GameState.font, 0, -16777216);

        GameState.font.drawText(GameState.graphics, 0, 0, hintBytes, 0, 34);
        return;
      }

      break;
    case 1:
      drawScene();
      engine.drawLayer(1);
      drawInset();
      break;
    default:
      break;
    }
  }

  private void clampCamera()
  {
    int i = 0;
    int j = 0;

    // A pointer at zero on either axis is ignored. Once clamped, the camera stays put until
    // resetCamera, unless freeScroll is set.
    if ((this.flight.getAnchor().x != 0) && (this.flight.getAnchor().y != 0) && ((!this.clamped) || (Controls.freeScroll)))
    {
      if ((!GameState.intersects(this.flight.getAnchor().x, this.flight.getAnchor().y, 2, 2, 270, 204, 160, 180)) || (Controls.freeScroll))
      {
        // Box x 270..430, y 204..384 is a dead zone. Beyond it, the overshoot moves the view from
        // its base of 231,152. For example, x = 450 gives i = 20 and viewOffset.x = 251.
        if (this.flight.getAnchor().x < 270) i = this.flight.getAnchor().x - 270;
        if (this.flight.getAnchor().x > 430) i = this.flight.getAnchor().x - 430;
        if (this.flight.getAnchor().y < 204) j = this.flight.getAnchor().y - 204;
        if (this.flight.getAnchor().y > 384) j = this.flight.getAnchor().y - 384;

        GameState.viewOffset.x = (231 + i);
        GameState.viewOffset.y = (152 + j);

        // Each clamp to the scene edges sets clamped, which freezes later scrolling.
        if (GameState.viewOffset.x < 0)
        {
          GameState.viewOffset.x = 0;
          this.clamped = true;
        }

        if (GameState.viewOffset.y < 0)
        {
          GameState.viewOffset.y = 0;
          this.clamped = true;
        }

        // the background is drawn twice side by side, so the scene is twice its width
        if (GameState.viewOffset.x + GameState.screenWidth > this.background.width << 1)
        {
          GameState.viewOffset.x = ((this.background.width << 1) - GameState.screenWidth);

          this.clamped = true;
        }

        if (GameState.viewOffset.y + GameState.screenHeight > this.background.height)
        {
          GameState.viewOffset.y = (this.background.height - GameState.screenHeight);
          this.clamped = true;
        }
      }
    }
  }

  private void drawScene()
  {
    GameState.graphics.drawRegion(this.background, -GameState.viewOffset.x, -GameState.viewOffset.y, 0, 0, this.background.width, this.background.height, 0, 0);

    // Second copy, drawn with transform 1 immediately to the right of the first.
    GameState.graphics.drawRegion(this.background, this.background.width - GameState.viewOffset.x, -GameState.viewOffset.y, 0, 0, this.background.width, this.background.height, 1, 0);

    GameState.graphics.drawRegion(this.bowlerDisplay, 87 - GameState.viewOffset.x, 246 - GameState.viewOffset.y, 0, 0, this.bowlerDisplay.width, this.bowlerDisplay.height, 0, 0);

    drawStumps(GameState.viewOffset.x, GameState.viewOffset.y);

    if (this.leftBat.active)
    {
      this.leftBat.render(this.batSequence);
      this.rightBat.render(this.batSequence);
    }
  }

  private void drawStumps(int scrollX, int scrollY)
  {
    Rect marker = new Rect();
    marker.set(GameBoard.origin.x - scrollX, GameBoard.origin.y - scrollY, 1, 9);

    GameState.graphics.drawRect(marker, -10092544, true);

    // Moves the marker to 2 * width - target.x - scrollX, its reflection in the doubled scene.
    // With width 300, target 100 and scroll 0, the marks land at 100 and 500. The shift applies to
    // the whole difference.
    marker.left += (this.background.width - GameBoard.origin.x << 1) + scrollX;

    marker.left -= scrollX;

    GameState.graphics.drawRect(marker, -10092544, true);
  }

  private void drawInset()
  {
    // The inset box is drawn only while the camera is outside 141..321 on x.
    if ((GameState.viewOffset.x < 141) || (GameState.viewOffset.x > 321))
    {
      Rect frame = new Rect();

      GameState.graphics.drawRegion(this.background, 0, 0, 287, 246, 63, 46, 0, 0);

      GameState.graphics.drawRegion(this.background, 63, 0, 287, 246, 63, 46, 1, 0);

      frame.set(0, 0, 126, 46);
      GameState.graphics.drawRect(frame, -1, false);

      // The inset uses the fixed origin 287,246 in place of the camera offset.
      drawStumps(287, 246);

      // Only players 0 and 1 are shown. Each is updated after it is drawn, so changes appear next
      // frame.
      for (int i = 0; i < 2; i++) {
        int x = engine.players[i].position.x - (engine.players[i].width >> 1) - 287;
        int y = engine.players[i].position.y - (engine.players[i].height >> 1) - 244;
        engine.players[i].moveTo(x, y);
        engine.players[i].animator.render(engine.players[i].slot);

        engine.players[i].update(GameState.frameTimer.deltaMs);
      }
    }
  }

  private void startRotation()
  {
    this.buttonTop.copyFrom(this.flight.getOrigin());
    this.buttonBottom.copyFrom(this.flight.getEndPoint());

    rotatePoint(this.buttonTop, 90);
    rotatePoint(this.buttonBottom, 90);

    // Must follow the rotations: the pair is rebased only after both ends are turned.
    linkPoints(this.buttonTop, this.buttonBottom);

    this.menuDelay = FixedMath.roundToInt(this.flight.speed * 2867);

    System.out.println(new StringBuffer(" sX ").append(this.buttonTop.x).append(" sY ").append(this.buttonTop.y).append(" dX ").append(this.buttonBottom.x).append(" dY ").append(this.buttonBottom.y).append(" theta ").append(this.menuDelay).toString());

    this.flight.startBetween(this.buttonTop, this.buttonBottom, this.menuDelay, 0);
    this.flight.visible = true;
    this.flight.moving = true;
  }

  private static void linkPoints(Vector2 start, Vector2 end)
  {
    // Order matters. end becomes an offset from start before start is overwritten, then both are
    // re-anchored at GameBoard.origin (the striker's stumps).
    end.subtract(start);
    start.copyFrom(GameBoard.origin);
    end.add(GameBoard.origin);
  }

  private void resetCamera()
  {
    // Same base offset that clampCamera adds its overshoot to.
    GameState.viewOffset.x = 231;
    GameState.viewOffset.y = 152;
    this.clamped = false;
  }

  /**
   * Fielding (state 6 once the ball is hit away) starts from the camera's base offset, unclamped.
   */
  private void startFielding()
  {
    resetCamera();
  }

  /**
   * While the user fields, the camera follows the pointer.
   */
  private void updatePlayerControls()
  {
    clampCamera();
  }

  /**
   * Once the ball is hit into the field the batsman takes no more keys.
   */
  private void hideBatControls()
  {
    engine.setEnabled(0, false);
  }

  /**
   * While the view lags behind the ball (ball.scrolling), it closes a quarter of the gap each
   * frame; dispatcher.delta keeps how far it moved.
   */
  private void scrollField()
  {
    engine.dispatcher.tick();
  }

  /**
   * Menu 21, the dismissed batsman's card: the menu itself and, for a duck, the walk-off animation
   * its opening started.
   */
  private void updateMessageDialog(long time)
  {
    menu.update(this.currentMenu, time);
    if (this.dialogPanel.active)
    {
      if (!paused) {
        this.dialogPanel.advanceTime(time, 0);
      }
      this.dialogPanel.render(0);
    }
  }

  private static void showText(byte[] text, boolean hasScrollBar, int anchor)
  {
    // Read-modify-write: the current style is loaded so that fields not set here are kept.
    GameState.textView.style.copyTo(GameState.textStyle);

    GameState.textStyle.font = MenuManager.textFont;
    GameState.textStyle.foreground = menu.normalTextColor;
    GameState.textStyle.background = menu.borderColor;

    GameState.textView.style.copyFrom(GameState.textStyle);

    // The layout is read back first for the same reason, before the anchor and scroll bar are set.
    GameState.textView.copyLayoutTo(GameState.textLayout);
    GameState.textLayout.anchor = anchor;

    if (hasScrollBar)
    {
      GameState.textLayout.scrollBarWidth = 6;

      GameState.textLayout.scrollBarColor = menu.focusColor;
      GameState.textLayout.scrollTrackColor = menu.borderColor;
    }
    else
    {
      // Without a scroll bar, its width and colours are all zero.
      GameState.textLayout.scrollBarColor = 0;
      GameState.textLayout.scrollTrackColor = 0;
      GameState.textLayout.scrollBarWidth = 0;
    }

    // The title and border are hidden on every call, so no earlier setting carries over.
    GameState.textLayout.titleVisible = false;
    GameState.textLayout.borderVisible = false;

    GameState.textView.copyLayoutFrom(GameState.textLayout);
    GameState.textView.setContent(text, null);
  }


	// picks the backdrop image that belongs to the given menu entry
	private void showMenuHint(int menuId) {
		if (menuId == -1) {
			return;
		}
		boolean skipRedraw = false;
		int imgIndex = -1;
		int t = menu.rowSlots[menuId].index;
		int bol = menu.itemSlots[t].itemId;
		switch (menuId) {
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
				if (previousMenu == 6 && shownOptionRow == menu.rowSlots[6].index) {
					skipRedraw = true;
				}
				switch (bol) {
					case 19:
					case 20:
						shownOptionRow = 0;
						imgIndex = 45;
						break;
					case 21:
					case 22:
						shownOptionRow = 1;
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
				GameState.statusBar.clear();
				break;
			case 10:
				imgIndex = 56;
				break;
			case 11:
				imgIndex = 4;
				break;
			case 15:
				if (!SoundManager.soundEnabled) {
					imgIndex = 10;
				}
				break;
			case 16:
				if (tossWon) {
					imgIndex = 11;
					break;
				}
				if (engine.match.battingTeamId == GameState.firstTeam) {
					imgIndex = 54;
					break;
				}
				imgIndex = 55;
				break;
			case 21:
				if (engine.match.isStage(2)) {
					// Picks one of three hints in a row (randomRange includes both ends),
					// so each stage has some variety.
					imgIndex = 12 + GameState.randomRange(0, 2);
					break;
				}
				if (engine.match.isStage(4)) {
					imgIndex = 33 + GameState.randomRange(0, 2);
					break;
				}
				if (engine.match.isStage(8)) {
					imgIndex = 30 + GameState.randomRange(0, 2);
				}
				break;
			default:
				break;
		}
		// Any other case without an image still clears the backdrop and resets its bounds, so the
		// previous image is removed.
		if (!skipRedraw) {
			GameState.statusBar.clear();
			GameState.statusBar.setBounds(0, GameState.screenHeight - menu.reservedSpace, GameState.screenWidth, GameState.getTopBarHeight());
			if (imgIndex != -1) {
				GameState.statusBar.show(GameState.hints[imgIndex], true);
			}
		}
	}

	private static void updateLevels(int main, int back) {
		engine.bowlerLayer.figure.setLevel(back);
		engine.keeperLayer.figure.setLevel(back);
		engine.batsmanLayer.figure.setLevel(main);
		engine.nonStriker.setLevel(main);
		// Sets both front layers and all eleven back layers. The counts are fixed here and must
		// match the array sizes.
		for (int i = 1; i >= 0; i--) {
			engine.frontLayers[i].figure.setLevel(main);
		}
		for (int i = 10; i >= 0; i--) {
			engine.backLayers[i].figure.setLevel(back);
		}
	}

	private static void setPaused(boolean on) {
		GameScreen.paused = on;
	}

	private void clearCommentary() {
		this.commentaryText = null;
		this.commentaryWidth = 0;
		this.commentaryBlink = 0L;
		this.commentaryTime = 0L;
	}

	private void startCommentary(byte[] data) {
		if (data != null) {
			this.commentaryText = data;
			this.commentaryWidth = GameState.font.measure(
				this.commentaryText, this.scoreBarFont);
			// start just past the right edge of the screen
			this.commentaryPos.x = GameState.screenWidth + this.commentaryWidth;
			this.commentaryBlink = 0L;
			this.commentaryTime = 0L;
		}
	}

	private void refillCommentary() {
		// Only refills when no sample is active and the timer is idle. Commentary kind 64 is tried
		// first, then 128. If both give null, startCommentary does nothing.
		if (this.commentaryText == null && this.commentaryTime == 0L) {
			if (this.commentaryText == null) {
				this.commentaryText = engine.match.commentary(64);
			}
			if (this.commentaryText == null) {
				this.commentaryText = engine.match.commentary(128);
			}
			this.startCommentary(this.commentaryText);
		}
	}

	private void drawOverlay(long now) {
		if (this.scoreBarShown) {
			Rect banner = new Rect();
			Rect rect = new Rect();
			GameState.applyStyle(GameState.font, this.scoreBarFont, -1);
			int bodyHeight = GameState.font.lineHeight(this.scoreBarFont);
			final int BORDER_SIZE = 7;
			// One tile more than the bar width divides into, so the last partial tile still
			// reaches the right edge. Tiles step by BAR_TILE_WIDTH while the count divides by
			// the image height, so the two only agree when those values match.
			int tick_marks_count = this.bottomBar.width
				/ this.scoreBarImage.height + 1;
			for (int i = 0; i < tick_marks_count; i++) {
				GameState.graphics.drawRegion(
					this.scoreBarImage,
					this.bottomBar.left + i * BAR_TILE_WIDTH,
					this.bottomBar.top,
					0, 0, BAR_TILE_WIDTH,
					this.scoreBarImage.height,
					0, 0);
			}
			// decide the starting Y point of all text
			int adX = this.bottomBar.left + BORDER_SIZE;
			// Centres text in the bar: (bar height - line height + line height/2) / 2. With a 20 bar
			// and a 10 line height, that gives (20 - 10 + 5) >> 1 = 7 below the bar top.
			int baseY = this.bottomBar.top
				+ (this.bottomBar.height - bodyHeight
				+ (bodyHeight >> 1) >> 1);
			// Widths of sample strings fix the columns, so numbers of any value line up in fixed
			// positions.
			int ausWidth = GameState.font.measure("AUS".getBytes(), this.scoreBarFont);
			int batterWidth = GameState.font.measure("999".getBytes(), this.scoreBarFont);
			int boldWidth = GameState.font.measure("10".getBytes(), this.scoreBarFont);
			int overYow = GameState.font.measure(
				"OVER: 99.9".getBytes(), this.scoreBarFont);
			this.commentaryPos.y = baseY;
			// the runs box
			banner.set(adX + ausWidth + 3 + BORDER_SIZE,
			           this.bottomBar.top + this.bottomBar.height - 12 - 1,
			           batterWidth, 12);
			GameState.graphics.drawRegion(
				this.scoreBarImage, banner.left - BORDER_SIZE, this.bottomBar.top,
				BAR_TILE_WIDTH, 0, BORDER_SIZE,
				this.scoreBarImage.height, 0, 1);
			GameState.graphics.drawRect(banner, -274432, true);
			// the wickets box
			rect.set(banner.left + banner.width, banner.top,
			         BORDER_SIZE + boldWidth, 12);
			GameState.graphics.drawRect(rect, -16777216, true);
			GameState.graphics.drawRegion(
				this.scoreBarImage,
				banner.left + banner.width, this.bottomBar.top,
				BAR_TILE_WIDTH + BORDER_SIZE, 0,
				BORDER_SIZE, this.scoreBarImage.height, 0, 1);
			GameState.graphics.drawRegion(
				this.scoreBarImage,
				rect.left + rect.width, this.bottomBar.top,
				BAR_TILE_WIDTH + (BORDER_SIZE << 1), 0,
				BORDER_SIZE, this.scoreBarImage.height, 0, 1);
			// team name
			byte[] titleBytes = GameState.texts[engine.match.battingTeamId + 171].getBytes();
			GameState.font.drawText(
				GameState.graphics, adX, baseY, titleBytes, 0, 8);
			// runs in black inside the runs box
			GameState.applyStyle(GameState.font, this.scoreBarFont, -16777216);
			byte[] runsBytes = new StringBuffer().append(engine.match.runs)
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
			GameState.applyStyle(GameState.font, this.scoreBarFont, -1);
			// wickets
			byte[] wicketsBytes = new StringBuffer().append(engine.match.wickets)
				.toString().getBytes();
			int wicketsX = runsX + (batterWidth + BORDER_SIZE);
			GameState.font.drawText(
				GameState.graphics, wicketsX, baseY, wicketsBytes, 0, 8);
			// overs
			GameState.applyStyle(GameState.font, this.scoreBarFont, -1);
			String overText;
			// The ball count is left off when it is zero, so the text reads "OVER: 5" and not
			// "OVER: 5.0".
			if (engine.match.balls > 0) {
				overText = new StringBuffer("OVER: ").append(engine.match.overs)
					.append(".").append(engine.match.balls).toString();
			} else {
				overText = new StringBuffer("OVER: ").append(engine.match.overs).toString();
			}
			byte[] overBytes = overText.getBytes();
			int overX = wicketsX + (boldWidth + BORDER_SIZE + 3);
			GameState.font.drawText(
				GameState.graphics, overX, baseY, overBytes, 0, 8);
			// draw the target
			if (engine.match.chased && this.commentaryText == null) {
				GameState.applyStyle(GameState.font, this.scoreBarFont, -274432);
				byte[] targetBytes = new StringBuffer("TAR: ").append(
					engine.match.target + 1).toString().getBytes();
				GameState.font.drawText(
					GameState.graphics, overX + (overYow + 3), baseY,
					targetBytes, 0, 8);
			}
			// scroll the commentary in, hold it, blink it, then scroll it out
			if (this.commentaryText != null) {
				// Each frame moves the text an eighth of its width, so the scroll in or out takes
				// about eight frames whatever the text length.
				final int SLICE = this.commentaryWidth >> 3;
				GameState.applyStyle(GameState.font, this.scoreBarFont, -1);
				// now is added as a per-frame delta, not a timestamp. commentaryTime adds up the time
				// on screen, and after 3000 the text starts to scroll back out.
				this.commentaryTime += now;
				if (this.commentaryTime <= 3000L) {
					// Scrolls left until the text sits a quarter of its width further in from the
					// resting spot at screenWidth - commentaryWidth.
					if (this.commentaryPos.x > GameState.screenWidth - this.commentaryWidth
					    - (this.commentaryWidth >> 2)) {
						this.commentaryPos.x -= SLICE;
						GameState.font.drawText(GameState.graphics, this.commentaryPos.x,
						                        this.commentaryPos.y,
						                        this.commentaryText, 0, 8);
					} else {
						// Blinks on a 600 cycle: visible for the first 300, hidden until 600, then
						// the cycle restarts.
						this.commentaryBlink += now;
						if (this.commentaryBlink <= 300L) {
							GameState.font.drawText(GameState.graphics, this.commentaryPos.x,
							                        this.commentaryPos.y,
							                        this.commentaryText, 0, 8);
						} else if (this.commentaryBlink >= 600L) {
							this.commentaryBlink = 0L;
						}
					}
				} else if (this.commentaryPos.x <= GameState.screenWidth) {
					this.commentaryPos.x += SLICE;
					GameState.font.drawText(GameState.graphics, this.commentaryPos.x,
					                        this.commentaryPos.y,
					                        this.commentaryText, 0, 8);
				} else {
					// Clearing the sample ends the animation. It also lets the target line show
					// again and lets refillCommentary load more text.
					this.commentaryText = null;
					this.commentaryTime = 0L;
				}
			}
			rect.set(this.bottomBar.left,
			         this.bottomBar.top + this.bottomBar.height,
			         this.bottomBar.width, GameState.screenHeight - (this.bottomBar.top
				+ this.bottomBar.height));
			// fill to the bottom with black
			GameState.graphics.drawRect(rect, -16777216, true);
		}
	}

	// draws sparks at random spots on both sides of the screen every other tick
	private void drawSparks(long t) {
		if (!paused) {
			Rect getArrowX = new Rect();
			getArrowX.width = 66;
			getArrowX.height = 70;
			// Sparks fall in a 66x70 area. It starts 1.25 box heights below the cursor buffer, or
			// at the cursor point in view space for menu 14.
			getArrowX.top = this.panTarget.y + getArrowX.height + (getArrowX.height >> 2);
			if (this.currentMenu == 14) {
				getArrowX.top = this.cursorPoint.y - GameState.viewOffset.y;
			}
			int frame = GameState.randomBelow(3);
			int arrowX = GameState.randomBelow(getArrowX.width);
			int arrowY = getArrowX.top + GameState.randomBelow(getArrowX.height);
			// Drawing only on even ticks makes the sparks flicker.
			if (t % 2L == 0L) {
				// left side
				GameState.graphics.drawRegion(this.keypadImage, arrowX, arrowY,
				                              frame * 7, 0, 7, 7, 0, 1);
				// right side
				int rightX = GameState.screenWidth - getArrowX.width
					+ GameState.randomBelow(getArrowX.width);
				GameState.graphics.drawRegion(this.keypadImage, rightX, arrowY,
				                              frame * 7, 0, 7, 7, 0, 1);
			}
		}
	}

	private void drawPace() {
		Rect box = new Rect();
		// The distance label starts at 80 or 50 depending on the ground mode and adds 5 per frame
		// index. Frame index 4 shows 100KM or 70KM.
		final int g = (engine.keeperLayer.mode == 0) ? 80 : 50;
		int frame = 2;
		final int BALL_LOFTED_FRAME = 2;
		final int ARROW_VANISHED_FRAME = 0;
		Rect rect = this.gaugeSprite.getFrameOffset(BALL_LOFTED_FRAME,
		                                        ARROW_VANISHED_FRAME);
		Vector2 point = this.gaugeSprite.getOffset(BALL_LOFTED_FRAME);
		box.set(point.x + 3, point.y + rect.height - 12 - 2, 36, 13);
		GameState.applyStyle(GameState.font, this.scoreBarFont, -1);
		GameState.setTextBox(GameState.font, box);
		GameState.font.drawText(
			GameState.graphics, 0, 0,
			new StringBuffer().append(
				g + 5 * this.gaugeSprite.getFrameIndex(frame)).
			append("KM").toString().getBytes(), 0, 34);
		GameState.setTextBox(GameState.font, GameState.screenRect);
	}

	// picks the best batter and the best bowler; the first call stores a pick,
	// the second decides between the two stored picks and resets them
	private void chooseManOfTheMatch() {
		int topRuns = 0, topWickets = 0, battingTeam;
		int topBatsman = -1, topBowler = -1;
		final int FIVE_WICKETS = 5;

		battingTeam = engine.match.battingTeamId;
		// With >= and a reverse loop, ties go to the lowest index. If every score is zero, the
		// first entry is still picked.
		for (int i = scorer.match.battingCount - 1; i >= 0; i--) {
			if (scorer.match.batsmen[i].runs >= topRuns) {
				topRuns = scorer.match.batsmen[i].runs;
				topBatsman = scorer.match.batsmen[i].id;
			}
		}
		int bowlingTeam = engine.match.bowlingTeamId;
		for (int i = scorer.match.bowlingCount - 1; i >= 0; i--) {
			if (scorer.match.bowling[i].wickets >= topWickets) {
				topWickets = scorer.match.bowling[i].wickets;
				topBowler = scorer.match.bowling[i].playerId;
			}
		}
		if (scorer.firstPickTeam == -1) {
			// A bowler with five or more wickets takes precedence over the top batter.
			if (topWickets >= FIVE_WICKETS) {
				scorer.firstPickTeam = bowlingTeam;
				scorer.firstPickPlayer = topBowler;
			} else {
				scorer.firstPickTeam = battingTeam;
				scorer.firstPickPlayer = topBatsman;
			}
			GameState.selectedTeam = scorer.firstPickTeam;
			GameState.selectedPlayer = scorer.firstPickPlayer;
		}
		else {
			if (topWickets >= FIVE_WICKETS) {
				scorer.secondPickTeam = bowlingTeam;
				scorer.secondPickPlayer = topBowler;
			} else {
				scorer.secondPickTeam = battingTeam;
				scorer.secondPickPlayer = topBatsman;
			}
			if ((scorer.firstPickTeam != -1) && (scorer.secondPickTeam != -1)) {
				// When neither event 1 nor event 2 has happened, the away team gets the
				// best-player award. Otherwise the home team gets it. Neither pick being the
				// winner's, this innings' best of the winning side gets it.
				if (!engine.match.isResult((short) 1)
				    && !engine.match.isResult((short) 2)) {
					scorer.manOfTheMatchTeam = GameState.awayTeam;
					if (scorer.firstPickTeam == GameState.awayTeam) {
						scorer.manOfTheMatchPlayer = scorer.firstPickPlayer;
					} else {
						scorer.manOfTheMatchPlayer = scorer.secondPickTeam == GameState.awayTeam ? scorer.secondPickPlayer : battingTeam == GameState.awayTeam ? topBatsman : topBowler;
					}
				} else {
					scorer.manOfTheMatchTeam = GameState.firstTeam;
					if (scorer.firstPickTeam == GameState.firstTeam) {
						scorer.manOfTheMatchPlayer = scorer.firstPickPlayer;
					} else {
						scorer.manOfTheMatchPlayer = scorer.secondPickTeam == GameState.firstTeam ? scorer.secondPickPlayer : battingTeam == GameState.firstTeam ? topBatsman : topBowler;
					}
				}
			}
			// Resets all picks to -1 so that the next call starts a new pair.
			GameState.selectedTeam = -1;
			GameState.selectedPlayer = -1;
			scorer.firstPickTeam = -1;
			scorer.secondPickTeam = -1;
			scorer.firstPickPlayer = -1;
			scorer.secondPickPlayer = -1;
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
		int h = GameState.font.lineHeight(0);
		int h2 = GameState.font.lineHeight(1);
		int w = GameState.teamIcons.width / 8;
		int h3 = GameState.teamIcons.height;
		int totalHeight = h * 3 + h2 * 2 + h3 * 4 + 18;
		// The banner and logo regions are 36 + 12 high, plus 22 of padding and stripes, before the
		// group rows start.
		int y = 22 + (iRegion0[3] + iRegion1[3]);
		int totalHeight2 = y + totalHeight;
		final byte B2 = (byte) ((menu.rowSlots[this.currentMenu].headerTextId
		                         == 33) ? 0 : 1);
		// Centres the panel vertically. The subtraction is done before the shift.
		rect.set(0, GameState.screenHeight - totalHeight2 >> 1,
		         GameState.screenWidth, totalHeight2);
		GameState.graphics.drawRect(rect, -16777216, true);
		Rect rowRect = new Rect();
		int i = rect.top + 6;
		for (int k = 0; k < 2; k++) {
			// white, yellow and white stripe
			rowRect.set(rect.left, i, (rect.width >> 2) - 1, 2);
			GameState.graphics.drawRect(rowRect, -1, true);
			rowRect.set(rect.width >> 2, i, rect.width >> 1, 2);
			GameState.graphics.drawRect(rowRect, -274432, true);
			rowRect.set(rect.width - (rect.width >> 2) + 1, i, rect.width >> 2, 2);
			GameState.graphics.drawRect(rowRect, -1, true);
			if (k == 0) {
				GameState.graphics.drawRegion(
					fixturesImage, rect.width - iRegion0[2] >> 1, i + 8,
					iRegion0[0], iRegion0[1], iRegion0[2], iRegion0[3], 0, 1);
				if (B2 == 0) {
					GameState.graphics.drawRegion(
						fixturesImage, rect.width
						- (iRegion1[2] + xOffsets[2] + iRegion2[2]) >> 1,
						i + iRegion0[3] + 16,
						iRegion1[0], iRegion1[1], iRegion1[2], iRegion1[3], 0, 1);
					GameState.graphics.drawRegion(
						fixturesImage, (rect.width - (iRegion1[2]
						+ xOffsets[2] + iRegion2[2]) >> 1) + iRegion1[2],
						i + iRegion0[3] + 16,
						xOffsets[0], xOffsets[1], xOffsets[2], xOffsets[3], 0, 1);
					GameState.graphics.drawRegion(
						fixturesImage, (rect.width - (iRegion1[2] + xOffsets[2]
						+ iRegion2[2]) >> 1) + iRegion1[2] + xOffsets[2] - 2,
						i + iRegion0[3] + 16,
						iRegion2[0], iRegion2[1], iRegion2[2], iRegion2[3], 0, 1);
				} else {
					GameState.graphics.drawRegion(
						fixturesImage, rect.width - xOffsets[2] >> 1,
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
					// yCurr turns the fixtureTeams index into 0/1 for the first row and 2/3 for the
					// second. The post-increment and then decrement read a pair and bring yCurr
					// back each time.
					yCurr = 1;
				}
			} else {
				// In the single layout, only fixtureTeams 0 and 1 are used.
				top = groupRect.height - (h2 + h3 + 4) >> 1;
				if (j == 1) {
					break;
				}
			}
			// flags of the two teams
			GameState.graphics.drawRegion(
				GameState.teamIcons, groupRect.left + (groupRect.width - w >> 1),
				groupRect.top + top,
				w * fixtureTeams[j + yCurr++], 0, w, h3, 0, 1);
			GameState.graphics.drawRegion(
				GameState.teamIcons, rectB.left + (rectB.width - w >> 1),
				groupRect.top + top,
				w * fixtureTeams[j + yCurr--], 0, w, h3, 0, 1);
			GameState.setTextBox(GameState.font, rect);
			GameState.font.drawText(GameState.graphics, 0,
			                        groupRect.top - rect.top + top, "Vs".getBytes(),
			                        0, 32);
			tm = top + is2lines + 4;
			// team names under the flags
			GameState.setTextBox(GameState.font, groupRect);
			GameState.font.drawText(
				GameState.graphics, 0, tm,
				GameState.texts[161 + fixtureTeams[j + yCurr++]].getBytes(), 0, 32);
			GameState.setTextBox(GameState.font, rectB);
			GameState.font.drawText(
				GameState.graphics, 0, tm,
				GameState.texts[161 + fixtureTeams[j + yCurr--]].getBytes(), 0, 32);
		}
		// A yellow closing stripe 10 above the bottom of the panel.
		rowRect.set(0, rect.top + rect.height - 10, rect.width, 2);
		GameState.graphics.drawRect(rowRect, -274432, true);
		String leftLabelText = "";
		String rightLabelText = "";

		// set left soft key label
		switch (menu.rowSlots[this.currentMenu].leftLabelId) {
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
		switch (menu.rowSlots[this.currentMenu].rightLabelId) {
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

		SoftKeyOverlay.setLeftLabel(leftLabelText);
		SoftKeyOverlay.setRightLabel(rightLabelText);
	}


  
  private void openMenu(final int menuId, boolean freshEntry)
  {
    int drawItem = 0;
    
    if (menuId == -1 || menuId < 0 || menuId >= GameScreen.menu.rowCount)
    {
      this.currentMenu = -1;
      this.previousMenu = -1;
    }
    else
    {
      if ((menuId == 0) && ((this.playState == STATE_DEAD) || (this.playState == STATE_TUTORIAL)))
      {
        return;
      }
      this.actionTimer = this.currentMenu;
      if (menuId != this.currentMenu)
      {
        this.previousMenu = this.currentMenu;
      }
      GameState.selectedIndex = -1;
      this.currentMenu = menuId;
      GameState.resetFont(GameState.font);
      GameState.textView.reset();
      GameScreen.menu.setScrollStep(1);
      GameScreen.menu.setLayoutMode(0);
      MenuManager.setFonts((byte) 1, (byte) 0, (byte) 0);
      GameScreen.menu.setColors(-2241903, -5075935, -132893, -1, -16777216);
      if (freshEntry)
      {
        GameScreen.menu.rowSlots[menuId].reset();
      }
      setPaused(true);
      GameScreen.menu.layoutRows(5);
      
      switch (menuId)
      {
      case 0: 
      {
        GameState.statusBar.clear();
        setPaused(true);
        if (GameScreen.engine.playerCount == 1)
        {
          int[] items = {23, 24, 49, 26, 15, 16, 37};
          int[] ids = {9, -1, 5, 8, 6, 11, 7};
          int removed = 0;
          switch (this.playState)
          {
          case 1: 
          case 2: 
          case 3: 
          case 4: 
            break;
          default: 
            items[1] = -1;
            ids[1] = -1;
            removed++;
            items[2] = -1;
            ids[2] = -1;
            removed++;
            break;
          }
          if (GameScreen.engine.match.followStriker && ((this.scorer.lastStriker == -1) || (this.scorer.lastStriker == this.scorer.match.striker)) && (items[2] != -1))
          {
            items[2] = -1;
            ids[2] = -1;
            removed++;
          }
          int length = items.length;
          GameScreen.menu.resetMinContentHeight();
          GameScreen.menu.layoutRows(length - removed);
          GameScreen.menu.configureRow(menuId, items, ids, 66, -1, length, -1, -1, 1, -1);
          GameScreen.menu.setItems(menuId, items, length);
          GameScreen.menu.minContentHeight = GameScreen.menu.cloneContentArea().height;
          break;
        }
        int[] items = {23, 24, 49, 26, 15, 16, 37};
        int[] ids = {9, -1, 5, 8, 6, 11, 7};
        int length = items.length;
        GameScreen.menu.layoutRows(length);
        GameScreen.menu.configureRow(menuId, items, ids, 66, -1, length, -1, -1, 1, -1);
        GameScreen.menu.setItems(menuId, items, length);
        GameScreen.menu.minContentHeight = GameScreen.menu.cloneContentArea().height;
        break;
      }
      case 1: 
      {
        byte[][] recordText = new byte[this.scorer.match.bowlingCount - 1][];
        int max = GameState.overs / 5;
        int recordCount = 0;
        for (int i = this.scorer.match.bowlingCount - 1; i >= 0; i--)
        {
          int index = this.scorer.match.bowlingCount - 1 - i;
          if ((this.scorer.match.bowling[index].playerId != -1) && (index != this.scorer.match.bowler) && (this.scorer.match.bowling[index].balls / GameScreen.engine.match.ballsPerOver < max))
          {
            String score;
            if (GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].hasTag(16)) {
              score = "";
            } else {
              score = "";
            }
            if (GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].hasTag(256))
            {
              score = score + "";
            }
            else if (GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].hasTag(128))
            {
              score = score + "";
            }
            else if (GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].hasTag(512))
            {
              score = score + "";
            }
            else if (GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].hasTag(1024))
            {
              score = score + "";
            }
            byte[] scoreBytes = score.getBytes();
            
            recordText[recordCount] = new byte[GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].name.length + scoreBytes.length];
            GameState.copyBytes(recordText[recordCount], GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].name, 0);
            int dest = GameState.squads.sides[0].players[this.scorer.match.bowling[index].playerId].name.length;
            GameState.copyBytes(recordText[(recordCount++)], scoreBytes, dest);
          }
        }
        GameScreen.menu.layoutRows(recordCount);
        GameScreen.menu.configureRow(menuId, null, null, 73, -1, recordCount, 9, -1, 1, -1);
        GameScreen.menu.setItems(menuId, null, recordCount);
        GameScreen.menu.setItemTexts(recordText);
        break;
      }
      case 2: 
      {
        GameState.statusBar.visible = false;
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 3);
        int cur = -1;
        int def = -1;
        int max = -1;
        int min = -1;
        if (this.previousMenu == 8)
        {
          def = 8;
          min = 6;
        }
        else
        {
          cur = 3;
          max = 2;
        }
        int team;
        if (GameScreen.engine.match.battingTeamId == GameState.firstTeam) {
          team = 0;
        } else {
          team = 1;
        }
        byte[] battingHeader = ('\n' + GameState.texts[(161 + GameScreen.engine.match.battingTeamId)] + '\n' + '\n').getBytes();
        
        String[] batting = new String[this.scorer.match.battingCount];
        int battingSize = 0;
        for (int i = this.scorer.match.battingCount - 1; i >= 0; i--)
        {
          int index = this.scorer.match.battingCount - 1 - i;
          batting[index] = "";
          if ((this.scorer.match.batsmen[index].status != 108) || (index == this.scorer.match.striker) || (index == this.scorer.match.nonStriker))
          {
            String buffer = "";
            for (int i2 = 11; i2 >= 0; i2--) {
              buffer = buffer + ' ';
            }
            String line = GameState.texts[this.scorer.match.batsmen[index].status] + buffer;
            batting[index] += line.substring(0, 12);
          }
          if ((this.scorer.match.batsmen[index].balls != 0) || (this.scorer.match.batsmen[index].status != 108) || (index == this.scorer.match.striker) || (index == this.scorer.match.nonStriker))
          {
            String buffer = "";
            for (int i2 = 9; i2 >= 0; i2--) {
              buffer = buffer + ' ';
            }
            String line = this.scorer.match.batsmen[index].runs + "" + this.scorer.match.batsmen[index].balls + "" + buffer;
            batting[index] += line.substring(0, 10);
          }
          batting[index] = (batting[index] + "");
          battingSize += batting[index].length();
        }
        // padding widths are carried as chars between the columns
        char columnWidth = (char) GameState.font.measure("".getBytes(), MenuManager.fontHeader);
        char widthOfBlank = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfR = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfB = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] dataBatting = ("" + widthOfBlank + "" + "" + widthOfR + "" + "" + widthOfB + "" + "" + '\n').getBytes();
        
        int partOver;
        char widthOfTotal;
        if ((partOver = this.scorer.match.balls % GameScreen.engine.match.ballsPerOver) > 0)
        {
          widthOfTotal = (char)(columnWidth - GameState.font.measure((this.scorer.match.balls / GameScreen.engine.match.ballsPerOver + "" + partOver).getBytes(), MenuManager.fontHeader));
        }
        else
        {
          widthOfTotal = (char)(columnWidth - GameState.font.measure((this.scorer.match.balls / GameScreen.engine.match.ballsPerOver + "").getBytes(), MenuManager.fontHeader));
        }
        char widthOfExtras = (char)(columnWidth - GameState.font.measure((this.scorer.match.extras + "").getBytes(), MenuManager.fontHeader));
        char widthOfScore = (char)(columnWidth - GameState.font.measure((this.scorer.match.totalRuns + "" + this.scorer.match.totalWickets).getBytes(), MenuManager.fontHeader));
        byte[] dataTotal;
        if (partOver > 0) {
          dataTotal = ("" + this.scorer.match.balls / GameScreen.engine.match.ballsPerOver + "" + partOver + "" + widthOfTotal + "" + this.scorer.match.extras + "" + widthOfExtras + "" + this.scorer.match.totalRuns + "" + this.scorer.match.totalWickets + "" + widthOfScore + "" + "").getBytes();
        } else {
          dataTotal = ("" + this.scorer.match.balls / GameScreen.engine.match.ballsPerOver + "" + widthOfTotal + "" + this.scorer.match.extras + "" + widthOfExtras + "" + this.scorer.match.totalRuns + "" + this.scorer.match.totalWickets + "" + widthOfScore + "" + "").getBytes();
        }
        byte[] data = new byte[battingHeader.length + GameState.squads.sides[team].nameBytes + this.scorer.match.battingCount + battingSize + 8 + dataBatting.length + dataTotal.length];
        GameState.clearBuffer(data);
        
        GameState.copyBytes(data, battingHeader, 0);
        int dest = battingHeader.length;
        for (int i = this.scorer.match.battingCount - 1; i >= 0; i--)
        {
          int c = this.scorer.match.battingCount - 1 - i;
          if (this.scorer.match.batsmen[c].id != -1)
          {
            GameState.copyBytes(data, GameState.squads.sides[team].players[this.scorer.match.batsmen[c].id].name, dest);
            dest += GameState.squads.sides[team].players[this.scorer.match.batsmen[c].id].name.length;
            if (!GameScreen.engine.match.hasFlag(2048) && !GameScreen.engine.match.hasFlag(4096) && (c == this.scorer.match.striker))
            {
              data[(dest++)] = 32;
              data[(dest++)] = 42;
            }
            byte[] floater = batting[c].getBytes();
            GameState.copyBytes(data, floater, dest);
            dest += floater.length;
            data[(dest++)] = 10;
          }
        }
        data[(dest++)] = 10;
        GameState.copyBytes(data, dataBatting, dest);
        dest += dataBatting.length;
        GameState.copyBytes(data, dataTotal, dest);
        dest += dataTotal.length;
        for (int i = this.scorer.match.battingCount - 1; i >= 0; i--) {
          batting[i] = null;
        }
        data[(dest - 1)] = 0;
        
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 3);
        GameScreen.menu.setColors(-132893, -5075935, -2241903, -1, -16777216);
        
        showText(data, true, 136);
        GameState.textView.area.width = GameState.font.lineWidth(MenuManager.fontHeader);
        GameScreen.menu.fitContentToText(data, GameState.font.lineWidth(MenuManager.fontHeader));
        
        GameScreen.menu.configureRow(menuId, null, null, 68, -2, 0, cur, def, max, min);
        break;
      }
      case 3: 
      {
        GameState.statusBar.visible = false;
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 3);
        int cur = -1;
        int def = -1;
        int max = -1;
        int min = -1;
        if (this.previousMenu == 8)
        {
          def = 8;
          min = 6;
        }
        else if (this.previousMenu == 2)
        {
          cur = 4;
          max = 2;
        }
        int team;
        if (GameScreen.engine.match.battingTeamId == GameState.firstTeam) {
          team = 0;
        } else {
          team = 1;
        }
        byte[] battingHeader = ('\n' + GameState.texts[161 + GameScreen.engine.match.battingTeamId] + '\n').getBytes();
        char columnWidth = (char) GameState.font.measure("".getBytes(), MenuManager.fontHeader);
        char widthOfBlank = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfR = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfB = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfFours = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] dataBatting = ("" + widthOfBlank + "" + "" + widthOfR + "" + "" + widthOfB + "" + "" + widthOfFours + "" + "" + '\n').getBytes();
        
        String[] batting = new String[this.scorer.match.battingCount];
        int battingSize = 0;
        for (int i = this.scorer.match.battingCount - 1; i >= 0; i--)
        {
          int c = this.scorer.match.battingCount - 1 - i;
          if ((this.scorer.match.batsmen[c].balls != 0) || (this.scorer.match.batsmen[c].status != 108) || (c == this.scorer.match.striker) || (c == this.scorer.match.nonStriker))
          {
            char widthOfRuns = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[c].runs + "").getBytes(), MenuManager.fontHeader));
            char widthOfBalls = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[c].balls + "").getBytes(), MenuManager.fontHeader));
            char widthOfFours2 = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[c].fours + "").getBytes(), MenuManager.fontHeader));
            char widthOfSixes = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[c].sixes + "").getBytes(), MenuManager.fontHeader));
            batting[c] = "";
            batting[c] = (batting[c] + this.scorer.match.batsmen[c].runs + "" + widthOfRuns + "" + this.scorer.match.batsmen[c].balls + "" + widthOfBalls + "" + this.scorer.match.batsmen[c].fours + "" + widthOfFours2 + "" + this.scorer.match.batsmen[c].sixes + "" + widthOfSixes + "" + "");
            battingSize += batting[c].length();
          }
        }
        byte[] data = new byte[battingHeader.length + dataBatting.length + GameState.squads.sides[team].nameBytes + this.scorer.match.battingCount + battingSize + 3];
        GameState.clearBuffer(data);
        GameState.copyBytes(data, battingHeader, 0);
        int dest = battingHeader.length;
        GameState.copyBytes(data, dataBatting, dest);
        dest += dataBatting.length;
        for (int i = this.scorer.match.battingCount - 1; i >= 0; i--)
        {
          int c = this.scorer.match.battingCount - 1 - i;
          if (this.scorer.match.batsmen[c].id != -1)
          {
            GameState.copyBytes(data, GameState.squads.sides[team].players[this.scorer.match.batsmen[c].id].name, dest);
            dest += GameState.squads.sides[team].players[this.scorer.match.batsmen[c].id].name.length;
            if ((this.scorer.match.batsmen[c].balls != 0) || (this.scorer.match.batsmen[c].status != 108) || (c == this.scorer.match.striker) || (c == this.scorer.match.nonStriker))
            {
              byte[] floater = batting[c].getBytes();
              GameState.copyBytes(data, floater, dest);
              dest += floater.length;
            }
            data[(dest++)] = 10;
          }
        }
        for (int i = this.scorer.match.battingCount - 1; i >= 0; i--) {
          batting[i] = null;
        }
        data[(dest - 1)] = 0;
        
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 3);
        GameScreen.menu.setColors(-132893, -5075935, -2241903, -1, -16777216);
        
        showText(data, true, 136);
        GameState.textView.area.width = GameState.font.lineWidth(MenuManager.fontHeader);
        GameScreen.menu.fitContentToText(data, GameState.font.lineWidth(MenuManager.fontHeader));
        
        GameScreen.menu.configureRow(menuId, null, null, 69, -2, 0, cur, def, max, min);
        break;
      }
      case 4: 
      {
        GameState.statusBar.visible = false;
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 3);
        int cur = -1;
        int def = -1;
        int max = -1;
        int min = -1;
        if (this.previousMenu == 8)
        {
          def = 8;
          min = 6;
        }
        else if (this.previousMenu == 3)
        {
          if (GameScreen.engine.match.hasFlag(4096)) {
            cur = 12;
          } else {
            cur = 9;
          }
          max = 2;
        }
        int team;
        if (GameScreen.engine.match.bowlingTeamId == GameState.firstTeam) {
          team = 0;
        } else {
          team = 1;
        }
        byte[] battingHeader = ('\n' + GameState.texts[161 + GameScreen.engine.match.bowlingTeamId] + '\n').getBytes();
        char columnWidth = (char) GameState.font.measure("".getBytes(), MenuManager.fontHeader);
        char widthOfBlank = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfR = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfB = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] dataBatting = ("" + widthOfR + "" + "" + widthOfBlank + "" + "" + widthOfB + "" + "" + '\n').getBytes();
        
        String[] batting = new String[this.scorer.match.bowlingCount];
        int battingSize = 0;
        for (int i = this.scorer.match.bowlingCount - 1; i >= 0; i--)
        {
          int c = this.scorer.match.bowlingCount - 1 - i;
          int bowlerIndex = this.scorer.match.bowlingOrder[c];
          if ((this.scorer.match.bowling[bowlerIndex].balls != 0) || (bowlerIndex == this.scorer.match.bowler))
          {
            int partOver;
            char widthOfOvers;
            if ((partOver = this.scorer.match.bowling[bowlerIndex].balls % GameScreen.engine.match.ballsPerOver) > 0) {
              widthOfOvers = (char)(columnWidth - GameState.font.measure((this.scorer.match.bowling[bowlerIndex].balls / GameScreen.engine.match.ballsPerOver + "" + partOver).getBytes(), MenuManager.fontHeader));
            } else {
              widthOfOvers = (char)(columnWidth - GameState.font.measure((this.scorer.match.bowling[bowlerIndex].balls / GameScreen.engine.match.ballsPerOver + "").getBytes(), MenuManager.fontHeader));
            }
            char widthOfMaidens = (char)(columnWidth - GameState.font.measure((this.scorer.match.bowling[bowlerIndex].maidens + "").getBytes(), MenuManager.fontHeader));
            char widthOfWickets = (char)(columnWidth - GameState.font.measure((this.scorer.match.bowling[bowlerIndex].wickets + "").getBytes(), MenuManager.fontHeader));
            
            batting[bowlerIndex] = "";
            if (partOver > 0) {
              batting[bowlerIndex] += this.scorer.match.bowling[bowlerIndex].balls / GameScreen.engine.match.ballsPerOver + "" + partOver + "" + widthOfOvers + "" + this.scorer.match.bowling[bowlerIndex].maidens + "" + widthOfMaidens + "" + this.scorer.match.bowling[bowlerIndex].wickets + "" + widthOfWickets + "" + "";
            } else {
              batting[bowlerIndex] += this.scorer.match.bowling[bowlerIndex].balls / GameScreen.engine.match.ballsPerOver + "" + widthOfOvers + "" + this.scorer.match.bowling[bowlerIndex].maidens + "" + widthOfMaidens + "" + this.scorer.match.bowling[bowlerIndex].wickets + "" + widthOfWickets + "" + "";
            }
            batting[bowlerIndex] += "";
            battingSize += batting[bowlerIndex].length();
          }
        }
        byte[] data = new byte[battingHeader.length + dataBatting.length + GameState.squads.sides[team].nameBytes + this.scorer.match.bowlingCount + battingSize + 2];
        GameState.clearBuffer(data);
        GameState.copyBytes(data, battingHeader, 0);
        int dest = battingHeader.length;
        GameState.copyBytes(data, dataBatting, dest);
        dest += dataBatting.length;
        for (int i = this.scorer.match.bowlingCount - 1; i >= 0; i--)
        {
          int c = this.scorer.match.bowlingCount - 1 - i;
          int bowlerIndex = this.scorer.match.bowlingOrder[c];
          if (this.scorer.match.bowling[bowlerIndex].playerId != -1)
          {
            GameState.copyBytes(data, GameState.squads.sides[team].players[this.scorer.match.bowling[bowlerIndex].playerId].name, dest);
            dest += GameState.squads.sides[team].players[this.scorer.match.bowling[bowlerIndex].playerId].name.length;
            if ((this.scorer.match.bowling[bowlerIndex].balls != 0) || (bowlerIndex == this.scorer.match.bowler))
            {
              byte[] floater = batting[bowlerIndex].getBytes();
              GameState.copyBytes(data, floater, dest);
              dest += floater.length;
            }
            data[(dest++)] = 10;
          }
        }
        for (int i = this.scorer.match.bowlingCount - 1; i >= 0; i--) {
          batting[i] = null;
        }
        data[(dest - 1)] = 0;
        
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 3);
        
        GameScreen.menu.setColors(-132893, -5075935, -2241903, -1, -16777216);
        
        showText(data, true, 136);
        
        GameState.textView.area.width = GameState.font.lineWidth(MenuManager.fontHeader);
        GameScreen.menu.fitContentToText(data, GameState.font.lineWidth(MenuManager.fontHeader));
        
        GameScreen.menu.configureRow(menuId, null, null, 70, -2, 0, cur, def, max, min);
        break;
      }
      case 5: 
      {
        int[] strings = { 185, 186, 187, 188, 189, 190 };
        
        int length = strings.length;
        if (PowerPlay.current != 4)
        {
          strings[0] = -1;
          strings[1] = -1;
          strings[2] = -1;
        }
        GameScreen.menu.setLayoutMode(1);
        GameScreen.menu.configureRow(menuId, strings, null, 71, -1, length, 0, 0, 1, 6);
        
        int level = GameScreen.menu.itemSlots[GameScreen.menu.rowSlots[this.currentMenu].index].itemId - 185;
        GameScreen.engine.fieldSetting.setVariant(level);
        GameScreen.engine.placeFielders();
        break;
      }
      case 6: 
      {
        int[] modes = { GameState.soundOptionId, GameState.toggleOptionId };
        int length = modes.length;
        GameScreen.menu.configureRow(menuId, modes, null, 56, -1, length, 6, 0, 1, 6);
        GameScreen.menu.setItems(menuId, modes, length);
        break;
      }
      case 7: 
      {
        GameState.statusBar.visible = false;
        int cur = 0;
        if (this.previousMenu != -1) {
          cur = this.previousMenu;
        }
        byte[] text = GameState.texts[98].getBytes();
        showText(text, false, 162);
        
        GameScreen.menu.resetMinContentHeight();
        
        GameScreen.menu.fitContentToText(text, 2);
        
        GameScreen.menu.configureRow(menuId, null, null, 72, -2, 0, 10, cur, 3, 4);
        
        break;
      }
      case 8: 
      {
        int[] strings = { 27, 28, 29 };
        
        int[] ids = { 2, 3, 4 };
        int length = strings.length;
        GameScreen.menu.configureRow(menuId, strings, ids, 67, -1, length, -1, 0, 1, 6);
        GameScreen.menu.setItems(menuId, strings, length);
        break;
      }
      case 9: 
        GameScreen.menu.configureRow(menuId, null, null, -1, -1, 0, -1, -1, -1, -1);
        
        setPaused(false);
        GameState.frameTimer.reset();
        
        GameState.statusBar.setBounds(0, GameState.screenHeight - GameState.getTopBarHeight(), GameState.screenWidth, GameState.getTopBarHeight());
        GameState.statusBar.visible = true;
        GameState.statusBar.update(0L);
        drawItem = 1;
        if (this.previousMenu == 0)
        {
          this.currentMenu = (this.previousMenu = -1);
        }
        else if (this.previousMenu == 17)
        {
          this.currentMenu = (this.previousMenu = -1);
          
          resetMatch();
          if ((GameScreen.engine.match.wickets == 0) && (GameScreen.engine.match.byes == 0) && (GameScreen.engine.match.noBalls == 0))
          {
            if (GameScreen.engine.match.battingTeamId == GameState.firstTeam) {
              this.stage = 0;
            } else {
              this.stage = 4;
            }
            this.stageTime = 0;
            setState(STATE_TUTORIAL);
            updateLevels(GameScreen.engine.match.battingTeamId, GameScreen.engine.match.bowlingTeamId);
          }
          else
          {
            setState(STATE_BALL_START);
          }
        }
        else if (this.previousMenu == 21)
        {
          this.currentMenu = (this.previousMenu = -1);
          setState(8);
        }
        else
        {
          this.currentMenu = (this.previousMenu = -1);
          setState(STATE_DEAD);
        }
        break;
      case 10: 
        this.currentMenu = (this.previousMenu = -1);
        GameScreen.menu.configureRow(menuId, null, null, -1, -1, 0, -1, -1, -1, -1);
        
        GameState.frameTimer.reset();
        GameState.viewOffset.x = 0;
        GameState.viewOffset.y = 0;
        
        resetMatch();
        
        GameState.tournament.reset();
        GameState.statusBar.clear();
        this.currentMenu = 10;
        break;
      case 11: 
      {
        byte[] text = GameState.texts[153].getBytes();
        showText(text, true, 136);
        
        GameScreen.menu.configureRow(menuId, null, null, 57, -2, 0, -1, 0, -1, 6);
        break;
      }
      case 12: 
      {
        int dialogID = -1;
        if (this.game.gameMode == 0)
        {
          dialogID = 10;
        }
        else if (this.game.gameMode == 1)
        {
          if ((GameState.tournament.kind != 2) && (GameState.tournament.kind != 3))
          {
            if (GameState.tournament.kind == 0) {
              dialogID = 18;
            } else {
              dialogID = 15;
            }
            GameState.awayTeam = GameState.tournament.nextOpponent();
            if ((dialogID == 15) && (GameState.tournament.done)) {
              dialogID = 19;
            }
          }
          else
          {
            GameState.tournament.setKind(3);
            dialogID = 13;
          }
        }
        int team;
        if (this.scorer.manOfTheMatchTeam == GameState.firstTeam) {
          team = 0;
        } else {
          team = 1;
        }
        
        byte[] name = new byte[5 + GameState.texts[(161 + this.scorer.manOfTheMatchTeam)].length() + GameState.squads.sides[team].players[this.scorer.manOfTheMatchPlayer].name.length];
        GameState.clearBuffer(name);
        GameState.copyBytes(name, GameState.squads.sides[team].players[this.scorer.manOfTheMatchPlayer].name, 0);
        int dest = GameState.squads.sides[team].players[this.scorer.manOfTheMatchPlayer].name.length;
        name[(dest++)] = 32;
        name[(dest++)] = 40;
        name[(dest++)] = 32;
        GameState.copyBytes(name, GameState.texts[(161 + this.scorer.manOfTheMatchTeam)].getBytes(), dest);
        dest += GameState.texts[(161 + this.scorer.manOfTheMatchTeam)].length();
        name[(dest++)] = 32;
        name[dest] = 41;
        
        GameScreen.menu.resetMinContentHeight();
        
        showText(name, false, 162);
        
        GameScreen.menu.fitContentToText(name, GameState.font.lineWidth(MenuManager.fontHeader));
        GameScreen.menu.configureRow(menuId, null, null, 74, -2, 0, dialogID, -1, 2, -1);
        if (GameState.awayTeam != -1) {
          GameState.squads.loadSquad(1, GameState.awayTeam);
        }
        if ((GameState.spectating) && (GameState.tournament.kind == 1)) {
          openMenu(dialogID, true);
        }
        break;
      }
      case 13: 
      {
        if (freshEntry)
        {
          this.scorer.tournamentBestTeam = GameState.awayTeam;
          this.scorer.tournamentBestPlayer = GameState.randomBelow(11);
        }
        int team;
        if (this.scorer.tournamentBestTeam == GameState.firstTeam) {
          team = 0;
        } else {
          team = 1;
        }
        
        byte[] name = new byte[5 + GameState.texts[(161 + this.scorer.tournamentBestTeam)].length() + GameState.squads.sides[team].players[this.scorer.tournamentBestPlayer].name.length];
        GameState.clearBuffer(name);
        GameState.copyBytes(name, GameState.squads.sides[team].players[this.scorer.tournamentBestPlayer].name, 0);
        int dest = GameState.squads.sides[team].players[this.scorer.tournamentBestPlayer].name.length;
        name[(dest++)] = 32;
        name[(dest++)] = 40;
        name[(dest++)] = 32;
        GameState.copyBytes(name, GameState.texts[(161 + this.scorer.tournamentBestTeam)].getBytes(), dest);
        dest += GameState.texts[(161 + this.scorer.tournamentBestTeam)].length();
        name[(dest++)] = 32;
        name[dest] = 41;
        
        GameScreen.menu.resetMinContentHeight();
        
        showText(name, false, 162);
        
        GameScreen.menu.fitContentToText(name, GameState.font.lineWidth(MenuManager.fontHeader));
        GameScreen.menu.configureRow(menuId, null, null, 78, -2, 0, 14, -1, 2, -1);
        
        break;
      }
      case 14: 
      {
        GameScreen.paused = false;
        this.rightButtonY = GameState.screenHeight;
        GameState.viewOffset.copyFrom(this.panTarget);
        GameState.viewOffset.y = 30;
        
        int team;
        if (!GameState.spectating)
        {
          if (!GameScreen.engine.match.isResult((short) 1) && !GameScreen.engine.match.isResult((short) 2)) {
            team = GameState.awayTeam;
          } else {
            team = GameState.firstTeam;
          }
        }
        else {
          team = this.scorer.manOfTheMatchTeam;
        }
        String displayTeam = GameState.texts[(171 + team)] + "";
        byte[] name = new byte[displayTeam.length()];
        GameState.clearBuffer(name);
        GameState.copyBytes(name, displayTeam.getBytes(), 0);
        
        Rect dim = this.outcomeBanner.getFrameOffset(0, 0);
        
        Rect rect = new Rect();
        rect.left = (this.cursorPoint.x - GameState.viewOffset.x);
        rect.top = (this.cursorPoint.y - GameState.viewOffset.y);
        rect.width = dim.width;
        rect.height = dim.height;
        
        GameState.textView.style.copyTo(GameState.textStyle);
        GameState.textStyle.font = MenuManager.textFont;
        GameState.textStyle.foreground = -65536;
        GameState.textStyle.background = 0;
        GameState.textView.area.copyFrom(rect);
        GameState.textView.style.copyFrom(GameState.textStyle);
        
        GameState.textView.copyLayoutTo(GameState.textLayout);
        GameState.textLayout.anchor = 162;
        GameState.textLayout.scrollBarWidth = 0;
        GameState.textLayout.scrollBarColor = 0;
        GameState.textLayout.scrollTrackColor = 0;
        GameState.textLayout.titleVisible = false;
        GameState.textLayout.borderVisible = false;
        GameState.textView.copyLayoutFrom(GameState.textLayout);
        GameState.textView.setContent(name, null);
        
        GameScreen.menu.configureRow(menuId, null, null, 79, -2, 0, 10, -1, 2, -1);
        this.batSequence = 0;
        this.leftBat.startAnimationWithMode(this.batSequence, 0, this.leftAnchor.x, this.leftAnchor.y, (byte) 8);
        this.rightBat.startAnimationWithMode(this.batSequence, 0, this.rightAnchor.x, this.rightAnchor.y, (byte) 10);
        this.leftBat.running = true;
        this.leftBat.active = true;
        this.rightBat.running = true;
        this.rightBat.active = true;
        
        Rect anchor = this.outcomeBanner.getFrameOffset(0, 0);
        anchor.left = GameState.viewOffset.x;
        anchor.top = GameState.viewOffset.y;
        this.activeIndex = 0;
        if ((anchor != null) && (this.menuPanel.isReady()))
        {
          int offsetY = 0;
          if (this.activeIndex == 0)
          {
            Rect frame = this.menuPanel.getFrameOffset(this.activeIndex, 0);
            offsetY = frame.height * 3 >> 1;
          }
          this.menuPanel.startAnimation(this.activeIndex, 0, anchor.left + (anchor.width << 1) - (anchor.width >> 2) - 60, anchor.top + offsetY);
          this.menuPanel.active = true;
          this.menuPanel.running = true;
        }
        this.menuPanel.applyFlags(this.activeIndex, (byte) 8);
        showMenuItem(this.activeIndex);
        
        break;
      }
      case 15: 
      {
        if ((this.game.gameMode == 1) && (GameState.spectating))
        {
          openMenu(12, true);
          break;
        }
        int[] strings = { 45, 46 };
        int length = strings.length;
        
        GameScreen.menu.resetMinContentHeight();
        GameScreen.menu.layoutRows(1);
        
        GameScreen.menu.setLayoutMode(1);
        
        GameScreen.menu.configureRow(menuId, null, null, 62, -1, length, 16, -1, 1, -1);
        GameScreen.menu.setItems(menuId, null, length);
        
        
        this.leftPaddle.startAnimation(0, 0, this.anchorPoint.x, this.anchorPoint.y);
        Rect dimBowler = this.leftPaddle.getFrameOffset(0, 0);
        this.tossSprite.startAnimation(0, 0, this.anchorPoint.x, this.anchorPoint.y + (dimBowler.height >> 1));
        this.tossSprite.active = false;
        this.tossSprite.running = false;
        
        GameScreen.engine.players[0].placeWithOffset(0, 7, this.anchorPoint.x - (dimBowler.width << 1), this.anchorPoint.y + (dimBowler.height >> 2));
        GameScreen.engine.players[1].placeWithOffset(0, 6, this.anchorPoint.x + (dimBowler.width << 1), this.anchorPoint.y + (dimBowler.height >> 2));
        break;
      }
      case 16: 
      {
        if (freshEntry)
        {
          GameState.battingTeam = -1;
          GameState.bowlingTeam = -1;
          this.tossWon = false;
          
          switch (GameState.randomBelow(79) % 8)
          {
          case 0: 
          case 2: 
          case 4: 
          case 6: 
            this.tossWon = true;
            break;
          default: 
            this.tossWon = false;
            break;
          }
        }
        int[] strings = { 47, 48 };
        
        int length = strings.length;
        if (this.tossWon)
        {
          GameScreen.menu.resetMinContentHeight();
          GameScreen.menu.layoutRows(1);
          
          GameScreen.menu.setLayoutMode(1);
          
          GameScreen.menu.configureRow(menuId, null, null, 63, -1, length, 17, -1, 1, -1);
          GameScreen.menu.setItems(menuId, null, length);
          
          break;
        }
        if (freshEntry)
        {
          this.opponentBats = false;
          switch (GameState.randomBelow(79) % 8)
          {
          case 0: 
          case 2: 
          case 4: 
          case 6: 
            this.opponentBats = true;
            break;
          default: 
            this.opponentBats = false;
            break;
          }
        }
        int textId;
        if (this.opponentBats)
        {
          textId = 132;
          GameState.battingTeam = GameState.awayTeam;
          GameState.bowlingTeam = GameState.firstTeam;
        }
        else
        {
          textId = 133;
          GameState.battingTeam = GameState.firstTeam;
          GameState.bowlingTeam = GameState.awayTeam;
        }
        GameScreen.engine.match.battingTeamId = GameState.battingTeam;
        GameScreen.engine.match.bowlingTeamId = GameState.bowlingTeam;
        
        byte[] text = (GameState.texts[(161 + GameState.awayTeam)] + " " + GameState.texts[textId]).getBytes();
        
        GameScreen.menu.resetMinContentHeight();
        GameScreen.menu.layoutRows(length);
        showText(text, false, 162);
        
        GameScreen.menu.configureRow(menuId, null, null, 64, -2, 0, 17, -1, 2, -1);
        break;
      }
      case 17: 
      {
        byte[] text = (GameState.texts[GameState.firstTeam + 161] + "" + GameState.texts[GameState.awayTeam + 161]).getBytes();
        GameScreen.menu.fitContentToText(text, GameState.font.lineWidth(MenuManager.fontHeader));
        
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 2);
        showText(text, false, 162);
        
        int options = 9;
        if ((this.game.gameMode == 1) && (GameState.spectating)) {
          options = 12;
        }
        GameScreen.menu.configureRow(menuId, null, null, -1, -2, 0, options, -1, 2, -1);
        
        GameScreen.menu.resetSlide();
        GameScreen.menu.setSlidePosition(-(GameState.screenWidth >> 1), -100);
        GameScreen.menu.setScrollStep(2);
        
        this.drawingPending = false;
        GameScreen.engine.prepareInnings();
        GameScreen.engine.focusPanel(GameScreen.engine.players[0], 7);
        updateLevels(GameState.battingTeam, GameState.bowlingTeam);
        break;
      }
      case 18: 
      {
        GameState.statusBar.visible = false;
        
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 0);
        
        int count = GameState.tournament.teamCount;
        int rows = count + 2;
        byte[][] scorecard = new byte[rows][];
        
        char columnWidth = (char) GameState.font.measure("".getBytes(), MenuManager.fontBody);
        char blank = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontBody));
        char widthOfR = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontBody));
        char widthOfB = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontBody));
        char widthOfFour = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontBody));
        char wideColumn = (char) GameState.font.measure("WWWW".getBytes(), MenuManager.fontBody);
        char widthOfStrikeRate = (char)(wideColumn - GameState.font.measure("".getBytes(), MenuManager.fontBody));
        
        String header = "" + blank + "" + "" + widthOfR + "" + "" + widthOfB + "" + "" + widthOfFour + "" + "" + widthOfStrikeRate + "";
        String[] strings = new String[count];
        for (int i = count - 1; i >= 0; i--)
        {
          int c = count - 1 - i;
          char width = (char) GameState.font.measure("".getBytes(), MenuManager.fontBody);
          if (GameState.tournament.standings[c].id != -1)
          {
            char widthOfPlayed = (char)(width - GameState.font.measure((GameState.tournament.standings[c].played + "").getBytes(), MenuManager.fontBody));
            char widthOfWon = (char)(width - GameState.font.measure((GameState.tournament.standings[c].wins + "").getBytes(), MenuManager.fontBody));
            char widthOfLost = (char)(width - GameState.font.measure((GameState.tournament.standings[c].losses + "").getBytes(), MenuManager.fontBody));
            char widthOfNoResult = (char)(width - GameState.font.measure((GameState.tournament.standings[c].draws + "").getBytes(), MenuManager.fontBody));
            char pointsColumn = (char) GameState.font.measure("WWWW".getBytes(), MenuManager.fontHeader);
            char widthOfPoints = (char)(pointsColumn - GameState.font.measure((GameState.tournament.standings[c].points + "").getBytes(), MenuManager.fontBody));
            
            strings[c] = ("" + GameState.tournament.standings[c].played + "" + widthOfPlayed + "" + GameState.tournament.standings[c].wins + "" + widthOfWon + "" + GameState.tournament.standings[c].losses + "" + widthOfLost + "" + GameState.tournament.standings[c].draws + "" + widthOfNoResult + "" + GameState.tournament.standings[c].points + "" + widthOfPoints + "");
          }
        }
        int row = 0;
        byte[] buffer = (GameState.texts[181] + header).getBytes();
        scorecard[0] = new byte[buffer.length];
        row++;
        GameState.copyBytes(scorecard[0], buffer, 0);
        for (int i = count - 1; i >= 0; i--)
        {
          int ii = count - 1 - i;
          if (ii == count >> 1)
          {
            buffer = (GameState.texts[182] + header).getBytes();
            scorecard[row] = new byte[buffer.length];
            GameState.copyBytes(scorecard[(row++)], buffer, 0);
          }
          if (GameState.tournament.standings[ii].id != -1)
          {
            if (GameState.tournament.standings[ii].id == GameState.firstTeam) {
              buffer = (GameState.texts[(171 + GameState.tournament.standings[ii].id)] + "" + strings[ii]).getBytes();
            } else {
              buffer = (GameState.texts[(171 + GameState.tournament.standings[ii].id)] + strings[ii]).getBytes();
            }
            scorecard[row] = new byte[buffer.length];
            GameState.copyBytes(scorecard[(row++)], buffer, 0);
          }
        }
        for (int i = count - 1; i >= 0; i--) {
          strings[i] = null;
        }
        int location;
        if (GameState.tournament.done) {
          location = 19;
        } else {
          location = 15;
        }
        GameScreen.menu.setMaxVisible(rows);
        GameScreen.menu.layoutRows(rows);
        GameScreen.menu.configureRow(menuId, null, null, 77, -1, rows, location, -1, 2, -1);
        GameScreen.menu.setItems(menuId, null, rows);
        GameScreen.menu.setItemTexts(scorecard);
        break;
      }
      case 19: 
      {
        if ((GameState.tournament.done) && (GameState.tournament.kind != 3))
        {
          GameState.tournament.setKind(GameState.tournament.kind + 1);
          GameState.awayTeam = GameState.tournament.nextOpponent();
          
          Fixture counter = GameState.tournament.currentFixture();
          if ((!GameState.spectating) && (counter.from != GameState.firstTeam) && (counter.to != GameState.firstTeam)) {
            GameState.spectating = true;
          }
          Fixture[] edges = GameState.tournament.copyFixtures();
          int dest = 0;
          for (int i = 0; i < GameState.tournament.fixtureCount; i++)
          {
            this.fixtureTeams[(dest++)] = edges[i].from;
            this.fixtureTeams[(dest++)] = edges[i].to;
          }
          if (GameState.spectating)
          {
            GameState.battingTeam = counter.from;
            GameState.bowlingTeam = counter.to;
            GameState.firstTeam = GameState.battingTeam;
            GameState.awayTeam = GameState.bowlingTeam;
            this.scorer.setup(GameState.battingTeam, GameState.bowlingTeam);
            GameState.squads.loadSquad(0, GameState.firstTeam);
            
            Standing[] nodes = GameState.tournament.copyStandings();
            int cur;
            if (nodes[0].points >= nodes[(GameState.tournament.teamCount >> 1)].points) {
              cur = nodes[0].id;
            } else {
              cur = nodes[(GameState.tournament.teamCount >> 1)].id;
            }
            if (cur != -1) {
              this.scorer.manOfTheMatchTeam = cur;
            } else {
              this.scorer.manOfTheMatchTeam = GameState.awayTeam;
            }
            this.scorer.manOfTheMatchPlayer = GameState.randomBelow(11);
          }
        }
        GameState.squads.loadSquad(1, GameState.awayTeam);
        int cur;
        if ((cur = GameState.tournament.kind) == 3) {
          cur = 2;
        }
        cur += 32;
        GameScreen.menu.configureRow(menuId, null, null, cur, -1, 0, 15, -1, 2, -1);
        break;
      }
      case 20: 
      {
        GameState.statusBar.visible = false;
        int def = 3;
        int max = 4;
        int cur = 99;
        int min = 20;
        int location;
        if (!this.saved)
        {
          if (GameScreen.engine.match.hasFlag(2048)) {
            location = 2;
          } else if (GameScreen.engine.playerCount == 1) {
            location = 1;
          } else {
            location = 9;
          }
        }
        else
        {
          cur = 100;
          def = -1;
          max = -1;
          location = -1;
          if (GameScreen.engine.match.hasFlag(2048)) {
            min = 2;
          } else if (GameScreen.engine.playerCount == 1) {
            min = 1;
          } else {
            min = 9;
          }
        }
        byte[] text = GameState.texts[cur].getBytes();
        showText(text, false, 162);
        
        GameScreen.menu.resetMinContentHeight();
        
        GameScreen.menu.fitContentToText(text, 3);
        
        GameScreen.menu.configureRow(menuId, null, null, 89, -2, 0, min, location, def, max);
        
        break;
      }
      case 21: 
      {
        prepareScorePanel();
        byte[] maxArr = new byte[0];
        byte[] max = null;
        int faceID = -1;
        int location;
        if ((location = GameScreen.engine.match.outBatsman) == -1) {
          location = this.milestoneBatsman;
        }
        if (location != -1)
        {
          if (this.scorer.match.batsmen[location].runs == 0) {
            this.dialogPanel.active = true;
            this.dialogPanel.running = true;
          }
          faceID = this.scorer.match.batsmen[location].id;
        }
        int team;
        if (GameScreen.engine.match.battingTeamId == GameState.firstTeam) {
          team = 0;
        } else {
          team = 1;
        }
        if (faceID != -1)
        {
          maxArr = (GameState.texts[this.scorer.match.batsmen[location].status] + "").getBytes();
          GameState.clearBuffer(maxArr);
          GameState.copyBytes(maxArr, (GameState.texts[this.scorer.match.batsmen[location].status] + "").getBytes(), 0);
          
          max = new byte[GameState.squads.sides[team].players[faceID].name.length];
          GameState.clearBuffer(max);
          GameState.copyBytes(max, GameState.squads.sides[team].players[faceID].name, 0);
        }
        char columnWidth = (char) GameState.font.measure("WWWW".getBytes(), MenuManager.fontHeader);
        char widthOfStrikeRate = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfRuns = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfMaidens = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfWickets = (char)(columnWidth - GameState.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] ballFigures = ("" + widthOfStrikeRate + "" + "" + widthOfRuns + "" + "" + widthOfMaidens + "" + "" + widthOfWickets + "" + "" + '\n').getBytes();
        
        byte[] playerStats = new byte[0];
        if (location != -1)
        {
          char widthOfOvers = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[location].runs + "").getBytes(), MenuManager.fontBody));
          char widthOfRuns2 = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[location].balls + "").getBytes(), MenuManager.fontBody));
          char widthOfMaidens2 = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[location].fours + "").getBytes(), MenuManager.fontBody));
          char widthOfWickets2 = (char)(columnWidth - GameState.font.measure((this.scorer.match.batsmen[location].sixes + "").getBytes(), MenuManager.fontBody));
          
          playerStats = (this.scorer.match.batsmen[location].runs + "" + widthOfOvers + "" + this.scorer.match.batsmen[location].balls + "" + widthOfRuns2 + "" + this.scorer.match.batsmen[location].fours + "" + widthOfMaidens2 + "" + this.scorer.match.batsmen[location].sixes + "" + widthOfWickets2 + "").getBytes();
        }
        byte[] scoreCard = new byte[maxArr.length + ballFigures.length + playerStats.length + 1];
        
        GameState.clearBuffer(scoreCard);
        GameState.copyBytes(scoreCard, ballFigures, 0);
        
        int dest = ballFigures.length;
        GameState.copyBytes(scoreCard, maxArr, dest);
        
        GameState.copyBytes(scoreCard, playerStats, dest + maxArr.length);
        
        GameScreen.menu.resetMinContentHeight();
        GameScreen.menu.fitContentToText(scoreCard, 2);
        
        showText(scoreCard, false, 8);
        
        GameScreen.menu.configureRow(menuId, null, null, -2, -2, 0, 9, -1, 2, -1);
        GameScreen.menu.setHeaderText(max, menuId);
        break;
      }
      default: 
        break;
      }
      if (drawItem == 0) {
        showMenuHint(menuId);
      }
    }
  }

    /**
     * The score panel of menu 21 hides the HUD bar and uses the header, item and body-text
     * fonts 1, 0 and 3.
     */
    private void prepareScorePanel() {
        GameState.statusBar.visible = false;
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 3);
    }


	/**
	 * Key and menu events arrive as codes; 1/18 and 6/24 scroll, 2/20 and 5/22 step a row left or
	 * right, 8/21/27 select, and 29 goes back.
	 */
	public final void onEvent(int paramInt) {

		// While a menu is open every event goes to the menu and the code returns, so gameplay
		// never sees keys meant for a menu.
		if (currentMenu != -1) {
			switch (paramInt) {
			case 1:
			case 18:
				int i = 0;
				menu.scrollUp(currentMenu);
				// These menus are plain lists with no per-entry icon, so the icon is redrawn only
				// for the others and only when the list has entries.
				switch (currentMenu) {
				case 1:
				case 8:
				case 15:
				case 16:
					i = 1;
					break;
				}
				if (i == 0 && menu.visibleCount > 0)
					showMenuHint(currentMenu);
				return;

			case 2:
			case 20:
				i = 0;
				// While the popup of menu 15 is open, left and right keys are ignored so the list
				// under it does not move.
				if (currentMenu == 15 && tossSprite.running)
					i = 1;
				if (i == 0) {
					menu.moveBackward(currentMenu);
					if (currentMenu == 5) {
						// On menu 5 the variant follows the highlighted entry at once as a
						// preview; its text ids start at 185, so id 187 gives variant 2. Only
						// select stores it in GameBoard.variant, and back restores that stored value.
						int j = menu.itemSlots[menu.rowSlots[currentMenu].index].itemId - 185;
						engine.fieldSetting.setVariant(j);
						engine.placeFielders();
					}
				}
				return;

			case 5:
			case 22:
				i = 0;
				if (currentMenu == 15 && tossSprite.running)
					i = 1;
				if (i == 0) {
					menu.moveForward(currentMenu);
					if (currentMenu == 5) {
						int j = menu.itemSlots[menu.rowSlots[currentMenu].index].itemId - 185;
						engine.fieldSetting.setVariant(j);
						engine.placeFielders();
					}
				}
				return;

			case 6:
			case 24:
				i = 0;
				menu.scrollDown(currentMenu);
				switch (currentMenu) {
				case 1:
				case 8:
				case 15:
				case 16:
					i = 1;
					break;
				}
				if (i == 0 && menu.visibleCount > 0)
					showMenuHint(currentMenu);
				return;

			case 8:
			case 21:
			case 27:
				i = 0;
				if (currentMenu == 0) {
					// Entry 24 toggles the player between 0 and 1 and starts play directly, so it
					// skips the generic action handling below.
					switch (menu.itemSlots[menu.rowSlots[currentMenu].index].itemId) {
					case 24:
						switch (engine.userSide) {
						case 0:
							engine.userSide = 1;
							break;
						case 1:
							engine.userSide = 0;
							break;
						}
						i = 1;

						setPaused(false);
						GameCanvas.getInstance().refresh();
						previousMenu = -1;
						currentMenu = -1;
						engine.match.paused = true;
						setState(STATE_BALL_START);
						break;
					}
				} else if (currentMenu == 6) {
					switch (menu.itemSlots[menu.rowSlots[currentMenu].index].itemId) {
					case 19:
						// Sound and camera options flip to the other text id so the entry then
						// shows the opposite choice.
						GameState.soundOptionId = 20;
						SoundManager.soundEnabled = false;
						game.sound.stop();
						break;
					case 20:
						GameState.soundOptionId = 19;
						SoundManager.soundEnabled = true;
						game.sound.play((byte) 3);
						break;
					case 21:
						GameState.toggleOptionId = 22;
						break;
					case 22:
						GameState.toggleOptionId = 21;
						break;
					}
				} else if (currentMenu == 16 && tossWon) {

					// Row 0 makes the first team bat, row 1 swaps the two teams.
					if (menu.rowSlots[currentMenu].index == 0) {
						GameState.battingTeam = GameState.firstTeam;
						GameState.bowlingTeam = GameState.awayTeam;
					}
					if (menu.rowSlots[currentMenu].index == 1) {
						GameState.battingTeam = GameState.awayTeam;
						GameState.bowlingTeam = GameState.firstTeam;
					}
					engine.match.battingTeamId = GameState.battingTeam;
					engine.match.bowlingTeamId = GameState.bowlingTeam;
				} else if (currentMenu == 20) {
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
				} else if (currentMenu == 1) {
					// find the player shown at the selected row of the bowler list
					int picked = 0;
					// The bowler list hides bowlers whose balls bowled, divided by the innings
					// scale, have reached this limit; it is a fifth of the total balls, so with
					// 120 balls a player stops being selectable after 24.
					int limit = GameState.overs * engine.match.ballsPerOver / 5;
					int passes = 0;
					int found = 0;
					// Each pass walks the lineup in index order and counts only rows that are
					// listed, so the counter matches the menu's selected row; the pass cap ends
					// the loop after bowlingCount passes even if no row matches, leaving the first
					// player picked.
					while (found == 0) {

						passes++;

						int row = 0;
						for (int k = scorer.match.bowlingCount - 1; k >= 0; k--) {
							int index = scorer.match.bowlingCount - 1 - k;
							if (scorer.match.bowling[index].playerId != -1
									&& index != scorer.match.bowler
									&& scorer.match.bowling[index].balls / engine.match.scale < limit) {
								if (row == menu.rowSlots[currentMenu].index) {
									picked = index;
									found = 1;
								}
								row++;
							}
						}
						if (passes >= scorer.match.bowlingCount)
							found = 1;

					}

					// From is the first slot of the bowling order still open to a bowler (no balls
					// bowled, or the picked one), and to is the slot of the picked player; moveEntry then
					// shifts the pick into the earliest open slot.
					int from = -1;
					int to = -1;
					for (int k = scorer.count() - 1; k >= 0; k--) {
						int pos = scorer.count() - 1 - k;
						int player = scorer.match.bowlingOrder[pos];
						if (from == -1)
							if (scorer.match.bowling[player].balls == 0 || player == picked)
								if (player != scorer.match.bowler)
									if (scorer.match.bowling[player].balls / engine.match.scale < limit)
										from = pos;
						if (to == -1 && player == picked)
							to = pos;
						if (from != -1 && to != -1)
							break;
					}

					GameState.moveEntry(scorer.match.bowlingOrder, from, to);
					engine.match.nextBowler = picked;
					scorer.select(engine.match.strikerId, engine.match.partnerId, engine.match.nextBowler);

					// Once a save exists, every change of next bowler is written again so the
					// stored lineup order stays in step.
					if (saved)
						saveState();

				} else if (currentMenu == 15) {

					// Selecting on menu 15 only opens the popup; the menu action is left for a
					// later event.
					i = 1;

					tossSprite.running = true;
					tossSprite.active = true;

				} else if (currentMenu == 7) {
					if (paramInt == 21 || paramInt == 8)
						i = 1;
				} else if (currentMenu == 5) {
					GameBoard.variant = menu.itemSlots[menu.rowSlots[currentMenu].index].itemId - 185;
					engine.fieldSetting.setVariant(GameBoard.variant);
					engine.placeFielders();
				}
				// A changed target menu is passed as true, staying on the same menu as false.
				if (i == 0 && menu.isRowActive(currentMenu)) {
					int target = menu.getActionId(currentMenu);
					openMenu(target, target != currentMenu);
				}
				return;

			case 29:
				i = 0;
				boolean bool = false;
				// Leaving menu 20 before saving passes true to the back transition.
				if (currentMenu == 20) {
					if (!saved)
						bool = true;
				} else if (currentMenu == 5) {
					engine.fieldSetting.setVariant(GameBoard.variant);
					engine.placeFielders();
				}
				if (menu.hasBackState(currentMenu)) {
					openMenu(menu.getBackStateId(currentMenu), bool);
				}
				return;
			}

			return;
		}
		// Key 27 outside menus opens menu 0 (the pause menu) in every state except 0 and 10, unless the game
		// is busy or a message is pending.
		if (currentMenu == -1 && !GameCanvas.loading && statusText == null && paramInt == 27)
			switch (playState) {
			case STATE_DEAD:
			case STATE_TUTORIAL:
				break;
			default:
				openMenu(0, true);
				break;
			}
		if (currentMenu == -1)
			switch (playState) {

			case STATE_BALL_START:
				// In the play states the select keys are kept out of handleKey, since in states 3
				// and 4 they advance to the next state when controlMode is 1.
				if (engine.controlMode == 0 && !engine.locked && paramInt != 8
						&& paramInt != 21 && paramInt != 27)
					engine.handleKey(paramInt);
				if (engine.controlMode == 1)
					if (!engine.locked)
						engine.aim.onKey(paramInt);
				return;
			case 3:
				if (engine.controlMode == 0 && !engine.locked && paramInt != 8
						&& paramInt != 21 && paramInt != 27)
					engine.handleKey(paramInt);
				switch (paramInt) {
				case 8:
				case 21:
				case 27:
					if (engine.controlMode == 1)
						if (!engine.locked)
							setState(4);
					break;
				}
				return;
			case 4:
				if (engine.controlMode == 0 && !engine.locked && paramInt != 8
						&& paramInt != 21 && paramInt != 27)
					engine.handleKey(paramInt);
				switch (paramInt) {
				case 8:
				case 21:
				case 27:
					if (engine.controlMode == 1)
						if (!engine.locked)
							setState(5);
					break;
				}
				return;
			case 5:
				if (engine.controlMode == 0 && !engine.locked)
					engine.handleKey(paramInt);
				return;
			case 6:
				// Select starts a run only while the screen is not already moving; field keys are
				// passed on either way.
				if (!ballInPlay) {
					switch (paramInt) {
					case 8:
					case 21:
						if (engine.controlMode == 0 && !ballInPlay)
							engine.startRun();
						break;
					}
				}
				engine.handleFieldKey(paramInt);
				return;
			case 8:
				switch (paramInt) {
				case 8:
				case 21:
				case 27:
					clearStatus();

					// After a result, flag 4096 opens menu 2, flags 1024 or 2048 the save
					// menu 20 with saved cleared, anything else to state 0.
					if (engine.match.hasFlag(4096)) {
						scoreBarShown = false;
						openMenu(2, true);
						return;
					}
					if (engine.match.hasFlag(1024) || engine.match.hasFlag(2048)) {
						saved = false;
						openMenu(20, true);
						return;
					}
					setState(STATE_DEAD);
					return;
				default:
					return;
				}

			case STATE_TUTORIAL:
				switch (paramInt) {
				case 1:
				case 18:
					GameState.textView.scroll(1);
					return;
				case 6:
				case 24:
					GameState.textView.scroll(2);
					return;
				case 29:
					setState(STATE_BALL_START);
					break;
				}
			}

	}

	/**
	 * Each power play is set up from the total balls, then the first is made current and active.
	 */
	private static void resetPowerPlays() {
		engine.powerPlay1.clear();
		engine.powerPlay2.clear();
		engine.powerPlay3.clear();
		engine.powerPlay1.setForOvers(GameState.overs);
		engine.powerPlay2.setForOvers(GameState.overs);
		engine.powerPlay3.setForOvers(GameState.overs);
		PowerPlay.set(engine.powerPlay1.kind);
		engine.powerPlay1.started = true;
		engine.fieldSetting.setPowerPlay(engine.powerPlay1.kind);
		engine.placeFielders();
	}

	/**
	 * Counts one more over for the current tier; when its played count reaches its length it is
	 * marked completed and the tier drops to 4, which means no power play.
	 */
	private static void checkPowerPlayCompletion() {
		System.out
				.println("Coming in CheckNresetFieldersOnCompletionofCurrentPowerPlay");
		switch (PowerPlay.current) {

		case 1:
			engine.powerPlay1.oversPlayed++;
			if (engine.powerPlay1.overCount == engine.powerPlay1.oversPlayed) {
				engine.powerPlay1.done = true;
				PowerPlay.set(4);
				if (engine.controlMode == 0)
					engine.fieldSetting.setPowerPlay(4);
				engine.placeFielders();
			}

			break;
		case 2:
			engine.powerPlay2.oversPlayed++;
			if (engine.powerPlay2.overCount == engine.powerPlay2.oversPlayed) {
				engine.powerPlay2.done = true;
				PowerPlay.set(4);

				if (engine.controlMode == 0)
					engine.fieldSetting.setPowerPlay(4);
				engine.placeFielders();
			}

			break;
		case 3:
			engine.powerPlay3.oversPlayed++;
			if (engine.powerPlay3.overCount == engine.powerPlay3.oversPlayed) {
				engine.powerPlay3.done = true;
				PowerPlay.set(4);

				if (engine.controlMode == 0)
					engine.fieldSetting.setPowerPlay(4);
				engine.placeFielders();
			}

			break;
		}
	}

	/**
	 * Starts whichever power play begins at the current over. The third is started only once and
	 * never after completion; an over matching none of them sets tier 4 unless a power play is running.
	 */
	private void checkStartPowerPlay() {
		if (engine.match.overs == engine.powerPlay1.startOver) {
			PowerPlay.set(engine.powerPlay1.kind);
			engine.powerPlay1.started = true;
			if (engine.controlMode == 0) {
				System.out.println("Coming in checkNStartPowerPlay1");
				engine.fieldSetting.setPowerPlay(engine.powerPlay1.kind);
			}
			engine.placeFielders();
			// Marks that a power play just started.
			powerPlayStarted = true;
			return;
		}
		if (engine.match.overs == engine.powerPlay2.startOver) {
			PowerPlay.set(engine.powerPlay2.kind);
			engine.powerPlay2.started = true;
			if (engine.controlMode == 0) {
				System.out.println("Coming in checkNStartPowerPlay2");
				engine.fieldSetting.setPowerPlay(engine.powerPlay2.kind);
			}
			engine.placeFielders();
			powerPlayStarted = true;
			return;
		}
		if (engine.match.overs == engine.powerPlay3.startOver) {
			if (!(engine.powerPlay3.started) && !engine.powerPlay3.done) {
				PowerPlay.set(engine.powerPlay3.kind);
				engine.powerPlay3.started = true;
				if (engine.controlMode == 0) {
					System.out.println("Coming in checkNStartPowerPlay3");
					engine.fieldSetting.setPowerPlay(engine.powerPlay3.kind);
				}
				engine.placeFielders();
				powerPlayStarted = true;
			}
		} else if (PowerPlay.current == 4) {
			PowerPlay.set(4);
			if (engine.controlMode == 0) {
				System.out.println("Coming in checkNStartPowerPlay*****3");
				engine.fieldSetting.setPowerPlay(4);
			}
			engine.placeFielders();
		}
	}

	private static byte[] buildPowerPlayMessage() {

		// Power play 4 (none) has no status text, so null is returned and nothing is shown.
		if (PowerPlay.current != 4) {
			return new StringBuffer(String.valueOf(GameState.texts[127]))
					.append(" ").append(PowerPlay.current).toString().getBytes();
		} else {

			return null;
		}
	}

	/**
	 * Returns every screen field, menu and power play to the start of a match; the order matters
	 * because the ground and lineup are reset before the game is attached to them.
	 */
	private void resetMatch() {
		powerPlayStarted = false;
		saved = false;
		tossWon = false;
		started = false;
		scoreBarShown = true;
		engine.match.paused = false;
		paused = false;
		currentMenu = -1;
		previousMenu = -1;
		actionTimer = 0;
		actionCount = 0;
		ballInPlay = true;
		score = 35;
		elapsed = 0;
		buttonCentre.set(GameState.screenWidth >> 1, GameState.screenHeight >> 1);
		buttonTop.set(121, 223);
		buttonBottom.set(121, 67);
		ground.reset();
		scorer.reset();
		engine.attach(ground, scorer);
		engine.locked = false;

		resetPanel();
		activeIndex = 1;
		updateMenuSelection();
		resetTransition();
		clearStatus();
		initDialog();

		commentaryPos.set(GameState.screenWidth >> 1, GameState.screenHeight >> 1);
		scoreBarFont = 3;
		engine.powerPlay1.clear();
		engine.powerPlay2.clear();
		engine.powerPlay3.clear();
		engine.powerPlay1.setForOvers(GameState.overs);
		engine.powerPlay2.setForOvers(GameState.overs);
		engine.powerPlay3.setForOvers(GameState.overs);
		PowerPlay.set(engine.powerPlay1.kind);
		engine.powerPlay1.started = true;
		engine.fieldSetting.setPowerPlay(engine.powerPlay1.kind);
		engine.placeFielders();

		GameState.resetFont(GameState.font);
		GameState.textView.reset();
		menu.setScrollStep(1);
		menu.setLayoutMode(0);
		MenuManager.setFonts((byte) 1, (byte) 0, (byte) 0);
		menu.setColors(-2241903, -5075935, -132893, -1, -16777216);
		// -1 means no screen and no player yet, so the first setState always counts as a change.
		playState = -1;
		previousState = -1;
		engine.userSide = -1;
		GameState.statusBar.setBounds(0, GameState.screenHeight - GameState.getTopBarHeight(), GameState.screenWidth,
				GameState.getTopBarHeight());
		GameState.statusBar.background = -16777216;
		GameState.statusBar.setMode((byte) 0, -1);
		bottomBar.set(0, GameState.screenHeight - scoreBarImage.height - GameState.font.lineHeight(0),
				GameState.screenWidth, scoreBarImage.height);
		leftAnchor.set(0, 95);
		leftBat.startAnimationWithMode(0, 0, leftAnchor.x, leftAnchor.y, (byte) 8);
		leftBat.active = false;
		leftBat.running = false;
		Rect frame = leftBat.getFrameInfo(0);
		// The side panel is twice the menu sprite width less the first frame width of the centre
		// panel, so both fit across the menu.
		rightAnchor.set((background.width << 1) - frame.width, leftAnchor.y);
		rightBat.startAnimationWithMode(0, 0, rightAnchor.x, rightAnchor.y, (byte) 10);
		rightBat.active = false;
		rightBat.running = false;
		stage = 0;
		stageTime = 0;
		GameState.spectating = false;
	}

	/**
	 * Loads the saved lineup and innings for the match type and puts back the teams, score and
	 * variant stored with them.
	 * The engine's innings follows from them (GameBoard.resume), and the power plays from its overs.
	 */
	private void restoreState() {

		game.resumeGame = false;
		switch (game.gameMode) {
		case 0:
			GameState.savedGames.restoreMatch(scorer.match, engine.match);
			break;
		case 1:
			GameState.savedGames.restoreSeries(scorer.match, engine.match, GameState.tournament);
			break;
		}
		GameState.squads.loadSquad(0, GameState.firstTeam);
		GameState.squads.loadSquad(1, GameState.awayTeam);
		scorer.tournamentBestTeam = GameState.runs;
		scorer.tournamentBestPlayer = GameState.wickets;
		engine.fieldSetting.setVariant(GameBoard.variant);
		engine.resume();
		// The power plays as they stood in the over just ended: state 1 moves them on.
		resetPowerPlays();
		int overs = engine.match.overs;
		for (engine.match.overs = 1; engine.match.overs < overs; engine.match.overs++) {
			checkPowerPlayCompletion();
			checkStartPowerPlay();
		}
	}

	private void saveState() {

		switch (game.gameMode) {
		case 0:
			GameState.savedGames.storeMatch(scorer.match, engine.match);
			break;
		case 1:
			GameState.savedGames.storeSeries(scorer.match, engine.match, GameState.tournament);
			break;
		}
		GameCanvas.getInstance().refresh();

		// The display is refreshed before the save is committed to storage.
		GameState.savedGames.save();

	}

	/**
	 * A resumed match goes straight to play, or to the practice screen (the tutorial, state 10) if flag 2048 is set; a
	 * new match opens menu 15, and in a tournament first picks the next opponent.
	 */
	private void startMatch() {

		menu.allocate(14, 22);

		resetMatch();
		if (game.gameMode == 0)
			resetBallScale();
		if (game.resumeGame) {

			restoreState();
			if (engine.match.hasFlag(2048)) {
				if (engine.match.battingTeamId == GameState.firstTeam)
					stage = 4;
				else
					stage = 0;
				stageTime = 0;
				setState(STATE_TUTORIAL);
			} else {

				setState(STATE_BALL_START);
			}
			return;
		}
		if (game.gameMode == 1) {
			GameState.awayTeam = GameState.tournament.nextOpponent();
			Fixture fixture;
			// the user's team plays neither side of the current fixture
			if ((fixture = GameState.tournament.currentFixture()).from != GameState.firstTeam)
				if (fixture.to != GameState.firstTeam)
					GameState.spectating = true;
			GameState.squads.loadSquad(1, GameState.awayTeam);
		}

		openMenu(15, true);

	}

	/**
	 * A scale of 1 counts every ball against the bowler's limit.
	 */
	private static void resetBallScale() {
		engine.match.scale = 1;
	}

}
