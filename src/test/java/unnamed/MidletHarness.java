package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Default.CricketMidlet;

/**
 * Starts the real MIDlet in MicroEmulator's Headless host in this JVM and plays it with key and
 * pointer events. MicroEmulator is one per process: one test a class, one class a JVM (surefire
 * reuseForks false).
 */
public abstract class MidletHarness {
	/**
	 * Negative codes for the device's cursor, fire and soft keys, passed as they are to
	 * keyPressed.
	 */
	static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** MicroEmulator's record stores: "memory" in this start, or "file" (under user.home) for a restart to find. */
	static String rms = "memory";

	interface Condition {
		boolean holds() throws Exception;
	}

	static void start() throws Exception {
		// --usesystemclassloader loads the game in this loader, so the tests read the same static
		// fields the MIDlet writes.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "400", "--propertiesjad",
				"target/CricketMidlet.jad", "--rms", rms, "Default.CricketMidlet" });
		waitFor("the game loaded", () -> GameCanvas.started && scheduler().getCurrent() == 0, 10000);
	}

	/** Starts and waits for the sound question, cutting the two 3 s splash screens short. */
	static LoadingScene toQuestion() throws Exception {
		start();
		LoadingScene loading = (LoadingScene) scene(0);
		waitFor("the sound question", () -> {
			// Forced on every poll, so each timed phase ends on its next update.
			loading.elapsed = 3000L;
			return "Yes".equals(SoftKeyOverlay.leftLabel);
		}, 5000);
		return loading;
	}

	/** Answers the sound question and leaves the title for the main menu. */
	static MenuScreen toMenu(int answer) throws Exception {
		LoadingScene loading = toQuestion();
		press(answer);
		waitFor("the title", () -> loading.phase == 3, 3000);
		press(FIRE);
		// Slot 1 current and loading done: only then do the menus take keys.
		waitFor("the main menu", () -> scheduler().getCurrent() == 1 && !GameCanvas.loading, 3000);
		return (MenuScreen) scene(1);
	}

	/**
	 * Ends the MIDlet and starts it anew, as a phone does: the test class's static method runs in
	 * a class loader of its own, with new copies of the game's, the emulator's and the harness's
	 * classes, so nothing of the last start is left but the record stores in files. The method
	 * gets the values.
	 */
	static void restart(Class<?> test, String method, int[] values) throws Throwable {
		// Destroyed first so the old game loop stops before the new copy starts.
		midlet().destroyApp(true);
		String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[path.length];
		for (int i = 0; i < path.length; i++)
			urls[i] = new File(path[i]).toURI().toURL();
		ClassLoader fresh = new URLClassLoader(urls, MidletHarness.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// java and JUnit classes come from the parent, so asserts and their failures are
				// shared with the running test.
				if (name.startsWith("java.") || name.startsWith("org.junit."))
					return super.loadClass(name, resolve);
				// Child first: every other class is loaded anew from the class path, falling back
				// to the parent only for what it cannot find.
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Method run = fresh.loadClass(test.getName()).getDeclaredMethod(method, int[].class);
		run.setAccessible(true);
		try {
			run.invoke(null, values);
		} catch (InvocationTargetException e) {
			// Rethrows the test method's own failure, so JUnit reports the assertion and not the
			// reflection wrapper.
			throw e.getCause();
		}
	}

	static MIDletAccess midlet() {
		return MIDletBridge.getMIDletAccess(CricketMidlet.instance);
	}

	static Scheduler scheduler() {
		return GameCanvas.getInstance().sceneManager;
	}

	static Object field(Class<?> type, String name, Object owner) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static Object scene(int slot) throws Exception {
		return ((Object[]) field(Scheduler.class, "slots", scheduler()))[slot];
	}

	/** The id of the item selected in the menu's present state. */
	static int selected(MenuScreen menus) {
		return menus.menu.itemSlots[menus.menu.rowSlots[MenuScreen.currentState].index].itemId;
	}

	/** How many pixels of the game's frame in the box are not black. */
	static int lit(int x, int y, int w, int h) throws Exception {
		int[] pixels = (int[]) field(PixelCanvas.class, "pixels", GameState.graphics);
		int n = 0;
		for (int j = y; j < y + h; j++)
			for (int i = x; i < x + w; i++)
				if ((pixels[j * GameState.screenWidth + i] & 0xffffff) != 0) n++;
		return n;
	}

	static void press(int... keys) throws Exception {
		DisplayAccess display = midlet().getDisplayAccess();
		for (int i = 0; i < keys.length; i++) {
			display.keyPressed(keys[i]);
			display.keyReleased(keys[i]);
			// 150 ms between keys gives the game loop time to handle each one.
			Thread.sleep(150);
		}
	}

	/** Presses, then releases after 100 ms, the middle of a rectangle {x, y, w, h}. */
	static void touch(int[] r) throws Exception {
		midlet().getDisplayAccess().pointerPressed(r[0] + r[2] / 2, r[1] + r[3] / 2);
		Thread.sleep(100);
		midlet().getDisplayAccess().pointerReleased(r[0] + r[2] / 2, r[1] + r[3] / 2);
		Thread.sleep(150);
	}

	/** The timeout is tripled, so a machine under load still passes. */
	static void waitFor(String what, Condition condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + 3 * timeoutMs;
		while (!condition.holds()) {
			// Fails once the tripled deadline passes; polls every 20 ms until then.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
