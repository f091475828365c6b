/*
 * Describes one table (or view) of the metadata provider: catalog, schema, name and type, plus a
 * flat key/value list of extra properties such as "other:internalname", the node type behind it.
 */
package BririTra;

import java.util.ArrayList;

public class TableDescriptor {

  private final String catalog;
  private final String schema;
  private final String name;
  private final String type;
  private final String remarks;
  private final ArrayList<String> properties;

  public TableDescriptor(String catalog, String schema, String name, String type, String remarks, String owner,
      boolean system, ArrayList<String> properties) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.type = type;
    this.remarks = remarks;
    this.properties = properties;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getRemarks() {
    return remarks;
  }

  /** Returns the value stored after the given key in the property list, or null. */
  public String getProperty(String key) {
    return ColumnInfo.lookup(properties, key);
  }
}
