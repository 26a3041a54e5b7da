package unnamed;

/**
 * The ball's trail: the points of the latest segment, oldest first. A full trail drops its oldest
 * point for each new one.
 */
public final class PathRecorder {
	/**
	 * -1 makes the first start call with any other id begin a new segment.
	 */
	public int id = -1;
	public int count;
	public int[] xs = new int[16];
	public int[] ys = new int[16];
	public int[] zs = new int[16];

	/**
	 * A new id starts a new segment; the same id keeps the points recorded so far.
	 */
	public final void start(int id, int x, int y, int z) {
		if (id != this.id) {
			this.id = id;
			count = 0;
			addPoint(x, y, z);
		}
	}

	public final void addPoint(int x, int y, int z) {
		// A full trail shifts every point down one slot, dropping the oldest, so it never holds
		// more than 16 points.
		if (count == xs.length) {
			for (int i = 1; i < count; i++) {
				xs[i - 1] = xs[i];
				ys[i - 1] = ys[i];
				zs[i - 1] = zs[i];
			}
			count--;
		}
		xs[count] = x;
		ys[count] = y;
		zs[count] = z;
		count++;
	}

	/**
	 * Draws the trail as dots projected onto the screen, lifted by their height.
	 */
	public final void draw(PixelCanvas canvas, int offsetX, int offsetY, int color) {
		Rect r = new Rect();
		for (int i = 0; i < count; i++) {
			// A 2 by 2 dot around the point. Height z is subtracted from y, so higher points show
			// further up.
			r.set(xs[i] - offsetX - 1, ys[i] - zs[i] - offsetY - 1, 2, 2);
			canvas.drawRect(r, color, true);
		}
	}

	public final void reset() {
		id = -1;
		count = 0;
	}
}
