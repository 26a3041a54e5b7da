package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Static access to the resources by packed id, (file << 10) | entry. Each id is one file in the
 * jar, /res/ followed by the id in decimal.
 */
public final class ResourceLoader {
	/**
	 * At most one stream is open at a time, because stream() closes the previous one first.
	 */
	private static InputStream open;

	private static InputStream stream(int id) {
		// This also closes any stream handed out earlier by openStream.
		release();
		open = ResourceLoader.class.getResourceAsStream("/res/" + id);
		return open;
	}

	/**
	 * The whole resource, or null when there is none.
	 */
	public static byte[] load(int id) {
		InputStream in = stream(id);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// The loop stops at -1 at the end of the stream, and also on a read of 0 bytes.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException ex) {
			return null;
		} finally {
			// Runs on every exit, so load never leaves a stream open.
			release();
		}
	}

	public static Image loadImage(int id) {
		byte[] data = load(id);
		return data == null ? null : Image.createImage(data, 0, data.length);
	}

	/**
	 * The stream stays open until release().
	 */
	public static DataInputStream openStream(int id) {
		InputStream in = stream(id);
		return in == null ? null : new DataInputStream(in);
	}

	public static void release() {
		if (open != null) {
			try {
				open.close();
			} catch (IOException ex) {
			}
			open = null;
		}
	}
}
