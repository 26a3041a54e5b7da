package unnamed;

/**
 * One delivery's length, line, pitch and pace, and whether it turns.
 */
public final class Shot {
	public int length, line, pitch, pace;
	public boolean turning;
	
	public Shot() {
		reset();
	}

	public final void reset() {
		length = line = pitch = pace = 0;
		turning = false;
	}
	/**
	 * The parameter order is length, pitch, line, pace, unlike init's line, pitch, length, pace.
	 * set leaves turning as it was.
	 */
	public final void set(int length, int pitch, int line, int pace) {
		this.length = length;
		this.line = line;
		this.pitch = pitch;
		this.pace = pace;
	}
	
	/**
	 * The shot before the gauges: a line (the line gauge's stop) and pace (the pace gauge's
	 * frame) that no gauge reaches, so the user's gauges run till select.
	 */
	public final void init(int line, int pitch, int length, int pace) {
		set(length, pitch, line, pace);
	}

	/**
	 * Unlike set, this also copies turning.
	 */
	public final void copyFrom(Shot cpy) {
		length = cpy.length;
		line = cpy.line;
		pitch = cpy.pitch;
		pace = cpy.pace;
		turning = cpy.turning;
	}
	
	// -------------------------------
	// Static methods
	// -------------------------------
	public static int getStepOffset(int step, int scale) {
		// Step 2 and any other value give 0. Scale 1 spreads the steps wider: 35 and 20, against
		// 25 and 10.
		if (scale == 1)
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
	 * The slope is 819 when scale is 1 and 1434 otherwise, capped at 36864. For example, frame 10
	 * with scale 2 gives 12288 + 14340 = 26628.
	 */
	public static int getPace(int frame, int scale) {
		int value;

		if (scale == 1)
			value = 12288 + 819 * frame;
		else
			value = 12288 + 1434 * frame;

		
		// Scale 1 first reaches the cap at frame 31; frame 30 gives 36858. Other scales first
		// reach it at frame 18.
		if (value > 36864)
			value = 36864;
		
		return value;
	}
	/**
	 * Ranges from 25 up to a cap of 85. The divisor is top + height, which must not be zero.
	 */
	public static int getPitchAngle(Rect area, int y, int scale) {
		int value;
		
		int calc1 = FixedMath.toFixed(y) /  (area.top + area.height);
		

		if (scale == 1)
			value = 25 + FixedMath.roundToInt(35 * calc1);
		else
			value = 25 + FixedMath.roundToInt(30 * calc1);
		
		if (value > 85)
			value = 85;
		
		return value;
	}
	/**
	 * Computes the square root of 2000 / sin(2 pitch) in fixed point. A pitch that makes the sine zero
	 * divides by zero.
	 */
	public static int getLength(int pitch) {
		final int distance = 2000;
		int value = FixedMath.divide(FixedMath.toFixed(distance), FixedMath.sin(FixedMath.toFixed(pitch << 1)));
		value = FixedMath.sqrt(value);

		return FixedMath.roundToInt(value);
	}
}
