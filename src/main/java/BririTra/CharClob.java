/*
 * Read-only java.sql.Clob over an in-memory char array. Length, substrings, character readers and
 * an ASCII byte stream work, while every modifying or searching method throws an SQLException from
 * ConnectionHelper. Positions are 1-based as in JDBC, and checkRange checks them before ranged
 * reads. free does nothing, so the array stays readable.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

class CharClob implements Clob
{
    private char[] data;

    public CharClob(char[] data)
    {
        // The array reference is stored as given by the caller.
        this.data = data;
    }

    public long  length()
        throws SQLException

    {
        return data.length;
    }

    public String getSubString(long pos, int length)
        throws SQLException

    {
        checkRange(pos, length);
        // pos 2 with length 3 on "abcde" returns "bcd".
        return new String(data, (int)pos-1, length);
    }

    public Reader getCharacterStream()
        throws SQLException

    {
        // Reads the whole array, whatever range was asked for before.
        return new CharArrayReader(data);
    }

    public InputStream getAsciiStream()
        throws SQLException

    {
        // The whole text is converted through StringUtils; if that throws, the method returns null
        // instead of a stream.
        String value = new String(data);
        try
        {
            return new ByteArrayInputStream(StringUtils.toAsciiBytes(value));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public long  position(String pattern, long start)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("position() is not supported.");
    }

    public long  position(Clob clob, long start)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("position() is not supported.");
    }

    public int setString(long pos, String str)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("setString() is not supported.");
    }

    public int setString(long pos, String str, int offset, int length)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("setString() is not supported.");
    }

    public OutputStream setAsciiStream(long pos)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("setAsciiStream() is not supported.");
    }

    public Writer setCharacterStream(long pos)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("setCharacterStream() is not supported.");
    }

    public void truncate(long length)
        throws SQLException

    {
        throw ConnectionHelper.createSqlException("truncate() is not supported.");
    }

    /**
     * Has no effect.
     */
    public void free()
        throws SQLException

    {

    }

    public Reader getCharacterStream(long pos, long length)
        throws SQLException

    {
        checkRange(pos, length);
        // Uses the same 1-based offset as getSubString after the same range check.
        return new CharArrayReader(data, (int)pos-1, (int)length);
    }

    private void checkRange(long pos, long length)
        throws SQLException

    {
        // Turns the 1-based pos into the 0-based array offset used by getSubString and the ranged
        // reader.
        int beg = (int)pos-1;

        if (beg < 0 || beg >= data.length)
        {
            throw ConnectionHelper.createSqlException(
                StringUtils.format("{0} out of range: The '{1}' must be between {2} and {3}.", "Index", "pos", 1, length()));
        }

        // On a 5-char array, pos 4 with length 3 gives 3+3=6, which is over 5, so this throws.
        if (beg+length > data.length)
        {
            throw ConnectionHelper.createSqlException(
                StringUtils.format("{0} out of range: The '{1}' must be less than {2}.", "Length", "length", data.length));
        }
    }

}
