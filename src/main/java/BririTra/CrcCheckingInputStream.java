/*
 * Wraps a stream so that only bulk reads and skip work. When verification is on, every chunk read
 * is fed into a checksum that close compares with the expected value.
 */
package BririTra;

import java.io.IOException;
import java.io.InputStream;

class CrcCheckingInputStream extends InputStream {
    InputStream source;
    Crc32Checksum crc;
    int expectedCrc;

    public CrcCheckingInputStream(InputStream source, int expectedCrc, boolean verify) {
        this.source = source;
        // Without verification, crc stays null and close only closes the source.
        if (verify) {
            this.crc = new Crc32Checksum();
            this.expectedCrc = expectedCrc;
        }

    }

    @Override
    public int available() throws IOException {
        throw new IOException("Method not supported");
    }

    @Override
    public int read() throws IOException {
        throw new IOException("Method not supported");
    }

    @Override
    public long skip(long count) throws IOException {
        // While verifying, skipped bytes are read through this stream so that they reach the checksum.
        return this.crc == null ? this.source.skip(count) : super.skip(count);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.source.read(buffer, offset, length);
        if (this.crc != null) {
            this.crc.update(buffer, offset, read);
        }

        return read;
    }

    // The checksum is verified once the stream is closed.
    @Override
    public void close() throws IOException {
        this.source.close();
        // The source is closed before the check, so it is closed even when error 127 is thrown.
        if (this.crc != null && this.expectedCrc != this.crc.getValue()) {
            throw new ErrorCodeException(127, "The CRC checksum is incorrect.");
        }
    }
}
