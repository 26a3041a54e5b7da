/*
 * Reads bytes from one source chosen by sourceType: an in-memory ByteBufferSource (1), an
 * InputStream (2), or another ByteStreamReader it forwards to (3), with 0 meaning closed. The open
 * methods set source, sourceType and length, then return whatever the onOpened hook returns, so
 * subclasses can parse the data as soon as it is attached. read, seek and available each dispatch
 * on sourceType. readByte, readShort and readInt build values on top of read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ByteStreamReader {
	/**
	 * 0 closed, 1 buffer, 2 stream, 3 chained reader; for 0 every dispatch switch does nothing or
	 * returns 0.
	 */
	private byte sourceType = 0;

	public Object source = null;

	/**
	 * Total byte count of the source at open time; seek treats it as the end position.
	 */
	public int length = 0;

	/**
	 * A missing or empty resource returns false and leaves the current source in place; unlike
	 * openBytes, this does not call close first. ResourceLoader.release runs only after the bytes
	 * are kept.
	 */
	public final boolean openResource( int resName,  Object attr) {
		byte[] bytes;
		if ((bytes = ResourceLoader.load(resName)) == null
				|| bytes.length <= 0) {
			return false;
		}
		this.source = new ByteBufferSource(this);
		((ByteBufferSource) this.source).data = bytes;
		((ByteBufferSource) this.source).position = 0;
		this.sourceType = 1;
		this.length = bytes.length;
		ResourceLoader.release();
		return onOpened(attr);
	}

	/**
	 * close runs first, so a null or empty array leaves the reader closed and returns false. The
	 * array is kept by reference, not copied.
	 */
	public final boolean openBytes( byte[] bytes,  Object attr) {
		close();
		if (bytes == null || bytes.length <= 0) {
			return false;
		}
		this.source = new ByteBufferSource(this);
		((ByteBufferSource) this.source).data = bytes;
		((ByteBufferSource) this.source).position = 0;
		this.sourceType = 1;
		this.length = bytes.length;
		return onOpened(attr);
	}

	/**
	 * length is copied from the inner reader when opened, and later reads and seeks move that
	 * shared inner reader.
	 */
	public final boolean openChained( ByteStreamReader source,  Object attr) {
		close();
		if (source != null) {
			this.sourceType = 3;
			this.source = source;
			this.length = source.length;
			return onOpened(attr);
		}
		return false;
	}

	public final int available() {
		switch (this.sourceType) {
		case 1:
			// Remaining bytes, e.g. a 100-byte array at position 40 gives 60; an IOException in
			// the stream case breaks out and returns 0.
			return ((ByteBufferSource) this.source).data.length
					- ((ByteBufferSource) this.source).position;
		case 2:
			try {
				return ((InputStream) this.source).available();
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		case 3:
			return ((ByteStreamReader) this.source).available();
		}
		return 0;
	}

	/**
	 * Fields are reset even when closing the stream throws, so the reader always ends closed.
	 */
	public final void close() {
		try {
			switch (this.sourceType) {
			case 1:
				((ByteBufferSource) this.source).data = null;
				break;
			case 2:
				((InputStream) this.source).close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.sourceType = 0;
		this.source = null;
		this.length = 0;
	}

	public boolean onOpened( Object attr) {
		return true;
	}

	/**
	 * Always fills buf from index 0. Buffer case: with 10 bytes left, len 4 copies 4 and returns
	 * 4; len 16 copies 10 and returns 10; at the end it copies nothing and returns 0. The stream
	 * case returns InputStream.read's result, -1 at end of stream, or 0 after an IOException.
	 */
	public final int read( byte[] buf, int len) {
		int lengthToRead = 0;
		switch (this.sourceType) {
		case 1:
			if ((lengthToRead = ((ByteBufferSource) this.source).data.length - ((ByteBufferSource) this.source).position) > len) {
				lengthToRead = len;
			} else {
				len = lengthToRead;
			}
			System.arraycopy(((ByteBufferSource) this.source).data,
					((ByteBufferSource) this.source).position, buf, 0, len);
			// The position advances only by the bytes actually copied.
			if (lengthToRead > 0) {
				((ByteBufferSource) this.source).position += lengthToRead;
			}
			break;
		case 2:
			try {
				lengthToRead = ((InputStream) this.source).read(buf, 0, len);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			lengthToRead = ((ByteStreamReader) this.source).read(buf, len);
			break;
		}
		return lengthToRead;
	}

	/**
	 * Mode 0 is from the start, 1 from the end, 2 from the current position. Buffer, length 100:
	 * mode 0 offset 150 clamps to 100; mode 1 offset -30 gives 70, while 0, positive or -100 and
	 * below give 100; mode 2 from 40 with offset 20 gives 60, clamped at 100.
	 */
	public final void seek( int mode,  int offset) {
		switch (this.sourceType) {
		case 1:
			switch (mode) {
			case 0:
				((ByteBufferSource) this.source).position = this.length > offset ? offset
						: this.length;
				break;
			case 1:
				if (offset >= 0 || -offset >= this.length) {
					((ByteBufferSource) this.source).position = this.length;
				}  else {
					((ByteBufferSource) this.source).position = this.length
							+ offset;
				}
				break;
			case 2:
				((ByteBufferSource) this.source).position = this.length > ((ByteBufferSource) this.source).position
						+ offset ? ((ByteBufferSource) this.source).position
						+ offset
						: this.length;
				break;
			}
			break;
		// The stream cases treat reset's mark as the stream start. Mode 0 acts only when marks are
		// supported. In mode 2 a negative offset becomes absolute: length 100 with 60 available
		// means position 40, so offset -10 resets and skips 30.
		case 2:
			try {
				switch (mode) {
				case 0:
					if (((InputStream) this.source).markSupported()) {
						((InputStream) this.source).reset();
						((InputStream) this.source).skip(offset);
					}
					break;
				case 1:
					((InputStream) this.source).reset();
					if (offset >= 0 || -offset >= this.length) {
						((InputStream) this.source).skip(this.length);
					} else {
						((InputStream) this.source)
								.skip(this.length + offset);
					}
					break;
				case 2:
					if (offset < 0) {
						offset += this.length
								- ((InputStream) this.source).available();
						((InputStream) this.source).reset();
					}
					((InputStream) this.source).skip(offset);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			((ByteStreamReader) this.source).seek(mode, offset);
			break;
		}
	}

	/**
	 * A read that copies nothing leaves the returned byte at 0.
	 */
	public final byte readByte() {
		byte[] b8 = new byte[1];
		read(b8, 1);
		return b8[0];
	}

	// Little-endian 16-bit value.
	public final short readShort() {
		// The first byte read is the low one, so 0x34 then 0x12 gives 0x1234. The cast keeps the
		// sign, so 0xFF, 0xFF gives -1.
		int low = readByte() & 0xFF;
		return (short) (low | (readByte() & 0xFF) << 8);
	}

	// Little-endian 32-bit value.
	public final int readInt() {
		// Bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678.
		int value = readByte() & 0xFF;
		value |= (readByte() & 0xFF) << 8;
		value |= (readByte() & 0xFF) << 16;
		value |= (readByte() & 0xFF) << 24;
		return value;
	}
}
