package unnamed;

public final class ImageHeader {
	public int version,
		columns,
		rows;
	public LevelData[] tiles;
}
