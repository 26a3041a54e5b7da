/*
 * Holds the byte array and read position behind an in-memory ByteStreamReader source.
 */
package unnamed;

public final class ByteBufferSource {
  public byte[] data;
  
  public int position;
  
  ByteBufferSource(ByteStreamReader parent) {}
}
