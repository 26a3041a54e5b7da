package unnamed;

/**
 * Grid description for a level; cells holds the tiles.
 */
public final class LevelData {
	public int rows;
	public int cols;
	public int tileSize;
	public int offsetX;
	public int offsetY;
	public int kind;
	public Cell[] cells;
}
