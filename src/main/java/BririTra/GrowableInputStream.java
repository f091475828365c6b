/*
 * In-memory stream that reads bytes one at a time from a position, while write places new data at
 * that same position and grows the buffer as needed. Consumed bytes are dropped once more than
 * 65536 have been read.
 */
package BririTra;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream over a byte buffer that grows as data is written into it.
 */
class GrowableInputStream extends InputStream {
    int position = 0;
    byte[] buffer = null;

    /**
     * Creates the stream over the given initial buffer.
     */
    public GrowableInputStream(byte[] data) {
        buffer = data;
    }

    /**
     * write data into the buffer at the current read position
     *
     * @param data data to write into the buffer
     * @param from offset
     * @param len length to write
     */
    public void write(byte[] data, int from, int len) {
        if (len + position > buffer.length) {
            byte[] tmp = new byte[buffer.length];
            System.arraycopy(buffer, 0, tmp, 0, buffer.length);
            // Example: with buffer length 10, position 4 and len 8, 12 bytes are needed, so a
            // 12-byte buffer is made, old content is kept and the data lands at 4 to 11. Position
            // is not advanced, so that data is read next.
            buffer = new byte[len + position];
            System.arraycopy(tmp, 0, buffer, 0, tmp.length);
        }
        System.arraycopy(data, from, buffer, position, len);
    }

    /**
     * reads a byte out of the buffer
     *
     * @return data from the buffer
     */
    @Override
    public int read() {
        // Example: position 65537 in a 70000-byte buffer leaves a 4463-byte buffer with position
        // 0.
        if (position > 65536) {
            byte[] tmp = new byte[buffer.length - position];
            System.arraycopy(buffer, position, tmp, 0, buffer.length - position);
            buffer = tmp;
            position = 0;
        }
        return (position < buffer.length) ? buffer[position++] & 0xff : -1;
    }

    /**
     * reads bytes into the whole array
     *
     * @return number of bytes read
     */
    @Override
    public int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    /**
     * reads bytes out of the buffer
     *
     * @return number of bytes read
     */
    @Override
    public int read(byte[] buf, int offset, int len) throws IOException {
        int count = 0;
        int b = -1;
        while (count < len) {
            if ((b = read()) == -1) {
                break;
            }
            // A null buf skips the bytes while still consuming and counting them; the count is 0
            // when no data remains.
            if (buf != null) {
                buf[offset + count] = (byte)b;
            }
            count++;
        }
        return count;
    }
}
