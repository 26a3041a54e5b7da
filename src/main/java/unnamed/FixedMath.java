/*
 * Signed fixed-point arithmetic with precisionBits fractional bits, 12 by default, so one is 4096
 * and toFixed(3) is 12288. setPrecision derives the shared static constants once in the static
 * initializer, and every operation reads them. Constants are written for 16 fractional bits and
 * shifted right by shiftDelta to match the current precision. sin and cos take fixed-point
 * degrees, and atan returns fixed-point degrees.
 */
package unnamed;

public abstract class FixedMath {
	/**
	 * Assigning this directly does not recompute one, half, pi or the other derived values; only
	 * the private setPrecision does.
	 */
	public static int precisionBits = 12;

	private static int digitCount;

	public static int one;

	public static int half;

	private static int scale10;

	private static int shiftDelta;

	private static int degreesPerRadian;

	public static int pi;

	static {
		setPrecision(precisionBits);
	}

	private static void setPrecision(int precision) {
		// Precisions outside 0..16 are ignored and the old constants stay.
		if (precision > 16 || precision < 0) {
			return;
		}
		precisionBits = precision;
		one = 1 << precisionBits;
		half = one >> 1;
		shiftDelta = 16 - precisionBits;
		// 205887/65536 is about 3.14159, so at 12 bits pi becomes 12867; degreesPerRadian likewise
		// becomes about 57.3 in fixed point.
		pi = 205887 >> shiftDelta;
		degreesPerRadian = 3754936 >> shiftDelta;
		digitCount = 0;
		scale10 = 1;
		int remaining = one;
		// digitCount counts the decimal digits of one and scale10 is ten to that power, e.g. one
		// 4096 gives 4 and 10000.
		while (remaining != 0) {
			remaining /= 10;
			digitCount++;
			scale10 *= 10;
		}
	}

	public static int toFixed( int integerValue) {
		return integerValue << precisionBits;
	}

	/**
	 * The fraction is padded or cut to digitCount digits, then scaled. At 12 bits, "1.5" gives
	 * fraction "5000", frac 5001, and 4096 + 5001*4096/10000 = 6144. A leading '-' is skipped and
	 * the result negated. An empty string throws from charAt.
	 */
	public static int parse( String value) {
		int start = 0;
		if (value.charAt(0) == '-') {
			start = 1;
		}
		// With no dot, "-1" plus the 1 added when frac is computed gives a zero fraction.
		String fractionStr = "-1";
		int dot;
		if ((dot = value.indexOf('.')) >= 0) {
			for (fractionStr = value
					.substring(dot + 1, value.length()); fractionStr.length() < digitCount; fractionStr = new StringBuffer(
					fractionStr).append("0").toString()) {
				;
			}
			if (fractionStr.length() > digitCount) {
				fractionStr = fractionStr.substring(0, digitCount);
			}
		} else {
			dot = value.length();
		}
		long whole = 0L;
		if (start != dot) {
			whole = Long.parseLong(value.substring(start, dot));
		}
		long frac = Long.parseLong(fractionStr) + 1L;
		long result = (whole << precisionBits) + (frac << precisionBits)
				/ scale10;
		if (start == 1) {
			result = -result;
		}
		return (int) result;
	}

	public static int roundToInt( int z) {
		// Rounds half up: 6144 (1.5) gives 2, and -6144 (-1.5) gives -1.
		return z + half >> precisionBits;
	}

	/**
	 * Remainder of x over m, always in [0, m) for a positive m.
	 */
	public static int mod( int x,  int m) {
		int r = x % m;
		return r < 0 ? r + m : r;
	}

	public static int multiply( int x,  int y) {
		// The long product avoids 32-bit overflow: 6144 * 8192 + 2048, shifted right 12, gives
		// 12288, so 1.5 * 2.0 = 3.0.
		return (int) ((long) x * y + half >> precisionBits);
	}

	public static int divide( int x,  int y) {
		// 12288 shifted left 12, plus 2048, divided by 8192 gives 6144, so 3.0 / 2.0 = 1.5. A zero
		// y throws ArithmeticException.
		return (int) ((((long) x << precisionBits) + half) / y);
	}

	/**
	 * Sixteen fixed Newton steps on x scaled by one. For 4.0 (16384), z is 67110912, the start is
	 * 10240, and the steps settle near 8192, which is 2.0.
	 */
	public static int sqrt( long x) {
		if (x < 0L) {
			throw new ArithmeticException("Bad Input");
		}
		if (x == 0L) {
			return 0;
		}
		long z = (x << precisionBits) + half;
		long lastDiff = x + one >> 1;
		for (int i = 0; i < 16; i++) {
			lastDiff = (lastDiff + z / lastDiff) >> 1;
		}
		if (lastDiff < 0L) {
			throw new ArithmeticException("Overflow");
		}
		return (int) lastDiff;
	}

	public static int sin(int a) {
		int fullCircle;
		int degrees;
		if ((degrees = a % (fullCircle = 360 << precisionBits)) < 0) {
			degrees += fullCircle;
		}
		// Folds into [-90, 90] degrees: 150 becomes 30, 240 becomes -60, 300 becomes -60. Dividing
		// by 90 then gives a fraction of a quarter turn, e.g. 30 degrees gives about 1365 (0.333).
		int a2 = degrees <= 90 << precisionBits ? degrees
				: degrees <= 270 << precisionBits ? (180 << precisionBits)
						- degrees : -(fullCircle - degrees);
		return quadraticSin(a2 / 90);
	}

	// Odd polynomial approximation of sine; the input is the angle as a fraction of a quarter turn.
	private static int quadraticSin(int a)
	{
		int a2 = a * a + half >> precisionBits;
		int poly = (-286 >> shiftDelta) * a2 + half >> precisionBits;
		poly = (poly + (5209 >> shiftDelta)) * a2 + half >> precisionBits;
		poly = (poly - (42331 >> shiftDelta)) * a2 + half >> precisionBits;
		return (poly + (102944 >> shiftDelta)) * a + half >> precisionBits;
	}
	
	public static int cos(int a) {
		// Cosine is sine shifted by a quarter turn.
		return sin(a + (90 << precisionBits));
	}

	// Arcsine approximation: pi/2 - sqrt(1 - y) * poly(y), result in fixed-point radians.
	private static int asin(long y) {
		boolean negate = false;
		if (y < 0L) {
			negate = true;
			y = -y;
		}
		// Magnitudes above one throw; y is a fixed-point value.
		if (y > one) {
			throw new ArithmeticException("Bad Input");
		}
		long poly = (567 >> shiftDelta) * y + half >> precisionBits;
		poly = (poly - (2343 >> shiftDelta)) * y + half >> precisionBits;
		poly = (poly + (5549 >> shiftDelta)) * y + half >> precisionBits;
		poly = (poly - (14033 >> shiftDelta)) * y + half >> precisionBits;
		poly += 102943 >> shiftDelta;
		long s1 = sqrt(one - y);
		long result = (pi >> 1) - (poly * s1 + half >> precisionBits);
		return (int) (negate ? -result : result);
	}

	/**
	 * Computes asin(y / sqrt(1 + y*y)) in radians, then converts to degrees, so y = one (4096)
	 * gives about 45 degrees in fixed point.
	 */
	public static int atan(long y) {
		long y2 = (y * y + half >> precisionBits);
		long s1 = sqrt(one + y2);
		int z = (int) (((y << precisionBits) + half) / s1);
		return (int) ((long) asin(z) * degreesPerRadian + half >> precisionBits);
	}
}
