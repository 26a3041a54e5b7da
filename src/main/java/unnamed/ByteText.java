package unnamed;

/**
 * Byte-string helpers for the screens' text buffers, which end at the first 0 byte.
 */
public final class ByteText {
	public static int textLength(byte[] text) {
		int n = 0;
		// Stops at the array's end too, so a buffer with no 0 byte gives its full length.
		while (n < text.length && text[n] != 0) {
			n++;
		}
		return n;
	}
}
