package unnamed;

public final class Stats {
	public int time, speed, height, width;
	public boolean flipped;
	
	public Stats() {
		reset();
	}

	public final void reset() {
		time = speed = height = width = 0;
		flipped = false;
	}
	public final void set(int time, int height, int speed, int width) {
		this.time = time;
		this.speed = speed;
		this.height = height;
		this.width = width;
	}
	
	/**
	 * The shot before the gauges: a speed (the line gauge's stop) and width (the pace gauge's
	 * frame) that no gauge reaches, so the user's gauges run till select.
	 */
	public final void init(int speed, int height, int time, int width) {
		set(time, height, speed, width);
	}

	public final void copyFrom(Stats cpy) {
		time = cpy.time;
		speed = cpy.speed;
		height = cpy.height;
		width = cpy.width;
		flipped = cpy.flipped;
	}
	
	// -------------------------------
	// Static methods
	// -------------------------------
	public static int getStepOffset(int step, int case1) {
		if (case1 == 1)
		{
			switch(step)
			{
				case 0: return 35;
				case 1: return 20;
				case 3: return -20;
				case 4: return -35;
			}
		}
		else
		{
			switch(step)
			{
				case 0: return 25;
				case 1: return 10;
				case 3: return -10;
				case 4: return -25;
			}
		}
		
		return 0;
	}
	/**
	 * The slope is 819 when step is 1 and 1434 otherwise, capped at 36864. For example, jump 10
	 * with step 2 gives 12288 + 14340 = 26628.
	 */
	public static int getClampedLevel(int jump, int step) {
		int value = 0;

		if (step == 1)
			value = 12288 + 819 * jump;
		else
			value = 12288 + 1434 * jump;

		
		if (value > 36864)
			value = 36864;
		
		return value;
	}
	/**
	 * Ranges from 25 up to a cap of 85. The divisor is top + height, which must not be zero.
	 */
	public static int getDamage(Rect rectAvailable, int level, int fullcount) {
		int value = 0;
		
		int calc1 = 0, calc2 = 0;
		calc1 = FixedMath.toFixed(level) /  (rectAvailable.top + rectAvailable.height);
		

		if (fullcount == 1)
			value = 25 + FixedMath.roundToInt(35 * calc1);
		else
			value = 25 + FixedMath.roundToInt(30 * calc1);
		
		if (value > 85)
			value = 85;
		
		return value;
	}
	/**
	 * Computes the square root of 2000 / sin(2j) in fixed point. A j that makes the sine zero
	 * divides by zero.
	 */
	public static int getLogValue(int j) {
		final int length = 2000;
		int value = 0;
		
		value = FixedMath.divide(FixedMath.toFixed(length), FixedMath.sin(FixedMath.toFixed(j << 1)));
		value = FixedMath.sqrt((long) value);

		return FixedMath.roundToInt(value);
	}
}
