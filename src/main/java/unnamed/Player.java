package unnamed;

public final class Player extends PlayerController {
	public Player(GameState data) {
		gameData = data;
		position = new Vector2();
		velocity = new Vector2();
	}

	/**
	 * Both position and velocity are set from the first two arguments; the finish mode is stored apart from
	 * position.
	 */
	public final void reset(int x, int y, int finishMode, int slot) {
		position.x = x;
		position.y = y;
		velocity.x = x;
		velocity.y = y;
		timer = 0;
		this.finishMode = finishMode;
		this.slot = slot;
		autoDraw = true;
	}

	/**
	 * Places the animator for this slot at the current position and restarts timer and step.
	 */
	public final void place2(int posX, int slot) {
		this.finishMode = posX;
		this.slot = slot;
		animator.startAnimation(posX, slot, position.x, position.y);
		timer = 0;
		step = 0;
	}

	/**
	 * Once the animator finishes this slot, the player is re-placed at the animator's current point.
	 */
	public final void update(long time) {
		animator.advanceTime(time, slot);
		if (animator.isFinished(slot)) {
			placeWithOffset(finishMode, slot, currentPoint().x, currentPoint().y);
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
