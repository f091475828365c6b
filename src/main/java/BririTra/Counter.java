/*
 * Growable byte buffer: bytes are appended at the end and clear empties it. Text goes in and out
 * as UTF-8, except asString and set(String,int), which keep one char per byte.
 */
package BririTra;

public class Counter {

  byte[] data = new byte[64];
  int length;

  public void clear() {
    length = 0;
  }

  public void append(byte[] bytes) {
    if (length + bytes.length > data.length) {
      data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, length + bytes.length));
    }
    System.arraycopy(bytes, 0, data, length, bytes.length);
    length += bytes.length;
  }

  public void reset() { clear(); }
  public int length() { return length; }
  public int size() { return length; }
  public byte[] getBytes() { return java.util.Arrays.copyOf(data, length); }
  public byte[] toByteArray() { return getBytes(); }
  public String getString() { return new String(data, 0, length, java.nio.charset.StandardCharsets.UTF_8); }
  public String asString() { return new String(data, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1); }
  public byte[] bytesFrom(int pos) { return java.util.Arrays.copyOfRange(data, pos, length); }
  public boolean contentEquals(String s) { return getString().equals(s); }
  public void set(byte[] bytes, int len) { clear(); append(bytes, len); }
  public void set(String s) { setString(s); }
  public void set(String s, int len) { set(s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), len); }
  public void setBytes(byte[] bytes) { set(bytes, bytes.length); }
  public void setBytes(byte[] bytes, int len) { set(bytes, len); }
  public void setString(String s) { clear(); append(s); }
  public void setText(String s) { setString(s); }
  public void append(byte b) { append(new byte[] {b}); }
  /** The number as decimal text. */
  public void append(int n) { append(Integer.toString(n)); }
  public void appendNumber(long n) { append(Long.toString(n)); }
  public void append(byte[] bytes, int len) { append(bytes, 0, len); }
  public void appendBytes(byte[] bytes, int len) { append(bytes, 0, len); }
  public void append(byte[] bytes, int off, int len) { append(java.util.Arrays.copyOfRange(bytes, off, off + len)); }
  public void append(String s) { if (s != null) append(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
  public void put(int pos, byte b) { data[pos] = b; }
  public void removeFront(int n) { System.arraycopy(data, n, data, 0, length - n); length -= n; }
  public void copyFrom(Counter other) { set(other.data, other.length); }
  /** Replaces the Base64 text held with the bytes it stands for. */
  public void decode() { setBytes(java.util.Base64.getMimeDecoder().decode(getBytes())); }
  /** The bytes as UTF-8 text. */
  public String getName() { return getString(); }
}
