package unnamed;

/**
 * One cell of a sprite sheet: its source position and size.
 */
public final class SpriteRegion {
	public int srcX;
	public int srcY;
	public int width;
	public int height;

	public SpriteRegion(short srcX, short srcY, short width, short height) {
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
	}
}
