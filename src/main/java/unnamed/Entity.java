package unnamed;

public abstract class Entity {
	/**
	 * Each entity gets its own default Settings.
	 */
	public Entity() { settings = new Settings(); }
	public void dispose() { }
	public void onEvent(int event) { }
	public void onHide(boolean pausing) { }
	public void onShow(boolean resuming) { }
	public void onUpdate() { }
	public void onTimer() { }
	
	/**
	 * Does nothing while no scheduler is registered; scheduler and data are shared by all entities.
	 */
	public static void switchTo(int target, boolean startTimer) {
		if (scheduler != null) {
			scheduler.requestSwitch(target, startTimer);
		}
	}
	
	public static Object getData() {
		return data;
	}
	
	public static Scheduler scheduler;
	public static Object data;
	public Settings settings;
	public boolean visible = true;
	public int state = 0;
}
