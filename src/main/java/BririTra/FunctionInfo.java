/*
 * One function the repository offers: where it is listed, its name, description and type.
 */
package BririTra;

public class FunctionInfo {

  private final String catalog;
  private final String schema;
  private final String name;
  private final String description;

  public FunctionInfo(String catalog, String schema, String name, String description) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.description = description;
  }

  /** The repository's functions carry no extra properties (such as FunctionKind). */
  public String getProperty(String key) {
    return null;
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

  public String getDescription() {
    return description;
  }

  /** All of them are scalar functions of the query language. */
  public String getType() {
    return "SCALAR";
  }

  public String getSpecificName() {
    return name;
  }
}
