/*
 * A table named in a statement: optional catalog and schema, its name and optional alias. A FROM
 * item also carries the join to the next item, the kind of join it came in by, its CROSS APPLY
 * chain, and for a derived table the subquery it reads.
 */
package BririTra;

public class ItemReference implements Cloneable {

  private final String catalog;
  private final String schema;
  private final String name;
  private String alias;
  JoinClause join;
  JoinType joinType;
  ApplyClause apply;
  SelectNode subquery;
  private Expression where;
  private Expression having;
  private Object groupBy;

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

  /** The query a derived table reads, or null for a named table. */
  public ResultBase getSubquery() {
    return subquery;
  }

  /** The grammar has no nested queries, so this is always null. */
  public ResultBase getParent() {
    return null;
  }

  /** The name columns use to qualify themselves with this table: the alias, else the name. */
  String getReferenceName() {
    return alias != null ? alias : name;
  }

  public boolean hasAlias() {
    return alias != null;
  }

  public JoinClause getJoin() {
    return join;
  }

  /** The kind of join this item came in by; for the first item, that of its own join. */
  public JoinType getJoinType() {
    return joinType != null || join == null ? joinType : join.getType();
  }

  public ApplyClause getApply() {
    return apply;
  }

  public boolean isCrossApply() {
    return apply != null;
  }

  public Expression getWhere() {
    return where;
  }

  public Expression getHaving() {
    return having;
  }

  public Object getGroupBy() {
    return groupBy;
  }

  /** What the item reads: its table name, or its subquery for a derived table. */
  public Object getSource() {
    return subquery != null ? subquery : getTableName();
  }

  /**
   * A copy whose apply chain is copied too, with the functions' argument lists (nested calls
   * included) and the WITH column lists, which the CROSS APPLY rewrite changes; the rest is shared.
   */
  @Override
  public ItemReference clone() {
    try {
      ItemReference copy = (ItemReference) super.clone();
      copy.apply = copy(apply);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  private static ApplyClause copy(ApplyClause apply) {
    if (apply == null) {
      return null;
    }
    ObjectList<ColumnDefinition> columns = new ObjectList<>();
    columns.addAll(apply.getArgs());
    return new ApplyClause(copy(apply.getFunction()), apply.getAlias(), columns, copy(apply.getNext()));
  }

  private static FunctionExpression copy(FunctionExpression function) {
    ObjectList<Expression> arguments = new ObjectList<>();
    for (Expression argument : function.getArguments()) {
      arguments.add(argument instanceof FunctionExpression ? copy((FunctionExpression) argument) : argument);
    }
    return new FunctionExpression(function.getName(), function.getQualifier(), arguments);
  }

  public static Builder create(String catalog, String schema, String name) {
    return new Builder(new ItemReference(catalog, schema, name, null));
  }

  /** Builds an item; one made from another item starts as a copy of it. */
  public static class Builder {

    private final ItemReference item;

    Builder(String name) {
      this(new ItemReference(null, null, name, null));
    }

    public Builder(ItemReference source) {
      item = source.clone();
    }

    public Builder withAlias(String alias) {
      item.alias = alias;
      return this;
    }

    public Builder withJoin(JoinClause join) {
      item.join = join;
      return this;
    }

    public Builder withJoinType(JoinType joinType) {
      item.joinType = joinType;
      return this;
    }

    public Builder withApply(ApplyClause apply) {
      item.apply = apply;
      return this;
    }

    public Builder withSubquery(SelectNode subquery) {
      item.subquery = subquery;
      return this;
    }

    public Builder withWhere(Expression where) {
      item.where = where;
      return this;
    }

    public Builder withHaving(Expression having) {
      item.having = having;
      return this;
    }

    public Builder withGroupBy(Object groupBy) {
      item.groupBy = groupBy;
      return this;
    }

    public ItemReference build() {
      return item;
    }
  }

  /** A builder for a table in a schema and catalog: create with the first two parts swapped. */
  public static Builder of(String schema, String catalog, String name) {
    return create(catalog, schema, name);
  }

  /** Catalog, schema and name; the parts not given are null. */
  public String[] getNameParts() {
    return new String[] {catalog, schema, name};
  }
}
