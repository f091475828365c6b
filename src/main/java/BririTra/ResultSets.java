/*
 * Turns rows into a java.sql.ResultSet held in memory (a CachedRowSet from javax.sql.rowset):
 * either the rows of a cursor, which is read to its end and closed, or rows given with their
 * column names and SQL types, as the metadata queries build them. The CachedRowSet answers
 * isClosed, and next past the end, with an exception, so the ResultSet handed out keeps its
 * closed state itself and answers false there.
 */
package BririTra;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

public class ResultSets {

  /** The rows of a cursor, at most maxRows of them unless maxRows is 0. */
  public static java.sql.ResultSet of(Cursor cursor, int maxRows) throws Exception {
    try {
      ColumnInfo[] columns = cursor.getColumns();
      RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
      meta.setColumnCount(columns.length);
      for (int i = 0; i < columns.length; i++) {
        ColumnInfo column = columns[i];
        meta.setColumnName(i + 1, column.getName());
        meta.setColumnLabel(i + 1, column.getLabel());
        meta.setColumnType(i + 1, column.getDataType());
        meta.setColumnTypeName(i + 1, java.sql.JDBCType.valueOf(column.getDataType()).getName());
        meta.setTableName(i + 1, column.getTable() == null ? "" : column.getTable());
        meta.setPrecision(i + 1, Math.max(column.getPrecision(), 0));
        meta.setScale(i + 1, Math.max(column.getScale(), 0));
        meta.setNullable(i + 1, column.getNullable());
      }
      List<Object[]> rows = new ArrayList<>();
      while ((maxRows == 0 || rows.size() < maxRows) && cursor.next()) {
        Object[] row = new Object[columns.length];
        for (int i = 0; i < row.length; i++) {
          row[i] = cursor.getObject(i);
        }
        rows.add(row);
      }
      return fill(meta, rows);
    } finally {
      cursor.close();
    }
  }

  /** Rows of the given columns, all nullable. */
  public static java.sql.ResultSet of(String[] names, int[] types, List<Object[]> rows) throws SQLException {
    RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
    meta.setColumnCount(names.length);
    for (int i = 0; i < names.length; i++) {
      meta.setColumnName(i + 1, names[i]);
      meta.setColumnLabel(i + 1, names[i]);
      meta.setColumnType(i + 1, types[i]);
      meta.setColumnTypeName(i + 1, java.sql.JDBCType.valueOf(types[i]).getName());
      meta.setNullable(i + 1, java.sql.ResultSetMetaData.columnNullable);
    }
    return fill(meta, rows);
  }

  private static java.sql.ResultSet fill(RowSetMetaDataImpl meta, List<Object[]> rows) throws SQLException {
    CachedRowSet set = RowSetProvider.newFactory().createCachedRowSet();
    set.setMetaData(meta);
    for (Object[] row : rows) {
      // a row is inserted after the current one, so each goes after the last
      set.last();
      set.moveToInsertRow();
      for (int i = 0; i < row.length; i++) {
        if (row[i] == null) {
          set.updateNull(i + 1);
        } else {
          set.updateObject(i + 1, row[i]);
        }
      }
      set.insertRow();
      set.moveToCurrentRow();
    }
    set.beforeFirst();
    boolean[] closed = { false };
    return (java.sql.ResultSet) java.lang.reflect.Proxy.newProxyInstance(ResultSets.class.getClassLoader(),
        new Class<?>[] { java.sql.ResultSet.class }, (proxy, method, args) -> {
          if (method.getName().equals("isClosed")) {
            return closed[0];
          }
          if (method.getName().equals("next") && (set.size() == 0 || set.isAfterLast())) {
            return false;
          }
          closed[0] |= method.getName().equals("close");
          try {
            return method.invoke(set, args);
          } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }
}
