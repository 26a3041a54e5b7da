package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas with the game loop: a thread calls updateFrame() and repaints, and
 * paint(g) hands the frame to render(g). Keys become the scenes' event codes.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {
	private final MIDlet owner;

	private Thread loop;

	/**
	 * running and paused are volatile because the loop thread reads them while lifecycle calls
	 * write them from another thread.
	 */
	private volatile boolean running;

	private volatile boolean paused;

	private boolean relaying;

	public BaseCanvas(MIDlet owner) {
		this.owner = owner;
		setFullScreenMode(true);
	}

	public abstract void updateFrame();

	public abstract void render(Graphics g);

	public void run() {
		while (running) {
			if (!paused) {
				updateFrame();
				repaint();
				// serviceRepaints returns only after the pending paint is done, so render never
				// overlaps the next updateFrame of this loop.
				serviceRepaints();
			}
			Thread.yield();
			// A paused loop still runs but only sleeps, polling every 50 ms instead of 10 ms. An
			// interrupt just cuts the sleep short, and only running ends the loop.
			try {
				Thread.sleep(paused ? 50L : 10L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public final void paint(Graphics g) {
		render(g);
	}

	/**
	 * Asks for a repaint; the loop paints it after the frame. It does not wait for the paint, so a
	 * scene may call it while a paint is under way.
	 */
	public final void refresh() {
		repaint();
	}

	/**
	 * The subclass's commands: 0 creates the game's context (first showing), 1 pauses, 2 resumes,
	 * 3 saves; handleLifecycle and relayout send 1 to 3.
	 */
	public void handleCommand(int command) {
	}

	/**
	 * 1 pauses, 2 resumes, 3 ends the loop and tells the MIDlet it is destroyed; each is also
	 * handed on as the command of the same number (1 pause, 2 resume, 3 save).
	 */
	public final void handleLifecycle(int code) {
		if (code == 1) {
			handleCommand(1);
			paused = true;
		} else if (code == 2) {
			paused = false;
			handleCommand(2);
		} else if (code == 3) {
			handleCommand(3);
			running = false;
			owner.notifyDestroyed();
		}
	}

	/**
	 * The first showing creates the game's context (command 0) and starts the loop.
	 */
	public void showNotify() {
		paused = false;
		// The thread is created once. After code 3 stops it, loop stays non-null, so showNotify
		// never starts another.
		if (loop == null) {
			handleCommand(0);
			running = true;
			loop = new Thread(this);
			loop.start();
		}
	}

	public void hideNotify() {
		paused = true;
	}

	/**
	 * Called at the start of every frame, before the subclass's own work: while a relayout is
	 * under way the size is taken anew, so it settles on the last size.
	 */
	public void prepareFrame() {
		if (relaying) {
			GameState.screenWidth = getWidth();
			GameState.lastHeight = getHeight();
		}
	}

	/**
	 * 1 when the size starts to change: the size is taken and the game paused (command 1). 2 when
	 * it settles: the screen and the frame buffer take that size and the game resumes (command 2).
	 */
	public void relayout(int stage) {
		if (stage == 1) {
			relaying = true;
			GameState.screenWidth = getWidth();
			GameState.lastHeight = getHeight();
			handleCommand(1);
		} else if (stage == 2) {
			relaying = false;
			GameState.screenHeight = GameState.lastHeight;
			GameState.screenRect.set(0, 0, GameState.screenWidth, GameState.screenHeight);
			// A new frame buffer is made at the settled size, replacing the old one.
			GameState.graphics = new PixelCanvas(GameState.screenWidth, GameState.screenHeight);
			GameState.setTextBox(GameState.font, GameState.screenRect);
			handleCommand(2);
		}
	}

	/**
	 * Once the game is loaded, the screen is laid out for its present size.
	 */
	public void onStarted() {
		relayout(1);
		relayout(2);
	}

	public static Image createImage(int[] rgb, int w, int h, boolean alpha) {
		return Image.createRGBImage(rgb, w, h, alpha);
	}

	/**
	 * Keypad digits are 16 + the digit, the soft keys 27 (left) and 29 (right), the rest the
	 * game action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8).
	 */
	public final int toEvent(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 16 + keyCode - KEY_NUM0;
		}
		if (keyCode == -6) {
			return 27;
		}
		if (keyCode == -7) {
			return 29;
		}
		try {
			// getGameAction throws IllegalArgumentException for an invalid key code. The 0
			// returned then means no event, which keyPressed and keyReleased drop.
			return getGameAction(keyCode);
		} catch (IllegalArgumentException ex) {
			return 0;
		}
	}

	protected void keyPressed(int keyCode) {
		int event = toEvent(keyCode);
		// Keys arriving before Entity.scheduler is set are dropped.
		if (event != 0 && Entity.scheduler != null) {
			Entity.scheduler.setFlag(event);
		}
	}

	protected void keyReleased(int keyCode) {
		int event = toEvent(keyCode);
		if (event != 0 && Entity.scheduler != null) {
			Entity.scheduler.clearFlag(event);
		}
	}
}
