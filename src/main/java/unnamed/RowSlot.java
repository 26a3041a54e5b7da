package unnamed;

/**
 * What MenuManager keeps for one menu state: the selected item, the item count, the title (a text id,
 * -2 raw bytes in data), the body (-1 none, -2 the text view, else a text id), the states for
 * Select and Back, and the soft-key label ids.
 */
public final class RowSlot {
	public int index;
	public int count;
	public byte[] data;
	public int headerTextId;
	public int headerWidth;
	public int bodyTextId;
	public int leftLabelId;
	public int rightLabelId;
	public int actionId;
	public int backStateId;

	public RowSlot() {
		reset();
	}

	/**
	 * -1 marks every id as unset. Clearing data keeps one state's raw title bytes out of the next
	 * state.
	 */
	public final void reset() {
		index = 0;
		count = 0;
		data = null;
		headerTextId = -1;
		headerWidth = 0;
		bodyTextId = -1;
		leftLabelId = -1;
		rightLabelId = -1;
		actionId = -1;
		backStateId = -1;
	}
}
