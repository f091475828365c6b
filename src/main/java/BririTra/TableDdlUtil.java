/*
 * Turns a column's metadata into a column definition for CREATE TABLE. The type is the database's
 * own (the SystemDataType property that DbTableHelper.mapColumnTypes sets), else the column's type
 * name; a length or scale below 0 is left out.
 */
package BririTra;

public class TableDdlUtil {

  public static ColumnDefinition toColumnDescriptor(ColumnInfo column) {
    ColumnDefinition definition = new ColumnDefinition();
    String type = column.getProperty("SystemDataType");
    definition.name = column.getName();
    definition.type = type != null ? type : column.getTypeName();
    definition.length = column.getLength() > 0 ? String.valueOf(column.getLength()) : null;
    definition.scale = column.getScale() >= 0 && definition.length != null ? String.valueOf(column.getScale()) : null;
    definition.nullable = column.getNullable() != java.sql.ResultSetMetaData.columnNoNulls;
    definition.primaryKey = column.isPrimaryKey();
    definition.unique = column.getUnique();
    definition.identity = column.isAutoIncrement() ? "1" : null;
    definition.defaultValue = column.getDefaultValue();
    return definition;
  }
}
