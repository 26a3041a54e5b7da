/*
 * setUp runs once per JVM and is synchronized: the first call turns on AWT headless mode, builds
 * an EmulatorContext serving a no-UI display component, J2SE input, display and fonts, and
 * resources from the test classpath, then registers and initialises a J2SEDevice. Later calls
 * return at once.
 */
package unnamed;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator's default device without a window, as org.microemu.app.Headless sets it up, so
 * lcdui fonts, images and canvases work in the tests.
 */
final class Lcdui {
	/**
	 * Set only after init returns, so a call that throws leaves it false and the next call tries
	 * again.
	 */
	private static boolean ready;

	static synchronized void setUp() {
		if (ready) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent component = new NoUiDisplayComponent();
			private final InputMethod input = new J2SEInputMethod();
			// The display is handed the context itself, so it is built as a field of the anonymous
			// class.
			private final DeviceDisplay display = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return component;
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return display;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				// Resolved against this class: a name without a leading slash is looked up in
				// package unnamed on the test classpath.
				return Lcdui.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				// Every platform request is refused by returning false.
				return false;
			}
		};
		J2SEDevice device = new J2SEDevice();
		DeviceFactory.setDevice(device);
		device.init(context);
		ready = true;
	}
}
