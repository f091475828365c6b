/*
 * Counts the bytes that pass through a wrapped stream and reports progress to a sink as a
 * percentage scaled between fromPercent and toPercent of a known total size. Each read adds to the
 * position. Once the position has moved more than one percentage step since the last report, the
 * new percentage is computed and sent while holding a lock object supplied by the caller.
 */
package BririTra;

import java.io.IOException;
import java.io.InputStream;

// Wraps a stream and reports the percentage read to a progress sink
class ProgressInputStream
        extends InputStream {

    // wrapped stream
    private InputStream actualStream;
    private long fileSize;
    private int fromPercent;
    private int toPercent;
    private long percentageChange;
    private long filePos = 0;
    private long lastPos = 0;
    private Object locker;

    private ProgressSink sink;

    // constructor
    ProgressInputStream(InputStream stream, long fileSize, int fromPercent, int toPercent, ProgressSink sink, Object locker) {
        this.actualStream = stream;
        this.fileSize = fileSize;
        this.fromPercent = fromPercent;
        this.toPercent = toPercent;
        this.sink = sink;
        this.locker = locker;
        // Bytes per percentage step. Example: a size of 1000 and a range of 10 to 60 give 1000 /
        // 50 = 20 bytes; an empty or inverted range uses a fixed step of 1000000 bytes.
        this.percentageChange = toPercent > fromPercent ? this.fileSize / (toPercent - fromPercent) : 1000000;
    }

    private void changeFilepos(int plus) {
        filePos = filePos + plus;
        if (filePos - lastPos > percentageChange) {
            synchronized (locker) {
                if (this.fileSize != 0) {
                    // With the numbers above, position 21 gives 10 + 21 * 50 / 1000 = 11. A size
                    // of zero skips the report but still moves lastPos.
                    int percent = fromPercent + (int) (filePos * (toPercent - fromPercent) / fileSize);
                    sink.setProgress(percent);  // report progress percentage
                }
                lastPos = filePos;
            }
        }
    }

    // reads bytes from wrapped input stream
    @Override
    public int read() throws IOException {
        int i = actualStream.read();
        changeFilepos(i < 0 ? 0 : 1);
        return i;
    }

    // reads bytes from wrapped input stream
    @Override
    public int read(byte[] buffer) throws IOException {
        int i = actualStream.read(buffer);
        changeFilepos(Math.max(i, 0));
        return i;
    }

    // reads bytes from wrapped input stream
    @Override
    public int read(byte[] buffer, int start, int len) throws IOException {
        int i = actualStream.read(buffer, start, len);
        changeFilepos(Math.max(i, 0));
        return i;
    }

    // skips bytes from wrapped input stream
    @Override
    public long skip(long n) throws IOException {
        long i = actualStream.skip(n);
        // Advances the position by the count actually skipped and never triggers a progress report.
        filePos = filePos + i;
        return i;
    }

    // closes wrapped input stream
    @Override
    public void close() throws IOException {
        actualStream.close();
    }
}// ProgressInputStream
