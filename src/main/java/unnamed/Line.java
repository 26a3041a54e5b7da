package unnamed;

/**
 * A 2-D line through two points, held as a*x + b*y = c.
 */
public final class Line {
	public int a, b, c;

	public final void set(Vector2 p, Vector2 q) {
		a = q.y - p.y;
		b = p.x - q.x;
		// c is taken from p, and q satisfies the same equation.
		c = a * p.x + b * p.y;
	}

	/**
	 * The point where the two lines cross, rounded to whole units; parallel lines give the origin.
	 */
	public static Vector2 intersect(Line l1, Line l2) {
		// The products are taken in long so large coordinates do not overflow int.
		long det = (long) l1.a * l2.b - (long) l2.a * l1.b;
		if (det == 0L) {
			return new Vector2();
		}
		long x = (long) l2.b * l1.c - (long) l1.b * l2.c;
		long y = (long) l1.a * l2.c - (long) l2.a * l1.c;
		// Long division truncates toward zero. For example, -7 / 2 gives -3.
		return new Vector2((int) (x / det), (int) (y / det));
	}
}
