package unnamed;

import java.util.Vector;

/**
 * The match engine. It plays the deliveries of an innings: the bowler's ball (applyShot and
 * startShot), the batsman's swing (handleKey, or the computer's choice), the ball's flight on a
 * BallFlight and the fielding, and ends each ball in an outcome that it writes into the innings
 * state (match, a MatchSettings) and hands to the attached scorecard's keeper (scorer, whose
 * commit scores it on card, a MatchData).
 * controlMode 0: the user bats and the computer bowls; 1: the user bowls.
 */
public final class GameBoard {
	// The ground, in ground units: the striker's stumps at (0, 0), the bowler's end straight
	// ahead along +y. Angles are in degrees, 0 straight down the ground, positive to the right.
	static final int PITCH = 44;
	static final int BOUNDARY = 140;
	static final int CIRCLE = 60;
	static final int CATCH_REACH = 8;
	// Speeds in ground units a second, times in ms.
	static final int FIELDER_SPEED = 14;
	static final int THROW_SPEED = 70;
	static final int BALL_SPEED = 100;  // off a mistimed shot; twice that off a perfect one
	static final int RUN_TIME = 1800;
	static final int PICK_UP = 500;

	// Dismissal kinds (flags 2..32) and their scorecard texts 109..113; 108 is not out.
	static final int BOWLED = 2, CAUGHT = 4, RUN_OUT = 8, LBW = 16, STUMPED = 32;

	// Where the play of the current ball stands.
	static final int PLAY_IDLE = 0, PLAY_BOWLED = 1, PLAY_FIELD = 2, PLAY_DEAD = 3;

	public static int variant;

	public GameState game;
	public MatchSettings match = new MatchSettings();
	public MatchData card;
	// The scorecard's keeper, whose commit scores each ball on card.
	public GameScreen.Scorer scorer;
	public Quad ground;
	public int controlMode;
	public boolean autoPlay;
	public boolean locked;
	public boolean running;
	public boolean gameOver;
	// The side the user plays this innings, as controlMode; Swap Sides toggles it.
	public int userSide = -1;
	public int userBattedFirst;
	public int highlight = -1;

	public PowerPlay powerPlay1 = new PowerPlay(1);
	public PowerPlay powerPlay2 = new PowerPlay(2);
	public PowerPlay powerPlay3 = new PowerPlay(3);
	public FieldSetting fieldSetting = new FieldSetting();
	// Keeper, bowler and the nine fielders, in ground units.
	public Vector2[] fielders = new Vector2[11];

	public BallFlight flight = new BallFlight();
	public PathRecorder trail = new PathRecorder();
	public Vector targets = new Vector();

	// What the screen shows: the striker's stumps on the screen (origin), the ball in the
	// bowler's hand (rackPosition), the screen's bottom edge the ball comes down towards
	// (table.corner, the limit of the aim's path) and where the score labels go.
	public static Vector2 origin = new Vector2();
	public static Vector2 rackPosition = new Vector2();
	public static Vector2 labelPosition = new Vector2();
	public static Table table = new Table();
	public Camera camera = new Camera();
	public Pitch pitch = new Pitch();
	public BallView ball;
	public Cue marker;
	public Cue cue;
	public Effects effects;
	public Hud hud = new Hud();
	// The figures: the striker, the non-striker and the fielding side (0 the keeper, 1 the
	// bowler); each layer holds one of them and takes its side's level.
	public ChannelPlayer batsman;
	public ReturningPlayer nonStriker;
	public ReturningPlayer scorePanel;
	public Player[] players = new Player[11];
	public Layer bowlerLayer;
	public Layer keeperLayer;
	public Layer batsmanLayer;
	public Layer[] frontLayers = new Layer[2];
	public Layer[] backLayers = new Layer[11];
	public boolean[] enabled = new boolean[3];
	public boolean[] shown = new boolean[3];
	public int activeActor;
	public boolean overlayShown;
	// The last ball's commentary line, shown between balls while hintVisible.
	public String hintText = "";
	public boolean hintVisible;
	public Input input = new Input();
	// Aims queued for the coming ball (createTarget), and the ball on its way to the bat.
	public int pendingCount;
	public Inning inning = new Inning();
	// The size the batsman's figure is drawn at by drawBatter.
	public Vector2 batterSize = new Vector2(12, 20);
	public Aim aim = new Aim();
	public int playerCount = 1;
	// The play as the screen follows it frame by frame.
	public boolean busy;
	public int timeLeft;
	public boolean ballHit;
	public boolean ballAtBoundary;
	public boolean ballCaught;
	public boolean ballDead;
	public boolean catchReady;
	public int action;
	public Sensor sensor = new Sensor();
	public Dispatcher dispatcher = new Dispatcher();
	public Chase fielder = new Chase();

	// The ball being played.
	public int play;
	public int time;
	public int line;
	public int pace;
	public int bounce;
	public int arrival;
	public int window;
	public boolean swung;
	public int swingTime;
	public int shotAngle;
	public boolean lofted;
	public int plannedSwing;
	public int carry;
	public int roll;
	public int fieldTime;
	public int runsPossible;
	public int runAttempts;
	public boolean closeRun;
	public int overRuns;

	/**
	 * The field setting (texts 185..190) and the power play in force, which placeFielders() turns into
	 * the fielders' places.
	 */
	public static final class FieldSetting {
		public int variant;
		/**
		 * 4 is outside power plays 1..3, so five fielders may go out.
		 */
		public int powerPlay = 4;

		public final void setVariant(int v) {
			variant = v;
		}

		public final void setPowerPlay(int p) {
			powerPlay = p;
		}

		/**
		 * Fielders allowed outside the circle: 2 in power play 1, 3 in power plays 2 and 3, else 5.
		 */
		public final int deepLimit() {
			if (powerPlay == 1) {
				return 2;
			}
			if (powerPlay == 2 || powerPlay == 3) {
				return 3;
			}
			return 5;
		}
	}

	public static final class Table {
		public Vector2 corner = new Vector2(0, 40);
	}

	/**
	 * The view: offset is the context's view offset (GameState.viewOffset), moved to keep focus
	 * at anchor on the screen.
	 */
	public static final class Camera {
		/**
		 * The same object as GameState.viewOffset, not a copy: moving the camera moves the
		 * context's view, and reassigning this field would detach them.
		 */
		public Vector2 offset = GameState.viewOffset;
		public Vector2 anchor = new Vector2(0, 0);
		public Vector2 focus = new Vector2();
		public Vector2 origin = new Vector2();
		public Animator sprite;

		public final void reset() {
			offset.copyFrom(origin);
			focus.copyFrom(anchor);
		}

		/**
		 * Closes a quarter of the gap each call.
		 */
		public final void follow() {
			// >> 2 rounds towards minus infinity: a gap of 10 moves 2, of -10 moves -3, and a gap
			// of 1..3 stays while -1..-3 closes by 1 a call.
			offset.x += (focus.x - anchor.x - offset.x) >> 2;
			offset.y += (focus.y - anchor.y - offset.y) >> 2;
		}
	}

	/**
	 * The ball's path on the screen, relative to origin: the bowler's hand, the spot it pitches on
	 * and the batsman's crease.
	 */
	public final class Pitch {
		public Vector2 releasePos = new Vector2();
		public Vector2 targetPos = new Vector2();
		public Vector2 startPos = new Vector2();
		public Vector2 centre = new Vector2();
		public Rect area = new Rect();

		/**
		 * Also origin, the pitch's middle on the screen, and area, the strip between the creases.
		 */
		public final void refresh() {
			releasePos.copyFrom(BallFlight.projectPoint(ground(0, PITCH)));
			// The ball leaves the hand 20 screen units above the bowler's end of the pitch.
			releasePos.y -= 20;
			// line * 2 / 7 takes -35..35 to -10..10 across; bounce 25 pitches 2 units from the
			// striker, 85 at 35, so a higher angle pitches shorter.
			targetPos.copyFrom(BallFlight.projectPoint(ground(line * 2 / 7, PITCH * (bounce - 20) / 80)));
			startPos.copyFrom(BallFlight.projectPoint(ground(0, 0)));
			rackPosition.set(GameBoard.origin.x + releasePos.x, GameBoard.origin.y + releasePos.y);
			Vector2 far = BallFlight.projectPoint(ground(0, PITCH));
			centre.set(GameBoard.origin.x + far.x / 2, GameBoard.origin.y + far.y / 2);
			// With far.y negative (the far end up the screen, as drawGround draws it) the height
			// is positive; the width runs from 6 left of the far stumps to 6 right of origin.
			area.set(GameBoard.origin.x + far.x - 6, GameBoard.origin.y + far.y, 12 - far.x, -far.y);
		}
	}

	/**
	 * The ball on the BallFlight: scale 1 while the view is on the pitch, 2 once it is hit into the
	 * field; kind 0 a fast ball, 1 a slow one. Once the play is over it is thrown back to the
	 * keeper (startReturn, then step each frame), its ground point in x, y, z.
	 */
	public final class BallView {
		public int scale = 1;
		public int frame;
		public int kind;
		public Animator entity = new Animator(game);
		public boolean returning;
		public boolean scrolling;
		public int trailId;
		public int x, y, z;

		public final void place(int step, int frame, Vector2 at) {
			this.frame = frame;
			entity.startAnimation(step, frame, at.x, at.y);
		}

		public final Vector2 getPosition() {
			Vector2 v = flight.getAnchor();
			v.add(origin);
			return v;
		}

		/**
		 * The throw back starts where the ball is; mode 0 throws to the keeper's end.
		 */
		public final void startReturn(int mode) {
			Vec3 at = BallFlight.liftPoint(flight.getAnchor());
			x = at.x;
			y = at.y;
			z = flight.getHeight();
			returning = true;
			trailId++;
		}

		/**
		 * One frame of the throw: THROW_SPEED a second at 25 frames a second, straight at the
		 * stumps.
		 */
		public final void step() {
			int d = length(x, y);
			// Integer division: 70 / 25 is 2 units a frame, so the throw runs at 50 a second.
			int move = THROW_SPEED / 25;
			// Within one step the ball is put on the stumps, so it never overshoots and d below is
			// never 0.
			if (d <= move) {
				x = 0;
				y = 0;
			} else {
				x -= x * move / d;
				y -= y * move / d;
			}
			// A quarter lost each frame, rounding down: 3 goes to 2, 1, then 0.
			z = z * 3 / 4;
		}

		// The delivery is over (played, or past the bat), and once thrown back, the throw.
		public final boolean isFinished() {
			return returning ? x == 0 && y == 0 : play != PLAY_BOWLED;
		}

		/**
		 * Ready for the next ball: the play is over and a hit ball thrown back.
		 */
		public final boolean isReady() {
			// && binds before ||: idle, or dead and either never hit or thrown all the way back.
			return play == PLAY_IDLE || play == PLAY_DEAD && (!ballHit || returning && isFinished());
		}
	}

	/**
	 * The mark on the pitch the bowler aims at, moved by offset (the tutorial's marker and the
	 * bowling cue). The aimed spot decides the pitch angle: short of a length bounces high.
	 */
	public final class Cue {
		public Animator sprite = new Animator(game);
		public Vector2 offset = new Vector2();
		public Vector2 position = new Vector2();
		public boolean placed;
		public boolean visible = true;
		public int style;

		public final void update() {
			position.set(origin.x + pitch.targetPos.x + offset.x, origin.y + pitch.targetPos.y + offset.y);
			if (sprite.isReady()) {
				sprite.setOffsetXY(placed ? 1 : 0, position.x, position.y);
			}
		}

		public final Vector2 getTip() {
			Vector2 v = new Vector2();
			v.copyFrom(position);
			return v;
		}

		/**
		 * The strip the cue aims over, the pitch between the creases; Shot.getPitchAngle turns the
		 * tip's place on it into the pitch angle.
		 */
		public final Rect getPitchArea() {
			Rect r = new Rect();
			r.copyFrom(pitch.area);
			return r;
		}

		public final void setStyle(int kind) {
			style = kind;
		}

		/**
		 * -1 hides the cue (the computer aims), else shows it.
		 */
		public final void setTarget(int target) {
			visible = target != -1;
		}

		public final void reset() {
			offset.reset();
			placed = false;
			update();
		}
	}

	/**
	 * The bowler's sensor (the screen's state 1 waits on it before the aim and the gauges): hit
	 * once the bowler is ready to bowl, the computer at once, the user on select at the mark.
	 */
	public final class Sensor {
		public boolean hit;

		public final void scan() {
			// Bits 8 and 21 as Input.press stores them; keys are cleared by reset, so a press made
			// earlier in the ball also counts.
			hit = play == PLAY_IDLE && (controlMode == 0 || autoPlay || input.isPressed(1 << 8 | 1 << 21));
		}
	}

	/**
	 * Moves the view each frame; delta is how far it moved.
	 */
	public final class Dispatcher {
		public Vector2 delta = new Vector2();

		public final void tick() {
			// Taken before updateFrame moves the view; an offset going from 10 to 13 leaves a
			// delta of 3.
			delta.copyFrom(camera.offset);
			updateFrame();
			delta.set(camera.offset.x - delta.x, camera.offset.y - delta.y);
		}
	}

	/**
	 * The fielder going after the ball: idle once it is back.
	 */
	public final class Chase {
		public final boolean isIdle() {
			return play != PLAY_FIELD;
		}
	}

	public final class Effects {
		public Animator sprite = new Animator(game);

		public final void spawn(int step, Vector2 at, int dx, int dy, int start) {
			sprite.startAnimation(step, start, at.x + dx, at.y + dy);
		}
	}

	/**
	 * The score bar: the batting side's icon on the left, the bowling side's on the right.
	 */
	public final class Hud {
		public Vector2 leftPos = new Vector2();
		public Vector2 rightPos = new Vector2();
		public Animator leftIcon = new Animator(game);
		public Animator rightIcon = new Animator(game);
		public Rect bar = new Rect();

		public final void reset() {
			bar.set(0, 0, GameState.screenWidth, 24);
			leftPos.set(4, 4);
			rightPos.set(bar.width - 28, 4);
		}
	}

	/**
	 * A figure on the ground and the side's level it is drawn in; mode 1 for the keeper stands up
	 * to the stumps.
	 */
	public static final class Layer {
		public PlayerController figure;
		public int mode;

		public Layer(PlayerController tone) {
			this.figure = tone;
		}
	}

	/**
	 * A target made for the screen's aiming guide: the point aimed at and the ball's scale.
	 */
	/**
	 * The keys the user has pressed on this ball, as GameCanvas key state bits (1 << game action).
	 */
	public static final class Input {
		public int keys;

		public final void press(int key) {
			keys |= 1 << key;
		}

		public final boolean isPressed(int bits) {
			return (keys & bits) != 0;
		}
	}

	/**
	 * count: the balls bowled that have not reached the bat yet (0 or 1).
	 */
	public static final class Inning {
		public int count;
	}

	public static final class Frame {
		public Vector2 position = new Vector2();
		public int step;
	}

	/**
	 * The user's bowling keys: the arrows move the mark on the pitch.
	 */
	public final class Aim {
		public final void onKey(int key) {
			// Recorded before the move, so a key that moves nothing still shows in Input.
			input.press(key);
			switch (key) {
			case 1:
			case 18:
				// Each press moves the mark 5 screen units; up the screen is -y.
				marker.offset.y -= 5;
				break;
			case 6:
			case 24:
				marker.offset.y += 5;
				break;
			case 2:
			case 20:
				marker.offset.x -= 5;
				break;
			case 5:
			case 22:
				marker.offset.x += 5;
				break;
			}
			marker.update();
		}
	}

	public GameBoard(GameState game) {
		this.game = game;
		for (int i = 0; i < fielders.length; i++) {
			fielders[i] = new Vector2();
		}
		camera.sprite = new Animator(game);
		ball = new BallView();
		marker = new Cue();
		cue = new Cue();
		effects = new Effects();
		batsman = new ChannelPlayer(game);
		nonStriker = new ReturningPlayer(game);
		scorePanel = new ReturningPlayer(game);
		// players[0] is the keeper and players[1] the bowler, as with fielders; backLayers hold
		// these same Player objects.
		for (int i = 0; i < players.length; i++) {
			players[i] = new Player(game);
			backLayers[i] = new Layer(players[i]);
		}
		bowlerLayer = new Layer(players[1]);
		keeperLayer = new Layer(players[0]);
		batsmanLayer = new Layer(batsman);
		frontLayers[0] = batsmanLayer;
		frontLayers[1] = new Layer(nonStriker);
		// Last, since placeFielders reads keeperLayer's mode.
		placeFielders();
	}

	public final void attach(Quad ground, GameScreen.Scorer scorer) {
		this.ground = ground;
		this.scorer = scorer;
		// The card is read from scorer.match once, here; a scorer given another match later is not
		// followed.
		this.card = scorer.match;
	}

	/**
	 * Places the fielders for the field setting: setting v puts 1 + v of the nine out on the
	 * boundary, as many as the power play allows, and the rest inside the circle.
	 */
	public final void placeFielders() {
		// Up at -4 for a slow ball (mode 1), back at -12 otherwise; startShot uses the same spots.
		fielders[0].set(0, keeperLayer.mode == 1 ? -4 : -12);
		fielders[1].set(6, PITCH + 8);
		// deepLimit is at most 5, so 9 - deep below never reaches 0.
		int deep = 1 + fieldSetting.variant;
		if (deep > fieldSetting.deepLimit()) {
			deep = fieldSetting.deepLimit();
		}
		for (int i = 0; i < 9; i++) {
			int radius;
			int angle;
			if (i < deep) {
				radius = BOUNDARY - 15;
				// Evenly spread, each in the middle of its share: with deep 3 the angles are -100,
				// 0 and 100.
				angle = -150 + (300 * i + 150) / deep;
			} else {
				// Deep fielders stand 125 from the striker, the others 40.
				radius = CIRCLE - 20;
				angle = -160 + (320 * (i - deep) + 160) / (9 - deep);
			}
			fielders[2 + i].set(along(radius, angle, true), along(radius, angle, false));
		}
	}

	private static int along(int distance, int angle, boolean x) {
		// Angle 0 gives (0, distance), straight down the ground; along(40, 90) is x 40, y 0.
		int a = FixedMath.toFixed(angle);
		return FixedMath.roundToInt(distance * (x ? FixedMath.sin(a) : FixedMath.cos(a)));
	}

	private static int length(int x, int y) {
		// Squared in long, so large coordinates cannot overflow int before the root.
		return MathUtil.isqrt((long) x * x + (long) y * y);
	}

	/**
	 * Starts an innings for the sides set in match: the first innings, or after flag 2048 the
	 * second, chasing the first innings' total. The scorecard is set up by its owner beforehand.
	 */
	public final void prepareInnings() {
		MatchSettings s = match;
		// Flag 2048 without 4096: the first innings is over, so the sides swap and target keeps
		// the first innings' total.
		if (s.hasFlag(2048) && !s.hasFlag(4096)) {
			int batting = s.battingTeamId;
			s.battingTeamId = s.bowlingTeamId;
			s.bowlingTeamId = batting;
			s.inningsNumber = 2;
			s.chased = true;
		} else {
			s.inningsNumber = 1;
			s.chased = false;
			s.target = 0;
			userBattedFirst = s.battingTeamId == GameState.firstTeam ? 1 : 0;
		}
		s.maxOvers = GameState.overs;
		// Every side bats eleven (the screen sets its card up after this).
		s.maxWickets = 10;
		// Clearing 2048 here keeps reset, called at the end, from calling prepareInnings again.
		s.flags = 0;
		s.hasEvent = false;
		s.result = 0;
		s.active = true;
		s.finished = false;
		s.strikerId = 0;
		s.partnerId = 1;
		s.bowlerId = 0;
		s.outBatsman = -1;
		s.nextBatsman = -1;
		s.otherBatsman = -1;
		s.nextBowler = 0;
		s.ballsBowled = 0;
		s.overs = 0;
		s.balls = 0;
		s.runs = 0;
		s.wickets = 0;
		s.fallOfWicket = 0;
		s.wides = 0;
		s.noBalls = 0;
		s.byes = 0;
		s.freeHit = false;
		controlMode = s.battingTeamId == GameState.firstTeam ? 0 : 1;
		userSide = controlMode;
		overRuns = 0;
		gameOver = false;
		reset();
	}

	/**
	 * Gets the next ball ready: brings in the new bowler after an over (the new batsman came in
	 * at the wicket) and clears the last ball's flags.
	 */
	public final void reset() {
		MatchSettings s = match;
		if (s.hasFlag(2048) && !s.hasFlag(4096)) {
			// The first ball after the first innings: the second innings.
			prepareInnings();
			return;
		}
		// Read before the flags are cleared below: 1024 here is the last ball's end of over.
		if (s.hasFlag(1024) && !s.hasFlag(2048)) {
			s.bowlerId = s.nextBowler;
			overRuns = 0;
		}
		s.outBatsman = -1;
		s.nextBatsman = -1;
		s.otherBatsman = -1;
		// Only the innings flags 2048, 4096 and 32768 carry over from ball to ball.
		s.flags &= 2048 | 4096 | 32768;
		// Swap Sides (the pause menu) hands the user the other side from this ball on; -1 (a match
		// reset) takes the side the user plays now.
		if (userSide < 0) {
			userSide = controlMode;
		}
		controlMode = userSide;
		play = PLAY_IDLE;
		time = 0;
		swung = false;
		busy = false;
		ballHit = false;
		ballAtBoundary = false;
		ballCaught = false;
		ballDead = false;
		catchReady = false;
		ball.returning = false;
		sensor.hit = false;
		runAttempts = 0;
		runsPossible = 0;
		locked = false;
		running = false;
		flight.reset();
		trail.reset();
		// The view back on the pitch (a hit ball took it into the field), where the aim is laid out.
		camera.reset();
		targets.removeAllElements();
		pendingCount = 0;
		inning.count = 0;
		input.keys = 0;
	}

	/**
	 * The bowler's ball from the gauges: speed the line (-35..35 from the stumps), width the pace
	 * (12288..36864), height the pitch angle (25..85). A line of 30 or more that the batsman leaves
	 * alone is wide (one he plays at is not), and a pitch of 80 or more (over the waist) a no-ball.
	 */
	public final void applyShot(Shot shot) {
		line = shot.line;
		pace = shot.pace;
		bounce = shot.pitch;
		// Below 20000 a slow ball: the keeper stands up and a lofted miss can be stumped.
		ball.kind = pace < 20000 ? 1 : 0;
	}

	/**
	 * The computer bowler's choice of ball, for startShot: mostly at the stumps, now and then
	 * wide or a no-ball.
	 */
	public final void chooseDelivery(Shot shot) {
		// Only 35 of the 24 entries is 30 or more, so one ball in 24 is on a wide line; the side
		// is random below.
		int lines[] = { 0, 0, 0, 0, 0, 0, 10, 10, 10, 10, 20, 20, 20, 20, 20, 20, 25, 25, 25, 25, 25, 25, 25, 35 };
		shot.line = lines[GameState.randomBelow(lines.length)];
		if (GameState.randomBelow(2) == 0) {
			shot.line = -shot.line;
		}
		// 12288 + 24576 is 36864, the top of the pace range; hence 24577.
		shot.pace = 12288 + GameState.randomBelow(24577);
		// Only the one-in-twelve draw reaches 80 or more, the no-ball mark; the other gives
		// 25..74.
		shot.pitch = 25 + GameState.randomBelow(GameState.randomBelow(12) == 0 ? 61 : 50);
		shot.length = 0;
	}

	/**
	 * Releases the ball: it reaches the batsman after 1200..600 ms by its pace, and the batsman
	 * has a timing window of 150 ms either side, less for a ball that bounces high.
	 */
	public final void startShot() {
		// Pace 12288 arrives in 1200 ms, 24576 in 900 and 36864 in 600.
		arrival = 1200 - (pace - 12288) * 600 / 24576;
		// Bounce 25 gives a 150 ms window, 85 a 90 ms one.
		window = 150 - (bounce - 25);
		// The keeper stands up to the stumps for a slow ball.
		keeperLayer.mode = ball.kind;
		fielders[0].set(0, ball.kind == 1 ? -4 : -12);
		pitch.refresh();
		time = 0;
		swung = false;
		play = PLAY_BOWLED;
		busy = true;
		locked = false;
		inning.count = 1;
		pendingCount = 0;
		hintVisible = false;
		Vector2 from = BallFlight.projectPoint(ground(0, PITCH));
		// The line at the striker's crease: 35 is 10 units across.
		Vector2 to = BallFlight.projectPoint(ground(line * 2 / 7, 0));
		flight.reset();
		flight.startBetween(from, to, bounce / 3, 0);
		flight.moving = true;
		flight.visible = true;
		// The computer bats when the user bowls, and for both sides under autoPlay.
		if (controlMode == 1 || autoPlay) {
			planSwing();
		}
	}

	/**
	 * A line of 30 or more that the batsman has not played at: a wide.
	 */
	private boolean wide() {
		// swung stays false until the bat moves, so before contact every ball on a wide line reads
		// as wide; planSwing relies on that to leave it.
		return MathUtil.abs(line) >= 30 && !swung;
	}

	private static Vec3 ground(int x, int y) {
		Vec3 v = new Vec3();
		v.x = x;
		v.y = y;
		return v;
	}

	/**
	 * The computer batsman picks its moment, within three quarters of the window of the ball's
	 * arrival, or one ball in eight misjudged by up to two windows; a direction, and one ball in
	 * five a lofted shot. A ball that wide it leaves alone.
	 */
	private void planSwing() {
		if (wide()) {
			// -1 means no swing, since tick only swings on plannedSwing >= 0. With pace and bounce
			// in range, arrival is at least 600 and spread at most 300, so a real plan is never
			// negative.
			plannedSwing = -1;
			return;
		}
		// Window 150: mostly within 112 ms either side, but one ball in eight up to 300, past the
		// window and a miss.
		int spread = GameState.randomBelow(8) == 0 ? window * 2 : window * 3 / 4;
		plannedSwing = arrival - spread + GameState.randomBelow(spread * 2 + 1);
		shotAngle = -90 + GameState.randomBelow(181);
		lofted = GameState.randomBelow(5) == 0;
	}

	/**
	 * The user's shot keys while the ball comes on: 4/6 (left/right) drive along the ground to that
	 * side, 8 (down) straight along the ground, 2 (up) lofts it straight, 1/3 loft to the sides.
	 */
	public final void handleKey(int key) {
		input.press(key);
		if (controlMode != 0) {
			return;
		}
		// -60 plays to the left, 60 to the right, 0 straight back; 1, 18, 17 and 19 loft.
		switch (key) {
		case 2:
		case 20:
			swing(-60, false);
			break;
		case 5:
		case 22:
			swing(60, false);
			break;
		case 6:
		case 24:
			swing(0, false);
			break;
		case 1:
		case 18:
			swing(0, true);
			break;
		case 17:
			swing(-60, true);
			break;
		case 19:
			swing(60, true);
			break;
		}
	}

	/**
	 * Swings the bat now, towards angle, along the ground or lofted.
	 */
	public final void swing(int angle, boolean loft) {
		// One swing a ball, and only while the ball is coming on.
		if (play != PLAY_BOWLED || swung) {
			return;
		}
		swung = true;
		swingTime = time;
		shotAngle = angle;
		lofted = loft;
		locked = true;
		// The shot is settled when the bat moves; arrival is only the time it is measured against.
		contact();
	}

	/**
	 * The user asks for a(nother) run while the ball is in the field; up to three.
	 */
	public final void startRun() {
		if (play == PLAY_FIELD && controlMode == 0 && runAttempts < 3) {
			runAttempts++;
			running = true;
		}
	}

	/**
	 * Select picks the next fielder (the one highlighted), left the one before.
	 */
	public final void handleFieldKey(int key) {
		input.press(key);
		switch (key) {
		case 2:
		case 20:
			// From -1 (none), left gives 10 and right gives 0; both wrap round the eleven
			// fielders.
			highlight = highlight <= 0 ? fielders.length - 1 : highlight - 1;
			break;
		case 5:
		case 22:
			highlight = (highlight + 1) % fielders.length;
			break;
		}
	}

	/**
	 * Advances the ball by dtMs: the computer's swing, a ball past the batsman unplayed (two
	 * windows after it reaches him; a swing between one and two windows late is a miss), the ball
	 * running in the field, and the end of the play when the ball comes back.
	 */
	public final void tick(int mode, int dtSec, long dtMs) {
		if (mode == 0) {
			drawGround();
			drawLayer(1);
		}
		if (play == PLAY_IDLE) {
			return;
		}
		time += (int) dtMs;
		flight.advance((int) dtMs);
		timeLeft = play == PLAY_BOWLED && time < arrival ? arrival - time : 0;
		if (play == PLAY_DEAD) {
			// In the fielding view (mode 1) the dead ball is thrown back.
			if (mode == 1 && !ball.returning) {
				ball.startReturn(0);
			}
			return;
		}
		if (play == PLAY_BOWLED) {
			if (!swung && plannedSwing >= 0 && (controlMode == 1 || autoPlay) && time >= plannedSwing) {
				swing(shotAngle, lofted);
			} else if (!swung && time > arrival + 2 * window) {
				contact();
			}
		} else if (play == PLAY_FIELD && time >= fieldTime) {
			if (controlMode == 1 || autoPlay) {
				// The computer takes every run there is.
				runAttempts = runsPossible;
				// Now and then the computer's batsmen go for a close run that is not there.
				if (runAttempts < 3 && closeRun && GameState.randomBelow(40) == 0) {
					runAttempts++;
				}
			}
			if (runAttempts > runsPossible) {
				// The throw beats them on the last run: out is the batsman running to the
				// striker's end, the non-striker on an odd run.
				int out = (runsPossible & 1) == 0 ? match.partnerId : match.strikerId;
				// One run there and two tried gives strikerId out; none there and one tried gives
				// partnerId.
				finish(runsPossible, 0, RUN_OUT, out);
			} else {
				finish(runAttempts, 0, 0, -1);
			}
		}
	}

	/**
	 * The view on the pitch that mode 0 of tick draws under the screen's own: the grass, the
	 * pitch leaning as the ground does, and the stumps at the bowler's end.
	 */
	private void drawGround() {
		PixelCanvas canvas = GameState.graphics;
		canvas.fill(0xFF2E7D32);
		Vector2 far = BallFlight.projectPoint(ground(0, PITCH));
		int x = origin.x - camera.offset.x;
		int y = origin.y - camera.offset.y;
		// Rows run up the screen from origin to the far crease, each shifted by far.x * row /
		// far.y: with far at (10, -100), row -50 shifts 5.
		for (int row = 0; row >= far.y; row--) {
			int shift = far.x * row / far.y;
			canvas.drawHLine(x + shift - 6, x + shift + 6, y + row, 0xFFC8B070);
		}
		Rect r = new Rect();
		r.set(x + far.x - 4, y + far.y - 14, 8, 14);
		canvas.drawRect(r, 0xFFFFFFFF, true);
	}

	/**
	 * The ball reaches the bat, or passes it. A hit flies on the BallFlight; its first landing and
	 * where it stops decide a six, a catch, a four, or the runs there are before it comes back.
	 */
	private void contact() {
		MatchSettings s = match;
		inning.count = 0;
		boolean wide = wide();
		boolean noBall = bounce >= 80;
		int extras = wide || noBall ? 1 : 0;
		// No swing counts as 1 ms outside the window, so it is always a miss.
		int error = swung ? MathUtil.abs(swingTime - arrival) : window + 1;
		if (wide || error > window) {
			int kind = 0;
			// No wicket off a wide, a no-ball or a free hit; only a line within 10 can hit the
			// stumps or the pad.
			if (!wide && !noBall && !s.freeHit && MathUtil.abs(line) <= 10) {
				// A straight ball missed: played too late it hits the pad, else the stumps.
				kind = swung && swingTime > arrival ? LBW : BOWLED;
			} else if (!wide && !noBall && !s.freeHit && swung && lofted && pace < 20000) {
				// Down the pitch to loft a slower ball and missed: the keeper has the bails off.
				kind = STUMPED;
			}
			finish(0, extras, kind, kind != 0 ? s.strikerId : -1);
			return;
		}
		// quality 4096 for a perfectly timed shot, down to 0 at the edge of the window; an early
		// swing pulls the ball round to the left, a late one to the right.
		int quality = (window - error) * 4096 / window;
		// 75 ms early in a 150 ms window turns the shot 20 degrees to the left.
		int angle = shotAngle + (swingTime - arrival) * 40 / window;
		// With window 150, an error of 129 ms or more falls under 600.
		if (quality < 600) {
			// An edge: it flies behind, to the keeper.
			angle = 180 + (swingTime - arrival) * 20 / window;
		}
		// Lofted shots go 40..180 units, shots along the ground 15..100, both by quality.
		int distance = lofted ? 40 + 140 * quality / 4096 : 15 + 85 * quality / 4096;
		if (quality < 600) {
			distance = 12;
		}
		// Lofted and edged balls go up at 40, which the catch check below needs (25 or more);
		// ground shots go at 10.
		int pitch = lofted || quality < 600 ? 40 : 10;
		Vector2 from = BallFlight.projectPoint(ground(0, 0));
		Vector2 tip = BallFlight.projectPoint(ground(along(distance, angle, true), along(distance, angle, false)));
		flight.reset();
		flight.running = true;
		flight.startBetween(from, tip, pitch, 0);
		flight.moving = true;
		flight.visible = true;
		ball.scale = 2;
		ballHit = true;
		Vec3 first = BallFlight.liftPoint(flight.getLanding());
		Vec3 rest = BallFlight.liftPoint(flight.getEndPoint());
		carry = length(first.x, first.y);
		roll = length(rest.x, rest.y);
		trail.start(1, from.x, from.y, 0);
		// A first landing past the boundary is a six, before any catch is tried.
		if (carry >= BOUNDARY) {
			finish(6, extras, 0, -1);
			return;
		}
		if (pitch >= 25 && !s.freeHit && !noBall) {
			// The reach grows with the carry: 100 units out gives 18.
			int reach = CATCH_REACH + carry / 10;
			for (int i = 0; i < fielders.length; i++) {
				// Any of the eleven, keeper and bowler included, within reach of the landing takes
				// the catch.
				if (length(fielders[i].x - first.x, fielders[i].y - first.y) <= reach) {
					finish(0, extras, CAUGHT, s.strikerId);
					return;
				}
			}
		}
		// A fielder who gets to the ball's path before it passes stops it there; the first
		// along the path does. Else it reaches the boundary, or the nearest fielder chases it.
		int speed = BALL_SPEED + BALL_SPEED * quality / 4096;
		int stop = -1;
		for (int i = 0; i < fielders.length; i++) {
			int fx = fielders[i].x;
			int fy = fielders[i].y;
			// at is the fielder's distance along the path and off his distance from it: dot and
			// cross product over roll.
			int at = (fx * rest.x + fy * rest.y) / roll;
			if (at > 0 && at < roll && (stop == -1 || at < stop)) {
				int off = MathUtil.abs(fx * rest.y - fy * rest.x) / roll;
				// He covers 4 units plus what he runs while the ball travels at: speed 150 and at
				// 60 give 4 + 5.
				if (off <= CATCH_REACH / 2 + FIELDER_SPEED * at / speed) {
					stop = at;
				}
			}
		}
		// Only a ball that no one stops and that rolls the full 140 is a four.
		if (stop == -1 && roll >= BOUNDARY) {
			finish(4, extras, 0, -1);
			return;
		}
		if (stop != -1) {
			// Ball to the stop, pick-up, then the throw from there: stop 50 at speed 150 is 333 +
			// 500 + 714 ms.
			fieldTime = stop * 1000 / speed + PICK_UP + stop * 1000 / THROW_SPEED;
		} else {
			int nearest = Integer.MAX_VALUE;
			for (int i = 0; i < fielders.length; i++) {
				int d = length(fielders[i].x - rest.x, fielders[i].y - rest.y);
				if (d < nearest) {
					nearest = d;
				}
			}
			int travel = roll * 1000 / speed;
			int chase = nearest * 1000 / FIELDER_SPEED;
			// The later of the ball stopping and the fielder reaching it, then the throw over the
			// whole roll.
			fieldTime = (travel > chase ? travel : chase) + PICK_UP + roll * 1000 / THROW_SPEED;
		}
		// A run counts once three quarters of RUN_TIME fits: fieldTime 1547 gives 1 run, 3000
		// gives 1 with closeRun.
		runsPossible = (fieldTime + RUN_TIME / 4) / RUN_TIME;
		closeRun = (fieldTime + RUN_TIME / 4) % RUN_TIME >= RUN_TIME / 2;
		// Capped after closeRun is set; tick's own check against 3 stops an extra run then.
		if (runsPossible > 3) {
			runsPossible = 3;
		}
		// From here on fieldTime is a time within the ball, compared with time in tick.
		fieldTime += time;
		play = PLAY_FIELD;
		catchReady = true;
	}

	/**
	 * Ends the ball: runs off the bat, extras (1 for a wide or no-ball), a dismissal kind (0 for
	 * none) and the batsman out. Writes the flags and the innings state, hands the ball to the
	 * scorecard's commit (which scores it, brings in the next batsman and picks the computer's
	 * next bowler), then ends the over, the innings and the match.
	 */
	public final void finish(int runs, int extras, int kind, int out) {
		MatchSettings s = match;
		// A ball both wide and a no-ball counts as a wide and brings no free hit.
		boolean wide = extras > 0 && wide();
		boolean legal = extras == 0;
		play = PLAY_DEAD;
		locked = true;
		running = false;
		busy = false;
		// A hit ball not out is still the fielding side's to show in the fielding view.
		catchReady = ballHit && kind == 0;
		ballDead = true;
		ballCaught = kind == CAUGHT;
		ballAtBoundary = runs == 4 || runs == 6;
		action = kind != 0 ? 7 : runs;
		s.flags &= 2048 | 4096 | 32768;
		if (wide) {
			s.setFlag(64);
			s.wides++;
		} else if (extras > 0) {
			s.setFlag(128);
			s.noBalls++;
		}
		if (runs == 4) {
			s.setFlag(256);
		} else if (runs == 6) {
			s.setFlag(512);
		}
		if (kind != 0) {
			// The dismissal kinds are the flag bits themselves.
			s.setFlag(kind);
		} else if (runs == 0 && legal) {
			s.setFlag(8192);
		}
		// A no-ball gives a free hit: the next ball can only be a run out.
		s.freeHit = extras > 0 && !wide;
		int total = runs + extras;
		// Extras count against the over, so a wide or no-ball spoils a maiden.
		overRuns += total;
		if (legal) {
			s.ballsBowled++;
		}
		s.runs += total;
		// With 6 balls an over, 13 legal balls make 2 overs and 1 ball.
		s.overs = s.ballsBowled / s.ballsPerOver;
		s.balls = s.ballsBowled % s.ballsPerOver;
		s.outBatsman = out;
		if (kind != 0) {
			s.wickets++;
			s.fallOfWicket = s.runs;
		}
		// Taken before the crossings below, so commit credits the batsman who faced.
		int striker = s.strikerId;
		int other = s.partnerId;
		// The batsmen cross once for each run they complete.
		if ((runs & 1) == 1 && runs != 4) {
			swapStrike();
		}
		boolean overDone = legal && s.balls == 0;
		if (overDone) {
			s.setFlag(1024);
			// A single off the over's last ball swaps twice, leaving the same batsman on strike.
			swapStrike();
		}
		// The card with this ball on it: all out, the overs bowled or the target passed.
		MatchData c = card;
		// The card does not have this ball yet, hence the additions; a target of 150 is passed at
		// 151.
		boolean inningsOver = c.totalWickets + (kind != 0 ? 1 : 0) >= s.maxWickets
				|| c.balls + (legal ? 1 : 0) >= s.maxOvers * s.ballsPerOver
				|| (s.chased && c.totalRuns + total > s.target);
		if (inningsOver) {
			// Set before the commit, which then brings in no one and picks no bowler.
			s.setFlag(s.inningsNumber == 1 ? 2048 : 2048 | 4096);
		}
		scorer.commit(total, striker, other, s.bowlerId);
		// The next batsman commit names comes in at once, at the end the batsman out left.
		takeNext(out);
		if (overDone) {
			MatchData.Bowler bowl = c.bowling[s.bowlerId];
			bowl.overs++;
			// overRuns goes back to 0 only when reset brings the next bowler on.
			if (overRuns == 0) {
				bowl.maidens++;
			}
			if (controlMode == 1 && !inningsOver) {
				// The computer picks the user's next bowler (commit picks the computer's).
				s.nextBowler = pickBowler();
			}
		}
		if (inningsOver) {
			endInnings();
		}
		// Last, so the commentary sees every flag this ball set.
		comment();
	}

	private void takeNext(int out) {
		MatchSettings s = match;
		if (s.nextBatsman != -1) {
			// out is matched against the ends as they stand after the crossings.
			if (out == s.strikerId) {
				s.strikerId = s.nextBatsman;
			} else {
				s.partnerId = s.nextBatsman;
			}
		}
	}

	/**
	 * The batsman to come in at the next ball for the one out: the first after him on the card
	 * still to bat.
	 */
	private void bringIn(int out) {
		MatchSettings s = match;
		MatchData c = card;
		int other = out == s.strikerId ? s.partnerId : s.strikerId;
		// The search starts at the out batsman's own index, whose status is no longer 108; earlier
		// places on the card are not searched.
		int next = out;
		while (next < c.battingCount && (c.batsmen[next].status != 108 || next == other)) {
			next++;
		}
		// With no one left, nextBatsman stays -1.
		if (next < c.battingCount) {
			s.nextBatsman = next;
			s.otherBatsman = other;
		}
	}

	/**
	 * A saved match read back into match and the card: the rest of the innings follows from them.
	 * The score and the wickets are the card's, the overs and balls the balls bowled, the side the
	 * user plays as prepareInnings sets it. The game saves only at an innings' end (finished, flag
	 * 2048) or an over's end (flag 1024): the next bowler is still to come on, and a batsman out
	 * with the over's last ball (his status on the card) is replaced at once, as after a wicket.
	 */
	public final void resume() {
		MatchSettings s = match;
		s.runs = card.totalRuns;
		s.wickets = card.totalWickets;
		s.overs = s.ballsBowled / s.ballsPerOver;
		s.balls = s.ballsBowled % s.ballsPerOver;
		s.flags = 0;
		s.hasEvent = false;
		s.active = !s.finished;
		s.outBatsman = -1;
		s.nextBatsman = -1;
		s.otherBatsman = -1;
		if (s.finished) {
			s.setFlag(2048);
		} else if (s.ballsBowled > 0 && s.balls == 0) {
			s.setFlag(1024);
			// Needs bowlerId and the card as saved.
			s.nextBowler = pickBowler();
			int out = card.batsmen[s.strikerId].status != 108 ? s.strikerId : s.partnerId;
			if (card.batsmen[out].status != 108) {
				s.outBatsman = out;
				bringIn(out);
				takeNext(out);
			}
		}
		controlMode = s.battingTeamId == GameState.firstTeam ? 0 : 1;
		// In the second innings the bowling side is the one that batted first.
		userBattedFirst = (s.chased ? s.bowlingTeamId : s.battingTeamId) == GameState.firstTeam ? 1 : 0;
	}

	/**
	 * The hint for the time till the next ball: the commentary line of the ball's main event
	 * (the end of the innings, a six, a four, a wide, a no-ball, a dot ball), if it had one.
	 */
	private void comment() {
		int[] events = { 2048, 512, 256, 64, 128, 8192 };
		hintText = "";
		// Priority order: the first event with a line wins, so a boundary that ends the innings
		// gets the innings' line.
		for (int i = 0; i < events.length && hintText.length() == 0; i++) {
			byte[] line = match.commentary(events[i]);
			if (line != null) {
				// Decoded with the platform's default charset.
				hintText = new String(line);
			}
		}
		hintVisible = hintText.length() > 0;
	}

	private void swapStrike() {
		int striker = match.strikerId;
		match.strikerId = match.partnerId;
		match.partnerId = striker;
	}

	/**
	 * The next bowler: the first after the current one, wrapping round, with overs left under
	 * the limit of a fifth of the innings' overs (at least one); never the same bowler twice in a
	 * row when there is another.
	 */
	public final int pickBowler() {
		MatchData c = card;
		// 20 overs allow 4 each; under 5 overs the limit is still 1.
		int limit = match.maxOvers / 5;
		if (limit < 1) {
			limit = 1;
		}
		int idx = match.bowlerId;
		for (int tries = 0; tries < c.bowlingCount; tries++) {
			idx = (idx + 1) % c.bowlingCount;
			if (idx != match.bowlerId && c.bowling[idx].balls / match.ballsPerOver < limit) {
				return idx;
			}
		}
		// Everyone at the limit: the next in order anyway; with a single bowler, the same one
		// again.
		return (match.bowlerId + 1) % c.bowlingCount;
	}

	/**
	 * The innings over (finish has set flag 2048, and 4096 after the second): after the first its
	 * total becomes the target, after the second the result for the user's side: 2 won, 4 lost,
	 * 1 tied.
	 */
	private void endInnings() {
		MatchSettings s = match;
		s.active = false;
		s.finished = true;
		if (s.inningsNumber == 1) {
			// The chasers need more than this total; reaching it exactly is a tie.
			s.target = card.totalRuns;
			return;
		}
		gameOver = true;
		int winner;
		if (card.totalRuns > s.target) {
			winner = s.battingTeamId;
		} else if (card.totalRuns < s.target) {
			winner = s.bowlingTeamId;
		} else {
			s.result = 1;
			return;
		}
		s.result = (short) (winner == GameState.firstTeam ? 2 : 4);
	}

	// The aim's frame: x the tip's, y the launch angle (25..85) the tip's height on the pitch gives,
	// as the aim's Shot.height; the FlightGuide starts its flights at that angle.
	public final Frame createTarget(Vector2 tip, int scale) {
		pendingCount++;
		Frame f = new Frame();
		f.position.set(tip.x, Shot.getPitchAngle(cue.getPitchArea(), tip.y, scale));
		f.step = scale;
		return f;
	}

	/**
	 * Actors 0 the batsman, 1 the bowler, 2 the fielders: whether they take input and whether they
	 * are drawn; activate makes one the actor the camera follows.
	 */
	public final void setEnabled(int actor, boolean on) {
		enabled[actor] = on;
	}

	public final void setVisible(int actor, boolean on) {
		shown[actor] = on;
	}

	public final void activate(int actor) {
		activeActor = actor;
		enabled[actor] = true;
		shown[actor] = true;
	}

	/**
	 * The ball back in the bowler's hand and the figures in their places for the next ball.
	 */
	public final void resetBalls() {
		flight.reset();
		trail.reset();
		ball.scale = 1;
		pitch.refresh();
		// 2 the fielders, 3 the striker, 4 the non-striker.
		resetActor(2);
		resetActor(3);
		resetActor(4);
	}

	/**
	 * The aiming mark back on the spot of the last ball.
	 */
	public final void resetCue() {
		marker.offset.reset();
		marker.placed = false;
		marker.update();
	}

	/**
	 * The view back on the pitch once the ball is dead; dtSec is the time since.
	 */
	public final void resetPlay(int dtSec) {
		if (play == PLAY_DEAD) {
			camera.focus.copyFrom(camera.anchor);
			camera.follow();
		}
	}

	/**
	 * Per frame: the trail records the ball's path, and once it is hit the camera follows it.
	 */
	public final void updateFrame() {
		if (flight.moving && play != PLAY_IDLE) {
			Vector2 at = ball.getPosition();
			trail.addPoint(at.x, at.y, flight.getHeight());
			if (ball.scale == 2) {
				// Focus is relative to origin, like camera.anchor; only a hit ball (scale 2) pulls
				// the view.
				camera.focus.set(at.x - origin.x, at.y - origin.y);
			}
		}
		camera.follow();
		// The threshold of 3 matches follow's >> 2, which can leave a gap of up to 3 in place.
		ball.scrolling = MathUtil.abs(camera.focus.x - camera.anchor.x - camera.offset.x) > 3
				|| MathUtil.abs(camera.focus.y - camera.anchor.y - camera.offset.y) > 3;
	}

	/**
	 * What the last ball came to: 7 a wicket, else the runs off the bat.
	 */
	public final int getAction() {
		return action;
	}

	/**
	 * The ball's sprite, sequence step, to where the ball is.
	 */
	public final void moveBall(int step) {
		if (ball.entity.isReady()) {
			Vector2 at = ball.getPosition();
			ball.entity.setOffsetXY(step, at.x - camera.offset.x, at.y - camera.offset.y);
		}
	}

	public final void updateBall(int dtSec, long dtMs) {
		if (ball.entity.isReady()) {
			ball.entity.advanceTime(dtMs, 0);
		}
	}

	public final void updateBatter(int dtSec, long dtMs) {
		if (batsman.animator.isReady()) {
			batsman.update(dtSec, dtMs, new Vector2());
		}
	}

	/**
	 * Keeps the view on the ground: no farther from the pitch than the boundary.
	 */
	public final void checkBounds() {
		Vector2 edge = BallFlight.projectPoint(ground(BOUNDARY, BOUNDARY));
		Vector2 v = camera.offset;
		int limitX = MathUtil.abs(edge.x);
		int limitY = MathUtil.abs(edge.y);
		// The same limit both ways on each axis, taken from the projected corner (140, 140).
		v.x = v.x < -limitX ? -limitX : v.x > limitX ? limitX : v.x;
		v.y = v.y < -limitY ? -limitY : v.y > limitY ? limitY : v.y;
	}

	/**
	 * The batsman's figure in the box of batterSize's size at (x, y), for the screens between
	 * balls; the figure stands on the box's bottom edge.
	 */
	public final void drawBatter(int x, int y) {
		if (batsman.animator.isReady()) {
			Rect size = batsman.animator.getFrameInfo(0);
			if (size != null) {
				// Kept, so the fallback box has the last frame's size.
				batterSize.set(size.width, size.height);
			}
			batsman.placeWithOffset(0, 0, x + (batterSize.x >> 1), y + batterSize.y);
			batsman.animator.render(0);
		} else {
			Rect r = new Rect();
			r.set(x, y, batterSize.x, batterSize.y);
			GameState.graphics.drawRect(r, 0xFFFFFFFF, true);
		}
	}

	/**
	 * Puts a figure back in its place: 3 the striker at his crease, 4 the non-striker at the
	 * bowler's end, any other the fielders.
	 */
	public final void resetActor(int actor) {
		if (actor == 3 || actor == 4) {
			PlayerController p = actor == 3 ? batsman : nonStriker;
			// The non-striker stands 4 to the left at the bowler's end.
			Vector2 at = BallFlight.projectPoint(ground(actor == 3 ? 0 : -4, actor == 3 ? 0 : PITCH));
			if (p.animator.isReady()) {
				p.placeWithOffset(0, 0, origin.x + at.x, origin.y + at.y);
			}
			return;
		}
		for (int i = 0; i < players.length; i++) {
			Vector2 p = BallFlight.projectPoint(ground(fielders[i].x, fielders[i].y));
			// players[i] follows fielders[i]: 0 the keeper, 1 the bowler.
			players[i].position.set(origin.x + p.x, origin.y + p.y);
		}
	}

	/**
	 * Turns the view to a figure and starts its animation step there.
	 */
	public final void focusPanel(Player p, int step) {
		camera.focus.set(p.position.x - origin.x, p.position.y - origin.y);
		if (p.animator.isReady()) {
			p.placeWithOffset(0, step, p.position.x, p.position.y);
		}
	}

	/**
	 * Layer 0 the fielding side behind the batsman, 1 the batsman, the ball and its trail.
	 */
	public final void drawLayer(int layer) {
		PixelCanvas canvas = GameState.graphics;
		Vector2 view = camera.offset;
		Rect r = new Rect();
		if (layer == 0) {
			if (!shown[2]) {
				return;
			}
			for (int i = 0; i < players.length; i++) {
				Player p = players[i];
				r.set(p.position.x - view.x - (p.width >> 1), p.position.y - view.y - p.height, p.width, p.height);
				canvas.drawRect(r, i == highlight ? 0xFFFFFF00 : 0xFF2040C0, true);
			}
			return;
		}
		if (shown[0]) {
			r.set(origin.x + pitch.startPos.x - view.x - 6, origin.y + pitch.startPos.y - view.y - 20, 12, 20);
			canvas.drawRect(r, 0xFFFFFFFF, true);
		}
		trail.draw(canvas, view.x, view.y, 0xFFE3E3E3);
		if (flight.visible) {
			Vector2 at = ball.getPosition();
			// One pixel larger per 40 of height: at 80 up the ball is 5 wide.
			int size = 3 + flight.getHeight() / 40;
			// The shadow is drawn getHeight below the ball.
			r.set(at.x - view.x - 1, at.y - view.y + flight.getHeight() - 1, 3, 2);
			canvas.drawRect(r, 0xFF000000, true);
			r.set(at.x - view.x - (size >> 1), at.y - view.y - (size >> 1), size, size);
			canvas.drawRect(r, 0xFFC00000, true);
		}
	}

	/**
	 * As the screen does with its own: on a pause the sprite images are dropped, on leaving
	 * everything is released. The other figures share the batsman's art.
	 */
	public final void onHide(boolean pausing) {
		Animator[] a = { ball.entity, marker.sprite, cue.sprite, effects.sprite, hud.leftIcon, hud.rightIcon, batsman.animator };
		for (int i = 0; i < a.length; i++) {
			if (pausing) {
				a[i].clearSprites();
			} else {
				a[i].release();
			}
		}
	}

	/**
	 * Reloads the art, on a resume only the sprite sheets (the animations are kept), else
	 * everything, and lays the ground out on the screen. The ball and its impact 3072/3073, the
	 * marks 16384/16385, the side icons 30720/30723 and the figures 14336/14337, shared by every
	 * figure.
	 */
	public final void onShow(boolean resuming) {
		if (resuming) {
			ball.entity.setupSingle(3073);
			marker.sprite.setupSingle(16385);
			cue.sprite.setupSingle(16385);
			effects.sprite.setupSingle(3073);
			hud.leftIcon.setupSingle(30723);
			hud.rightIcon.setupSingle(30723);
			batsman.animator.setupSingle(14337);
			// After the batsman's art is set up, since the others take his sprites.
			nonStriker.animator.replaceSprites(batsman.animator);
			for (int i = 0; i < players.length; i++) {
				players[i].animator.replaceSprites(batsman.animator);
			}
		} else {
			ball.entity.load(3072, 3073);
			marker.sprite.load(16384, 16385);
			cue.sprite.load(16384, 16385);
			effects.sprite.load(3072, 3073);
			hud.leftIcon.load(30720, 30723);
			hud.rightIcon.load(30720, 30723);
			batsman.animator.load(14336, 14337);
			nonStriker.animator.copyFrom(batsman.animator);
			for (int i = 0; i < players.length; i++) {
				players[i].animator.copyFrom(batsman.animator);
			}
		}
		// Before resetBalls, since pitch.refresh measures from origin.
		origin.set(GameState.screenWidth >> 1, GameState.screenHeight >> 1);
		table.corner.set(0, GameState.screenHeight);
		hud.reset();
		resetBalls();
	}
}
