/*
 * Exposes a list of values as a java.sql.Array whose contents are read back as a typed Java array.
 * Every getArray overload goes through subArray, which turns the 1-based JDBC index and count into
 * a slice of the list. It then picks the array class from the java.sql.Types code given at
 * construction, and any type map passed in is ignored. ResultSet views are not supported, and free
 * empties the list in place.
 */
package BririTra;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Map;

class JdbcArray implements Array {

    private final int baseType;
    private final String baseTypeName;
    /**
     * The caller's list is stored as given, so free and any outside change to that list act on the
     * same storage.
     */
    private final List<Object> elements;

    public JdbcArray(int baseType, String baseTypeName, List<Object> elements) {
        this.baseType = baseType;
        this.baseTypeName = baseTypeName;
        this.elements = elements;
    }

    @Override
    public String getBaseTypeName() throws SQLException {
        return this.baseTypeName;
    }

    @Override
    public int getBaseType() throws SQLException {
        return this.baseType;
    }

    @Override
    public Object getArray() throws SQLException {
        // A whole-array read is index 1 with a count equal to the size; after free this gives an
        // empty typed array, because both offsets come out as 0.
        return subArray(1, this.elements.size());
    }

    @Override
    public Object getArray(Map<String, Class<?>> map) throws SQLException {
        return subArray(1, this.elements.size());
    }

    @Override
    public Object getArray(long index, int count) throws SQLException {
        return subArray(index, count);
    }

    @Override
    public Object getArray(long index, int count, Map<String, Class<?>> map)
            throws SQLException {
        return subArray(index, count);
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        throw new UnsupportedOperationException("ResultSet is not supported");
    }

    @Override
    public ResultSet getResultSet(Map<String, Class<?>> map)
            throws SQLException {
        throw new UnsupportedOperationException("ResultSet is not supported");
    }

    @Override
    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new UnsupportedOperationException("ResultSet is not supported");
    }

    @Override
    public ResultSet getResultSet(long index, int count,
                                  Map<String, Class<?>> map) throws SQLException {
        throw new UnsupportedOperationException("ResultSet is not supported");
    }

    @Override
    public void free() throws SQLException {
        // The list cleared here is the same object the constructor received, so the caller's list
        // is emptied as well.
        this.elements.clear(); // now empty
    }

    @Override
    public String toString() {
        return this.elements.toString();
    }

    private Object subArray(long startIndex, int count) throws SQLException {
        // Turns the 1-based index into a 0-based offset and clamps the end to the list size.
        // Example: with 5 elements, index 2 and count 3 give offsets 1 to 4, which are elements 2
        // to 4, while index 4 and count 10 give offsets 3 to 5. Index 0 gives offset -1 and ends
        // in the SQLException below, as does an index more than one past the end.
        int startOffset = (int) startIndex - 1;
        int endOffset = Math.min(startOffset + count, this.elements.size());
        if (startOffset >= 0 && startOffset <= endOffset && endOffset <= this.elements.size()) {
            List<Object> sublist = this.elements;
            // The full range reuses the list itself; any narrower range takes a subList view of
            // it.
            if (startOffset != 0 || endOffset != this.elements.size()) {
                sublist = this.elements.subList(startOffset, endOffset);
            }
            // Every element must be an instance of the chosen class, or toArray throws
            // ArrayStoreException; type codes not listed here give a plain Object array.
            switch (this.baseType) {
                case Types.VARCHAR:
                case Types.CHAR:
                case Types.LONGVARCHAR:
                case Types.CLOB:
                    return sublist.toArray(new String[]{});
                case Types.DECIMAL:
                case Types.NUMERIC:
                    return sublist.toArray(new BigDecimal[]{});
                case Types.BOOLEAN:
                    return sublist.toArray(new Boolean[]{});
                case Types.TINYINT:
                    return sublist.toArray(new Byte[]{});
                case Types.BIGINT:
                    return sublist.toArray(new Long[]{});
                case Types.INTEGER:
                    return sublist.toArray(new Integer[]{});
                case Types.SMALLINT:
                    return sublist.toArray(new Short[]{});
                case Types.FLOAT:
                    // JDBC FLOAT is a double precision type, read as Double.
                    return sublist.toArray(new Double[]{});
                case Types.DOUBLE:
                    return sublist.toArray(new Double[]{});
                case Types.DATE:
                    return sublist.toArray(new Date[]{});
                case Types.TIME:
                    return sublist.toArray(new Time[]{});
                case Types.TIMESTAMP:
                    return sublist.toArray(new Timestamp[]{});
                default:
                    return sublist.toArray();
            }
        }
        throw new SQLException("Index out of bounds");
    }

}
