/*
 * Describes one column of a table or result: where it comes from, its name and label, SQL type,
 * size, scale, radix and nullability, and a flat key/value list of extra properties (such as
 * "other:internalname", the repository name behind the column).
 */
package BririTra;

import java.util.List;

public class ColumnInfo {

  protected final int number;
  protected final String catalog;
  protected final String schema;
  protected final String table;
  protected final String name;
  protected final String label;
  protected final DataType type;
  protected final int precision;
  protected final int scale;
  protected final int radix;
  protected final int nullable;
  protected final boolean autoIncrement;
  protected final List<String> properties;

  protected ColumnInfo(int number, String catalog, String schema, String table, String name, String label, DataType type,
      int precision, int scale, int radix, int nullable, boolean autoIncrement, List<String> properties) {
    this.number = number;
    this.catalog = catalog;
    this.schema = schema;
    this.table = table;
    this.name = name;
    this.label = label;
    this.type = type;
    this.precision = precision;
    this.scale = scale;
    this.radix = radix;
    this.nullable = nullable;
    this.autoIncrement = autoIncrement;
    this.properties = properties;
  }

  /** Position of the column in its table or result, from 0. */
  public int getNumber() {
    return number;
  }

  public String getTable() {
    return table;
  }

  public String getName() {
    return name;
  }

  public String getLabel() {
    return label;
  }

  public DataType getType() {
    return type;
  }

  public int getDataType() {
    return type.getCode();
  }

  public int getPrecision() {
    return precision;
  }

  public int getScale() {
    return scale;
  }

  public int getRadix() {
    return radix;
  }

  public int getNullable() {
    return nullable;
  }

  public boolean isAutoIncrement() {
    return autoIncrement;
  }

  /** Returns the value stored after the given key in the property list, or null. */
  public String getProperty(String key) {
    return lookup(properties, key);
  }

  /** The value after a key in a flat key/value list, or null; tables keep their properties so too. */
  static String lookup(List<String> properties, String key) {
    if (properties != null) {
      for (int i = 0; i + 1 < properties.size(); i += 2) {
        if (properties.get(i).equalsIgnoreCase(key)) {
          return properties.get(i + 1);
        }
      }
    }
    return null;
  }

  // Columns of tables in a backing database, as NameMapper reads them and DbTableHelper maps them.
  private String tableLabel;
  private String typeName;
  private int length;
  private boolean readOnly;
  private boolean writable;
  private boolean searchable;
  private boolean primaryKey;
  private boolean unique;
  private String defaultValue;
  private String remarks;

  public ColumnInfo(String catalog, String table, String tableLabel, String schema, String name, int type, String typeName,
      int length, int precision, int scale, int nullable, boolean autoIncrement, boolean readOnly, boolean writable,
      boolean searchable, boolean primaryKey, boolean unique, String defaultValue, String remarks, List<String> properties) {
    this(-1, catalog, schema, table, name, null, DataType.of(type), precision, scale, 10, nullable, autoIncrement, properties);
    this.tableLabel = tableLabel;
    this.typeName = typeName;
    this.length = length;
    this.readOnly = readOnly;
    this.writable = writable;
    this.searchable = searchable;
    this.primaryKey = primaryKey;
    this.unique = unique;
    this.defaultValue = defaultValue;
    this.remarks = remarks;
  }

  public String getCatalogName() {
    return catalog;
  }

  public String getSchemaName() {
    return schema;
  }

  /** Schemas carry no label apart from their name, so this is null. */
  public String getSchemaLabel() {
    return null;
  }

  public String getTableLabel() {
    return tableLabel;
  }

  public String getTypeName() {
    return typeName;
  }

  public int getLength() {
    return length;
  }

  public boolean getReadOnly() {
    return readOnly;
  }

  public boolean getWritable() {
    return writable;
  }

  public boolean getSearchable() {
    return searchable;
  }

  public boolean isPrimaryKey() {
    return primaryKey;
  }

  public boolean getUnique() {
    return unique;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getRemarks() {
    return remarks;
  }
}
