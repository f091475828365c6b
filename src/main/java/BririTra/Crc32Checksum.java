/*
 * CRC-32 (the ZIP polynomial) over java.util.zip.CRC32, with the value as an int and updates of
 * no bytes (such as the -1 of an end of stream) ignored.
 */
package BririTra;

import java.util.zip.CRC32;

class Crc32Checksum {

  private final CRC32 crc = new CRC32();

  void update(byte[] buf, int off, int len) {
    if (len > 0)
      crc.update(buf, off, len);
  }

  int getValue() {
    return (int) crc.getValue();
  }
}
