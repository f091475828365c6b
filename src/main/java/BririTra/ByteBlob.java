/*
 * Read-only java.sql.Blob over an in-memory byte array. Length, whole-array streams and 1-based
 * range reads work, while search, write and truncate calls throw an SQLException built by
 * ConnectionHelper. Ranged reads go through checkRange, which turns the JDBC 1-based position into
 * an array offset.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

class ByteBlob implements Blob
{
    private byte[] data = null;

    public ByteBlob(byte[] data)
    {
        // The array reference is stored as given by the caller.
        this.data = data;
    }

    public long  length()
        throws SQLException

    {
        return data.length;
    }

    public byte[] getBytes(long pos, int length)
        throws SQLException

    {
        checkRange(pos, length);

        byte[] buffer = new byte[length];
        // pos is 1-based, so pos 1 with length 3 copies data[0] through data[2].
        System.arraycopy(data, (int)pos-1, buffer, 0, length);
        return buffer;
    }

    public InputStream getBinaryStream()
        throws SQLException

    {
        // Streams the whole array, whatever range was read before.
        return new ByteArrayInputStream(data);
    }

    public long  position(byte[] pattern, long start)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("position() is not supported.");
    }

    public long  position(Blob blob, long start)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("position() is not supported.");
    }

    public int setBytes(long pos, byte[] bytes)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("setBytes() is not supported.");
    }

    public int setBytes(long pos, byte[] bytes, int offset, int length)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("setBytes() is not supported.");
    }

    public OutputStream setBinaryStream(long pos)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("setBinaryStream() is not supported.");
    }

    public void truncate(long length)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("truncate() is not supported.");
    }

    /**
     * Has no effect; the array stays readable after free.
     */
    public void free()
        throws SQLException

    {

    }

    public InputStream getBinaryStream(long pos, long length)
        throws SQLException

    {
        checkRange(pos, length);
        return new ByteArrayInputStream(data, (int)pos-1, (int)length);
    }

    private void checkRange(long pos, long length)
        throws SQLException

    {
        // On a 4-byte array, pos 1 gives beg 0, which passes, while pos 5 gives beg 4 and pos 0
        // gives -1, and both of those throw.
        int beg = (int)pos-1;

        if (beg < 0 || beg >= data.length)
        {
            throw ConnectionHelper.createSqlException(
                StringUtils.format("{0} out of range: The '{1}' must be between {2} and {3}.", "Index", "pos", 1, length()));
        }

        // On a 4-byte array, beg 2 with length 3 reaches 5, which is past 4, so this throws; a
        // zero length always passes this test.
        if (beg+length > data.length)
        {
            throw ConnectionHelper.createSqlException(
                StringUtils.format("{0} out of range: The '{1}' must be less than {2}.", "Length", "length", data.length));
        }
    }

}
