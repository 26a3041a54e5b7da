package unnamed;

/**
 * How the text view draws its text: the font id and the text and background colours.
 */
public final class TextStyle {
	public byte font;
	public int foreground = -16777216;
	public int background = -1;

	/**
	 * Copies every field, so a field added to TextStyle must be added here too.
	 */
	public final void copyTo(TextStyle other) {
		other.font = font;
		other.foreground = foreground;
		other.background = background;
	}

	/**
	 * Copies other into this, the reverse of copyTo.
	 */
	public final void copyFrom(TextStyle other) {
		other.copyTo(this);
	}
}
