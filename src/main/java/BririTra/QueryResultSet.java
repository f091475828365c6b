/*
 * Adapts a JDBC ResultSet and its Statement to the Cursor and ColumnSource interfaces. Row moves
 * go to the result set and keep a cursor counter. Column metadata is built lazily, from JDBC
 * metadata or by the NameMapper when one is given. Values are read by fetchRaw and shaped by
 * convertObject for the requested type, using two ValueConverters; a setting can turn conversion
 * failures for chosen types into warnings and null values. nextResultSet moves to the statement's
 * next result and clears cached state, and close releases both result set and statement.
 */
package BririTra;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QueryResultSet implements ColumnSource, Cursor {

    /**
     * Null after close or reset; the move methods then return false instead of failing.
     */
    private ResultSet resultSet = null;
    private int fetchIndex = -1;
    /**
     * -1 before the first row; it changes only when a move succeeds.
     */
    private int cursor = -1;
    private boolean cacheable = true;
    /**
     * Cache for getColumns, cleared when moving to another result set.
     */
    private ColumnInfo[] columns = null;
    private NameMapper context;
    private TypeConverter stringConverter;
    private TypeConverter valueConverter;
    /**
     * null means no type is ignored, an empty array means every type is, otherwise only the listed
     * type codes are.
     */
    private int[] ignoredTypes;
    private ResultBase query;
    private Statement statement;


    /**
     * Without a ResultBase, buildColumns cannot take table names from query items.
     */
    public QueryResultSet(Statement statement, ResultSet resultSet, int fetchIndex, NameMapper context) throws Exception {
        this(statement, resultSet, null, fetchIndex, context);
    }

    public QueryResultSet(Statement statement, ResultSet resultSet, ResultBase query, int fetchIndex, NameMapper context) throws Exception {
        this.resultSet = resultSet;
        this.fetchIndex = fetchIndex;
        this.cursor = -1;
        this.context = context;
        this.ignoredTypes = null;
        this.query = query;
        this.columns = null;
        this.statement = statement;

        // Converters come from the mapper's configuration when it is a ConfigurableResult,
        // otherwise both are new defaults; the ignored-type setting is read only when a mapper
        // exists.
        if (this.context != null) {
            if (this.context.config instanceof ConfigurableResult) {
                this.stringConverter = ((ConfigurableResult) this.context.config).getStringConverter();
                this.valueConverter = ((ConfigurableResult) this.context.config).getValueConverter();
            } else {
                this.stringConverter = TypeConverter.DEFAULT_FACTORY.create();
                this.valueConverter = TypeConverter.DEFAULT_FACTORY.create();
            }

            String s = this.context.config.getSetting("ignoretypeerrors");
            if (!SettingsReader.isEmpty(s)) {
                // The setting is a comma list of type codes: "12,3" gives {12, 3}. A "*" entry
                // anywhere replaces the array with an empty one, meaning all types, and ends
                // parsing.
                String[] items = SettingsReader.split(s, ',');
                this.ignoredTypes = new int[items.length];
                for (int i = 0; i < items.length; i++) {
                    if (items[i].equals("*")) {
                        this.ignoredTypes = new int[0];
                        break;
                    }
                    this.ignoredTypes[i] = SettingsReader.parseInt(items[i]);
                }
            }
        } else {
            this.stringConverter = TypeConverter.DEFAULT_FACTORY.create();
            this.valueConverter = TypeConverter.DEFAULT_FACTORY.create();
        }
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    @Override
    public boolean previous() throws Exception {
        try {
            // A failed move leaves the cursor counter unchanged.
            boolean success = this.resultSet != null && this.resultSet.previous();
            if (success)
                this.cursor--;
            return success;
        } catch (Exception ex) {
            throw new ActionException("RealDbQueryResultSet", StringUtils.toMessage(ex));
        }
    }

    @Override
    public boolean next() throws Exception {
        try {
            boolean success = this.resultSet != null && this.resultSet.next();
            if (success)
                this.cursor++;
            return success;
        } catch (Exception ex) {
            throw new ActionException("RealDbQueryResultSet", StringUtils.toMessage(ex), ex);
        }
    }

    @Override
    public boolean absolute(int index) throws Exception {
        try {
            boolean success = this.resultSet != null && this.resultSet.absolute(index);
            // On success the counter takes the given index as it is.
            if (success)
                this.cursor = index;
            return success;
        } catch (Exception ex) {
            throw new ActionException("RealDbQueryResultSet", StringUtils.toMessage(ex), ex);
        }
    }

    @Override
    public void close() throws Exception {
        try {
            if (this.resultSet != null)
                this.resultSet.close();
        } finally {
            // Cleared in finally, so the field is null and the statement closed even when closing
            // the result set throws.
            this.resultSet = null;

            try {
                if (this.statement != null)
                    this.statement.close();
            } catch (Exception ex) {
            }
            this.statement = null;
        }
    }

    @Override
    public ColumnInfo[] getColumns() throws Exception {
        if (this.columns == null) {
            List<? extends ColumnInfo> colsimpl;
            // With no result set the column list is empty; a mapper's list must hold
            // ColumnInfoImpl objects to fit the array.
            if (this.resultSet == null) {
                colsimpl = new ArrayList<ColumnInfo>();
            } else if (this.context == null) {
                colsimpl = buildColumns(this.resultSet, this.query);
            } else {
                colsimpl = this.context.readColumns(this.resultSet, this.query);
            }
            this.columns = colsimpl.toArray(new ColumnInfoImpl[colsimpl.size()]);
        }
        return this.columns;
    }

    @Override
    public Object getValue(int index) throws Exception {
        return getObjectAt(index);
    }

    @Override
    public Object getValue(int index, int sqlType) throws Exception {
        // This type skips convertObject and asks the driver for a LocalDateTime; indexes here are
        // zero-based, hence the +1 for JDBC.
        if (sqlType == 132183) {
            // Return LocalDateTime
            return this.resultSet.getObject(index + 1, LocalDateTime.class);
        }

        return getObjectOfType(index, sqlType);

    }

    @Override
    public int getColumnCount() {
        int colCount = 0;
        try {
            // Any failure to read the columns reports zero columns.
            colCount = getColumns().length;
        } catch (Exception e) {
        }
        return colCount;
    }

    @Override
    public int getFetchIndex() throws Exception {
        return this.fetchIndex;
    }

    @Override
    public void setObserver(Observer o) {

    }

    private Object getObjectAt(int index) throws Exception {
        // -99 tells convertObject to return the fetched value without type conversion.
        return convertObject(index, -99, 0);
    }

    private Object getObjectOfType(int index, int dataType) throws Exception {
        // For requested types 3 and 2, the column's scale is used only if the column itself is of
        // type 3 or 2, otherwise -1. Types 8 and 6 always use the scale; other types and
        // out-of-range indexes pass 0. For example, type 3 requested on a type 3 column with scale
        // 2 gives precision 2.
        int precision = 0;
        ColumnInfo[] cols = getColumns();
        if (index > -1 && cols != null && index < cols.length) {
            switch (dataType) {
                case Types.DECIMAL:
                case Types.NUMERIC:
                    if (cols[index].getDataType() == Types.DECIMAL || cols[index].getDataType() == Types.NUMERIC)
                        precision = cols[index].getScale();
                    else
                        precision = -1;
                    break;
                case Types.DOUBLE:
                case Types.FLOAT:
                    precision = cols[index].getScale();
                    break;
            }
        }
        return convertObject(index, dataType, precision);
    }

    private Object convertObject(int index, int dataType, int precision) throws Exception {
        Object res = fetchRaw(index, dataType);
        // convert java.sql.Time into the own time value
        if (res instanceof java.sql.Time) {
            java.sql.Time t = (java.sql.Time) res;
            res = java.time.LocalTime.of(t.getHours(), t.getMinutes(), t.getSeconds(), 0);
        }
        // Checks run in order and the first match returns; only values that match none are
        // formatted to a string by valueConverter and then converted to dataType with the computed
        // precision.
        try {
            if (dataType == Types.LONGVARBINARY || dataType == Types.VARBINARY || dataType == Types.BINARY)
                return res;//blob || unformated binary format
            if (dataType == -99)
                return res;//unformated value
            // Date and time types return the value unchanged only when it is already a date or
            // time object; other values fall through to string conversion.
            if ((dataType == Types.TIME || dataType == Types.DATE || dataType == Types.TIMESTAMP)
                    && (res instanceof SqlDateValue
                    || res instanceof java.sql.Date
                    || res instanceof java.sql.Timestamp
                    || res instanceof java.time.OffsetDateTime))
                return res;//formated datetime
            if (dataType == Types.TIME && (res instanceof java.time.LocalTime))
                return res;//formated Time
            if (dataType == Types.VARCHAR || dataType == Types.CHAR)
                return stringConverter.format(res);//unicode string and AnsiString
            // A UUID is built only when the index is inside the column list; otherwise the raw
            // value is returned.
            if (dataType == 66647) {
                ColumnInfo[] cols = getColumns();
                if (cols != null && index < cols.length) {
                    return toUuid(res);
                } else
                    return res;
            }
            if (dataType == Types.DECIMAL
                    && (res instanceof BigDecimal))
                return res;//numeric

            // LOB, stream and byte array values are returned unchanged, whatever type was
            // requested.
            if (res instanceof java.sql.Clob
                    || res instanceof InputStream
                    || res instanceof java.sql.Blob
                    || res instanceof Reader
                    || res instanceof java.sql.NClob)
                return res;//lob dataTypes
            if (res instanceof byte[])
                return res;
            String strValue = valueConverter.format(res);
            return valueConverter.convert(strValue, dataType, precision);
        } catch (Exception e) {
            // isIgnoredType can be true only when a mapper exists, since ignoredTypes is set only
            // then, so this.context is non-null here; the warning goes to the configured error
            // listener, if there is one.
            if (isIgnoredType(dataType)) {
                if (this.context.config != null) {
                    ErrorListener errorListener = this.context.config.getErrorListener();
                    if (errorListener != null) {
                        errorListener.log(0, ErrorLevel.WARNING,
                                StringUtils.toMessage(e));
                    }
                }
                return null;
            }
            throw e;
        }
    }

    /**
     * Reads the zero-based column as stored: without a mapper the JDBC getter is picked by type,
     * and with one the mapper reads the value.
     */
    private Object fetchRaw(int index, int dataType) throws Exception {
        try {
            Object val;
            if (this.context == null) {
                // read directly from the result set
                if (dataType == Types.LONGVARBINARY) {
                    val = this.resultSet.getBinaryStream(index + 1);
                } else if (dataType == Types.CLOB || dataType == Types.LONGVARCHAR) { // clob
                    val = resultSet.getClob(index + 1);
                } else if (dataType == Types.NCLOB || dataType == Types.LONGNVARCHAR) { // NClob
                    val = resultSet.getNClob(index + 1);
                } else if (dataType == Types.DATE) { // date
                    val = resultSet.getDate(index + 1);
                } else if (dataType == Types.TIME) { // time
                    val = resultSet.getTime(index + 1);
                } else if (dataType == Types.TIMESTAMP) { // timestamp
                    val = resultSet.getTimestamp(index + 1);
                } else {
                    val = this.resultSet.getObject(index + 1);
                }
            } else {
                // delegate to the mapper
                val = this.context.readValue(this.resultSet, index, dataType);
            }
            // The marker strings "__0_false__" and "__1_true__" become Boolean false and true; all
            // other values pass through.
            String textValue = val instanceof String ? (String) val : null;
            if (textValue != null && textValue.equals("__0_false__")) {
                val = false;
            } else if (textValue != null && textValue.equals("__1_true__")) {
                val = true;
            }
            return val;
        } catch (Exception ex) {
            // A failure is logged through the mapper when present and rethrown as an
            // ActionException that carries the column index.
            if (this.context != null) {
                this.context.log(1, "RealDbQueryResultSet.getObjectInternal is failed.. Error: {0}, Trace: {1}",
                        new Object[]{StringUtils.toMessage(ex), SettingsReader.stackTraceOf(ex)});
            }
            throw new ActionException("RealDbQueryResultSet", StringUtils.toMessage(ex) + " ColumnIndex: " + index + ".", ex);
        }
    }

    private boolean isIgnoredType(int dataType) {
        if (this.ignoredTypes == null)
            return false;
        if (this.ignoredTypes.length == 0)
            return true;
        for (int ignoredType : this.ignoredTypes)
            if (ignoredType == dataType)
                return true;
        return false;
    }

    /**
     * Builds one ColumnInfoImpl per column, numbered from zero, in the argument order of its
     * constructor: scale, precision and nullability as the metadata reports them.
     */
    static List<ColumnInfoImpl> buildColumns(ResultSet resultSet, ResultBase query) throws Exception {
        ResultSetMetaData metaData = resultSet.getMetaData();
        int colCount = resultSet.getMetaData().getColumnCount();

        List<ColumnInfoImpl> cols = new ArrayList<ColumnInfoImpl>();
        for (int i = 0; i < colCount; i++) {
            ItemReference reference;
            String catalogName = null;
            // A driver that cannot report catalogs leaves the catalog name null.
            try {
                catalogName = metaData.getCatalogName(i + 1);
            } catch (Throwable ex) {
            }
            String schemaName = metaData.getSchemaName(i + 1);
            String tableName = null;
            {
                // Table names come from query items only when the item count equals the column
                // count, so item i lines up with column i; otherwise the metadata table name is
                // used, or "" when it is null.
                if (query != null && query.getItems() != null && query.getItems().size() == colCount) {
                    reference = NameMapper.findReference(query, i);
                    if (reference != null) {
                        tableName = reference.getTableName();
                    }
                }
                if (tableName == null)
                    tableName = metaData.getTableName(i + 1) == null ? "" : metaData.getTableName(i + 1);
            }
            String columnName = metaData.getColumnLabel(i + 1);
            boolean isGridColumn = false;
            int dataType = metaData.getColumnType(i + 1);
            String nativeDataType = metaData.getColumnTypeName(i + 1);
            // The native code list holds "SystemDataType" followed by the driver's type name.
            List<String> nativeDataTypeCodes = new ArrayList<String>();
            nativeDataTypeCodes.add("SystemDataType");
            nativeDataTypeCodes.add(nativeDataType);
            cols.add(new ColumnInfoImpl(i, // numberOfColumn
                    catalogName, // catalogName
                    schemaName, // schemaName
                    tableName, // tableName
                    tableName, // originTableName
                    columnName, // columnName
                    columnName, // columnLabel
                    dataType, // dataType
                    metaData.getScale(i + 1), // scale
                    metaData.getPrecision(i + 1), // precision
                    0, // radix
                    metaData.isNullable(i + 1), // isNullable
                    metaData.isReadOnly(i + 1), // isReadOnly
                    false, // isUpdatable
                    false, // isSearchable
                    metaData.isAutoIncrement(i + 1), // isAutoincrement
                    false, // isGenerated
                    isGridColumn, // isGridColumn
                    false, // isTrivial
                    null, // maxVal
                    null, //minVal
                    nativeDataTypeCodes // nativeDataTypeCodes
            ));
        }
        return cols;
    }

    @Override
    public boolean nextResultSet() throws Exception {
        if (this.resultSet == null) {
            return false;
        }

        // Update counts are passed over to the next result set. reset drops the cached columns,
        // the result set that JDBC getMoreResults closed, and sets the cursor and fetch index to
        // -1; the statement's new result set, if any, is then taken.
        boolean moreResultSets = this.statement.getMoreResults();
        while (!moreResultSets && this.statement.getUpdateCount() != -1)
            moreResultSets = this.statement.getMoreResults();
        reset();
        if (moreResultSets) {
            this.resultSet = this.statement.getResultSet();
        }
        return moreResultSets;
    }

    @Override
    public boolean isDetached() {
        return false;
    }

    /**
     * Byte arrays whose length is not 16, and types other than String and UUID, give null; strings
     * must be in UUID text form.
     */
    private UUID toUuid(Object o) {
        if (o == null) {
            return null;
        } else if (o instanceof byte[] && ((byte[]) o).length == 16) {
            // 16-byte binary GUID, big-endian halves
            byte[] bytes = (byte[]) o;
            // Bytes 00 through 0F give a high half of 0x0001020304050607 and a low half of
            // 0x08090A0B0C0D0E0F.
            long msb = (((long) bytes[0]) & 0xff) << 56 | (((long) bytes[1]) & 0xff) << 48 |
                    (((long) bytes[2]) & 0xff) << 40 | (((long) bytes[3]) & 0xff) << 32 |
                    (((long) bytes[4]) & 0xff) << 24 | (((long) bytes[5]) & 0xff) << 16 |
                    (((long) bytes[6]) & 0xff) << 8 | (((long) bytes[7]) & 0xff);

            long lsb = (((long) bytes[8]) & 0xff) << 56 | (((long) bytes[9]) & 0xff) << 48 |
                    (((long) bytes[10]) & 0xff) << 40 | (((long) bytes[11]) & 0xff) << 32 |
                    (((long) bytes[12]) & 0xff) << 24 | (((long) bytes[13]) & 0xff) << 16 |
                    (((long) bytes[14]) & 0xff) << 8 | (((long) bytes[15]) & 0xff);

            return new UUID(msb, lsb);
        } else if (o instanceof String) {
            return UUID.fromString((String) o);
        } else if (o instanceof UUID) {
            return (UUID) o;
        }
        return null;
    }

    private void reset() {
        this.columns = null;
        this.resultSet = null;
        this.cursor = -1;
        this.fetchIndex = -1;
    }
}
