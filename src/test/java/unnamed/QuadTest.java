/*
 * Builds quads from four integer corners and tests containsPoint for both winding orders. It then
 * checks that moveBy shifts the covered area and the centre together.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuadTest {
	private static Quad quad(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3) {
		Quad q = new Quad();
		q.setPoints(new Vector2(x0, y0), new Vector2(x1, y1), new Vector2(x2, y2), new Vector2(x3, y3));
		return q;
	}

	private static boolean in(Quad q, int x, int y) {
		return q.containsPoint(new Vector2(x, y));
	}

	@Test
	public void containsPointInsideAndOutside() {
		Quad square = quad(0, 0, 10, 0, 10, 10, 0, 10);
		assertTrue(in(square, 5, 5));
		assertFalse(in(square, 15, 5));
		assertFalse(in(square, 5, -1));
		// A diamond given in the other winding order.
		Quad diamond = quad(0, -10, -10, 0, 0, 10, 10, 0);
		// The diamond holds points with abs x plus abs y up to 10: 4 and 4 sum to 8, inside; 6 and
		// 6 sum to 12, outside.
		assertTrue(in(diamond, 4, 4));
		assertFalse(in(diamond, 6, 6));
	}

	@Test
	public void movedQuadContainsPointsAtItsNewPlace() {
		Quad q = quad(0, 0, 20, 0, 20, 10, 0, 10);
		// The centre of a 20 by 10 box at the origin is (10, 5); moving by (100, 50) takes it to
		// (110, 55), leaving (10, 5) outside.
		assertEquals(10, q.center.x);
		assertEquals(5, q.center.y);
		q.moveBy(new Vector2(100, 50));
		assertTrue(in(q, 110, 55));
		assertFalse(in(q, 10, 5));
		assertEquals(110, q.center.x);
		assertEquals(55, q.center.y);
	}
}
