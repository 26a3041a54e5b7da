/*
 * Tests 12-bit fixed-point arithmetic, where 4096 is 1.0: parsing decimal strings, rounding back
 * to int, multiply and divide whose intermediates exceed an int, square root and its two error
 * messages, sine and cosine of fixed-point degrees, and arctangent returning degrees.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class FixedMathTest {
	private static final int ONE = 4096;

	@Test
	public void convertsToAndFromFixedPoint() {
		// 1.5 × 4096 = 6144; ".5" needs no leading digit and gives 2048.
		assertEquals(6144, FixedMath.parse("1.5"));
		assertEquals(-2048, FixedMath.parse("-0.5"));
		assertEquals(8192, FixedMath.parse("2"));
		assertEquals(2048, FixedMath.parse(".5"));
		// Digits past the precision are cut off: this is pi at 12 bits.
		assertEquals(FixedMath.pi, FixedMath.parse("3.14159"));
		assertEquals(-8192, FixedMath.toFixed(-2));
		// 6144 is exactly 1.5 and rounds to 2, 6143 is just below and gives 1; -6145 is just past
		// -1.5 and gives -2.
		assertEquals(2, FixedMath.roundToInt(6144));
		assertEquals(1, FixedMath.roundToInt(6143));
		assertEquals(-2, FixedMath.roundToInt(-6145));
	}

	@Test
	public void multipliesAndDividesInSixtyFourBits() {
		assertEquals(-12288, FixedMath.multiply(-6144, 8192));
		// 300 is 1228800 raw, and 1228800 squared is about 1.5 × 10^12, far past an int, so this
		// only holds if the product is kept in a long before scaling back.
		assertEquals(FixedMath.toFixed(90000),
				FixedMath.multiply(FixedMath.toFixed(300), FixedMath.toFixed(300)));
		assertEquals(6144, FixedMath.divide(12288, 8192));
		// 4096 / 3 = 1365.33, truncated to 1365.
		assertEquals(1365, FixedMath.divide(ONE, 3 * ONE));
		// 100000 is 409600000 raw; scaling it up by 12 bits for the division needs more than 32
		// bits.
		assertEquals(FixedMath.toFixed(25000),
				FixedMath.divide(FixedMath.toFixed(100000), FixedMath.toFixed(4)));
	}

	@Test(expected = ArithmeticException.class)
	public void divideByZeroThrows() {
		FixedMath.divide(ONE, 0);
	}

	@Test
	public void sqrtAndItsErrors() {
		assertEquals(0, FixedMath.sqrt(0));
		assertEquals(3 * ONE, FixedMath.sqrt(9 * ONE));
		// √2 × 4096 ≈ 5792.6, truncated to 5792.
		assertEquals(5792, FixedMath.sqrt(2 * ONE));
		assertSqrtThrows(-1, "Bad Input");
		// The widened argument no longer fits in a long.
		assertSqrtThrows(Long.MAX_VALUE, "Overflow");
	}

	private static void assertSqrtThrows(long x, String message) {
		try {
			FixedMath.sqrt(x);
			fail("sqrt(" + x + ") returned");
		} catch (ArithmeticException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void sinAndCosFollowTheCircleInDegrees() {
		for (int d = -360; d <= 720; d++) {
			double r = Math.toRadians(d);
			// d << 12 makes whole degrees fixed-point; the loop spans negative angles and beyond
			// one turn, within 2 raw units.
			assertEquals("sin " + d, ONE * Math.sin(r), FixedMath.sin(d << 12), 2);
			assertEquals("cos " + d, ONE * Math.cos(r), FixedMath.cos(d << 12), 2);
		}
	}

	@Test
	public void atanGivesDegrees() {
		assertEquals(0, FixedMath.atan(0));
		assertEquals(-FixedMath.atan(ONE), FixedMath.atan(-ONE));
		for (int y = -10 * ONE; y <= 10 * ONE; y += 7) {
			double degrees = Math.toDegrees(Math.atan(y / (double) ONE));
			// The tolerance of ONE / 4 is a quarter degree; y steps by 7 raw units over -10 to 10.
			assertEquals("atan " + y, ONE * degrees, FixedMath.atan(y), ONE / 4);
		}
	}
}
