/*
 * Reads the rows of a repository query as a cursor. With a column map (result column name, bare
 * or selector-qualified, to column) the cursor has the mapped columns among the selected ones, in
 * result order; without one it has every result column as VARCHAR under its result name. Values
 * are converted by their JCR type: Long, Double, BigDecimal, Boolean, Timestamp for dates, String
 * for the rest. A jcr:path the row leaves empty comes from the row's own path.
 */
package BririTra;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CursorImpl implements Cursor {

  private final QueryResult result;
  private final ColumnInfo[] columns;
  private final int[] resultIndexes;
  private int row = -1;

  public CursorImpl(JcrRepository repository, QueryResult result) {
    this(repository, result, (HashMap<String, ColumnInfo>) null);
  }

  public CursorImpl(JcrRepository repository, QueryResult result, HashMap<String, ColumnInfo> columnMap) {
    this.result = result;
    String[] names = result.getColumnNames();
    List<ColumnInfo> list = new ArrayList<>();
    List<Integer> indexes = new ArrayList<>();
    ColumnMetadata text = new ColumnSizes(repository).getSizes(java.sql.Types.VARCHAR, null, null, null);
    for (int i = 0; i < (columnMap == null ? names.length : result.getSelectedCount()); i++) {
      ColumnInfo column = columnMap == null
          ? new ColumnInfoImpl(list.size(), null, null, null, null, names[i], names[i], text.sqlType, 0, text.size, text.radix,
              text.nullable, true, false, false, false, false, false, false, null, null, null)
          : columnMap.get(names[i]);
      if (column != null) {
        list.add(column);
        indexes.add(i);
      }
    }
    columns = list.toArray(new ColumnInfo[0]);
    resultIndexes = indexes.stream().mapToInt(Integer::intValue).toArray();
  }

  @Override
  public ColumnInfo[] getColumns() {
    return columns;
  }

  @Override
  public boolean next() {
    return ++row < result.getRowCount();
  }

  @Override
  public Object getObject(int index) {
    int column = resultIndexes[index];
    String value = result.getValue(row, column);
    String name = result.getColumnNames()[column];
    if ((name.equals("jcr:path") || name.endsWith(".jcr:path")) && StringUtils.isEmpty(value)) {
      return result.getPath(row);
    }
    if (value == null) {
      return null;
    }
    switch (result.getType(row, column)) {
      case 3:
        return Long.valueOf(value);
      case 4:
        return Double.valueOf(value);
      case 12:
        return new BigDecimal(value);
      case 6:
        return Boolean.valueOf(value);
      case 5:
        return SqlDateValue.parse(value).toTimestamp();
      default:
        return value;
    }
  }

  @Override
  public void close() {
    row = result.getRowCount();
  }

  /** A cursor whose columns are the given ones, the i-th read from the result's i-th column. */
  public CursorImpl(JcrRepository repository, QueryResult result, ColumnInfo[] columns) {
    this.result = result;
    this.columns = columns;
    this.resultIndexes = java.util.stream.IntStream.range(0, columns.length).toArray();
  }
}
