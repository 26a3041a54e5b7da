package unnamed;

/**
 * How the text view lays its text out: anchor is the TextFont anchor of the text (8 from the
 * top left, 32 centred across, 2 centred down), then the scroll bar's width (0 none) and colours,
 * and whether a border is drawn round the text. titleVisible is kept for the callers, which turn it
 * off; the view draws no title.
 */
public final class TextLayout {
	/**
	 * 0 of the width means the scroll bar is not drawn and the whole area goes to the text.
	 */
	public int anchor = 8;
	public int scrollBarWidth;
	public int scrollBarColor;
	public int scrollTrackColor;
	public boolean titleVisible;
	public boolean borderVisible;
}
