/*
 * Loads and saves the game's record in numbered slots, and packs values into that record through
 * shared static buffers. A caller first points readBuffer or writeBuffer at an array and sets
 * readPos or writePos. It then calls the read methods in the same order the writes were made, and
 * each call advances its position by the bytes it takes. Ints are little-endian, booleans take one
 * byte, and strings take a 2-byte length and then one byte per character. Each slot's record store
 * keeps its data as record 1.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static serializer for the save record: values are read from readBuffer at readPos and written
 * to writeBuffer at writePos, little-endian. Each slot is one record store holding one record.
 */
public final class RecordIO {
	public static int readPos;

	public static int writePos;

	public static byte[] readBuffer;

	public static byte[] writeBuffer;

	private static String storeName(int slot) {
		return "save" + slot;
	}

	/**
	 * The slot's record, or null when there is none.
	 */
	public static byte[] loadRecord(int slot) {
		// Opening with create set to false turns a missing slot into a RecordStoreException, which
		// returns null just as an empty store does; finally closes whatever store was opened.
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(storeName(slot), false);
			return store.getNumRecords() > 0 ? store.getRecord(1) : null;
		} catch (RecordStoreException ex) {
			return null;
		} finally {
			close(store);
		}
	}

	public static void saveRecord(int slot, byte[] data) {
		RecordStore store = null;
		try {
			// The store is created on the first save, and later saves overwrite record 1 in place.
			// Any RecordStoreException is dropped, so the caller gets no sign when nothing was
			// written.
			store = RecordStore.openRecordStore(storeName(slot), true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (RecordStoreException ex) {
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException ex) {
			}
		}
	}

	public static int readInt() {
		int v = 0;
		for (int i = 0; i < 4; i++) {
			// Byte i fills bits 8i to 8i+7, so the bytes 01 02 00 00 read as 0x0201, which is 513.
			v |= (readBuffer[readPos++] & 0xff) << (i << 3);
		}
		return v;
	}

	public static void writeInt(int v) {
		for (int i = 0; i < 4; i++) {
			writeBuffer[writePos++] = (byte) (v >> (i << 3));
		}
	}

	public static byte readByte() {
		return readBuffer[readPos++];
	}

	public static void writeByte(byte v) {
		writeBuffer[writePos++] = v;
	}

	public static boolean readBoolean() {
		return readByte() != 0;
	}

	public static void writeBoolean(boolean v) {
		writeByte((byte) (v ? 1 : 0));
	}

	/**
	 * A 2-byte length, then one byte a character.
	 */
	public static String readString() {
		// The length is low byte first, the same order writeString uses.
		int length = (readBuffer[readPos++] & 0xff) | ((readBuffer[readPos++] & 0xff) << 8);
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (readBuffer[readPos++] & 0xff);
		}
		return new String(chars);
	}

	public static void writeString(String s) {
		int length = s.length();
		// The length takes two bytes, low byte first, and each character keeps only its low 8
		// bits.
		writeBuffer[writePos++] = (byte) length;
		writeBuffer[writePos++] = (byte) (length >> 8);
		for (int i = 0; i < length; i++) {
			writeBuffer[writePos++] = (byte) s.charAt(i);
		}
	}
}
