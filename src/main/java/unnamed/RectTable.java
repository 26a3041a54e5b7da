package unnamed;

/**
 * Holds a table of integer rectangles; each entry is read as {x, y, width, height}.
 */
public final class RectTable {
    public int [][] rects;
}
