package unnamed;

public final class Player extends PlayerController {
	public Player(GameState data) {
		gameData = data;
		position = new Vector2();
		velocity = new Vector2();
	}

	/**
	 * Both position and velocity are set from the first two arguments; posX is stored apart from
	 * position.
	 */
	public final void reset(int velocityX, int velocityY, int posX, int slot) {
		position.x = velocityX;
		position.y = velocityY;
		velocity.x = velocityX;
		velocity.y = velocityY;
		timer = 0;
		this.posX = posX;
		this.slot = slot;
		autoRelease = true;
	}

	/**
	 * Places the board for this slot at the current position and restarts timer and step.
	 */
	public final void place2(int posX, int slot) {
		this.posX = posX;
		this.slot = slot;
		board.startAnimation(posX, slot, position.x, position.y);
		timer = 0;
		step = 0;
	}

	/**
	 * Once the board finishes this slot, the player is re-placed at the board's current point.
	 */
	public final void update(long state) {
		board.advanceTime(state, slot);
		if (board.isFinished(slot)) {
			placeWithOffset(posX, slot, currentPoint().x, currentPoint().y);
		}
	}

	public int timer;
	public static int totalTime = 0;
	public int step;
	public static int maxStep = 0;
	public static boolean paused = false;
	public static int speedLimit = 25;
	public int width;
	public int height;
	public Vector2 position;
	public Vector2 velocity;
	{ width = 12; height = 20; timer = 0; step = 0; }
}
