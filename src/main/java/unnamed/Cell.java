package unnamed;

/**
 * One tile of a level grid, holding its position, value, blocked flag and code.
 */
public final class Cell {
	public int x;
	public int y;
	public int value;
	public boolean blocked;
	public byte code;
}
