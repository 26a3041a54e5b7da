package unnamed;

public abstract class Entity {
	/**
	 * Each entity gets its own default Settings.
	 */
	public Entity() { settings = new Settings(); }
	public void init() { }
	public void onEvent(int event) { }
	public void onFocus(boolean hasFocus) { }
	public void onVisibility(boolean visible) { }
	public void onUpdate() { }
	public void onPaint() { }
	
	/**
	 * Does nothing while no scheduler is registered; listener and data are shared by all entities.
	 */
	public static void sendEvent(int event, boolean deferred) {
		if (listener != null) {
			listener.requestSwitchDeferred(event, deferred);
		}
	}
	
	public static Object getData() {
		return data;
	}
	
	public static Scheduler listener;
	public static Object data;
	public Settings settings;
	public boolean visible = true;
	public int state = 0;
}
