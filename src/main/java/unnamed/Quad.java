package unnamed;

/**
 * points[4] always repeats points[0] so edge i runs from points[i] to points[i+1]. center is the
 * intersection of the two diagonals.
 */
public final class Quad {
	public Vector2[] points = new Vector2[5];
	public Vector2 center;

	public Quad() {

		for (int i = 0; i < 5; i++)
			points[i] = new Vector2();
		center = new Vector2();

		reset();
	}

	public final void copyFrom(Quad quad) {

		for (int i = 4; i >= 0; i--)
			points[i].copyFrom(quad.points[i]);

		center.copyFrom(quad.center);
	}

	public final void setPoints(Vector2 p0, Vector2 p1, Vector2 p2, Vector2 p3) {
		reset();

		points[0].copyFrom(p0);
		points[1].copyFrom(p1);
		points[2].copyFrom(p2);
		points[3].copyFrom(p3);
		points[4].copyFrom(p0);

		center = computeCenter();
	}

	public final void reset() {

		for (int i = 4; i >= 0; i--)
			points[i].reset();

		center.reset();
	}

	public final void moveBy(Vector2 off) {

		for (int i = 4; i >= 0; i--)
			points[i].add(off);

		center.add(off);
	}

	public final void shiftBy(Vector2 off) {

		for (int i = 4; i >= 0; i--)
			points[i].subtract(off);

		center.subtract(off);
	}

	/**
	 * Scales all five points, the closing point too, but not the center.
	 */
	public final void multiply(Vector2 scale) {
		for (int i = 4; i >= 0; i--)
			points[i].multiply(scale);
	}

	private static int cross(Vector2 i, Vector2 j, Vector2 k)
	{
		return ((j.x - i.x)*(k.y - i.y) - (k.x - i.x) * (j.y - i.y));
	}
	
	/**
	 * Winding-number test over the four edges: an upward crossing with the point on the left
	 * counts +1, and a downward crossing with the point on the right counts -1. A point is inside
	 * when the total is nonzero, so the point order matters only for the sign.
	 */
	public final boolean containsPoint(Vector2 vertex) {
		int wn = 0;
		int i = 0;
	
		for (i = 0; i < 4; i++)
		{
			if (points[i].y <= vertex.y)
			{
				if (points[i + 1].y > vertex.y)
					if (cross(points[i], points[i + 1], vertex) > 0)
						wn++;
			}
			else
			{
				if (points[i + 1].y <= vertex.y)
					if (cross(points[i], points[i + 1], vertex) < 0)
						wn--;
			}
		}
	
		if (wn == 0)
			return false;
	
		return true;
	}

	/**
	 * Moves each corner away from the center by a fixed-point fraction of its offset, which scales
	 * the quad about its center. The closing point and the center are then rebuilt.
	 */
	public final void scaleAboutCenter(int direction) {
		int degrees = FixedMath.multiply(direction, 41);
		Vector2 vertex = new Vector2();

		for (int i = 3; i >= 0; i--) {
			vertex.copyFrom(points[i]);
			vertex.subtract(center);

			vertex.x = FixedMath.roundToInt(vertex.x * degrees);
			vertex.y = FixedMath.roundToInt(vertex.y * degrees);

			points[i].add(vertex);
		}

		// close the polygon again
		points[4].copyFrom(points[0]);

		center = computeCenter();
	}

	/**
	 * This assumes points 0 and 2, and 1 and 3, are opposite corners.
	 */
	private Vector2 computeCenter() {
		Line diagonal02 = new Line();
		Line diagonal13 = new Line();

		diagonal02.set(points[0], points[2]);
		diagonal13.set(points[1], points[3]);
		
		return Line.intersect(diagonal02, diagonal13);
	}
}
