package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the animation files: big-endian values from the stream ResourceLoader.openStream gives.
 * At end of data or on a stream error 0 is returned.
 */
public final class DataReader {
	public static byte readByte(DataInputStream in) {
		try {
			// A failed or cut-short read gives 0 rather than an exception, so a truncated file
			// reads as zeros.
			return in.readByte();
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * High byte first; a stream ending after one byte also gives 0.
	 */
	public static short readShort(DataInputStream in) {
		try {
			return in.readShort();
		} catch (IOException e) {
			return 0;
		}
	}
}
