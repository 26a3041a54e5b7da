package unnamed;

/**
 * One entry of a MenuManager row: a text id (-1 none, -2 raw bytes in data), its measured width,
 * the state it leads to (-1 none) and where it was laid out.
 */
public final class ItemSlot {
	public int itemId;
	public int width;
	public int actionId;
	public byte[] data;
	public int x;
	public int y;

	public ItemSlot() {
		reset();
	}

	/**
	 * Puts back the "none" markers, so a reused slot keeps no text, data or action from its last
	 * use.
	 */
	public final void reset() {
		itemId = -1;
		width = 0;
		actionId = -1;
		data = null;
		x = 0;
		y = 0;
	}
}
