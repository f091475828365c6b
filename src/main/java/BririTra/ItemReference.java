/*
 * A table named in a statement: optional catalog and schema, its name and optional alias.
 */
package BririTra;

public class ItemReference {

  private final String catalog;
  private final String schema;
  private final String name;
  private final String alias;

  ItemReference(String catalog, String schema, String name, String alias) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.alias = alias;
  }

  public static Builder forName(String name) {
    return new Builder(name);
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

  public String getAlias() {
    return alias;
  }

  /** The name as written, with its catalog and schema, for example cat.schema.table. */
  public String getTableName() {
    return (catalog != null ? catalog + "." : "") + (schema != null ? schema + "." : "") + name;
  }

  public boolean isNamed() {
    return name != null;
  }

  /** The grammar has no derived tables, so this is always null. */
  public ResultBase getSubquery() {
    return null;
  }

  /** The grammar has no nested queries, so this is always null. */
  public ResultBase getParent() {
    return null;
  }

  /** The name columns use to qualify themselves with this table: the alias, else the name. */
  String getReferenceName() {
    return alias != null ? alias : name;
  }

  public static class Builder {

    private final String name;
    private String alias;
    String catalog;
    String schema;

    Builder(String name) {
      this.name = name;
    }

    public Builder withAlias(String alias) {
      this.alias = alias;
      return this;
    }

    public ItemReference build() {
      return new ItemReference(catalog, schema, name, alias);
    }
  }

  /** A builder for a table in a schema and catalog. */
  public static Builder of(String schema, String catalog, String name) {
    Builder builder = new Builder(name);
    builder.schema = schema;
    builder.catalog = catalog;
    return builder;
  }

  /** Catalog, schema and name; the parts not given are null. */
  public String[] getNameParts() {
    return new String[] {catalog, schema, name};
  }
}
