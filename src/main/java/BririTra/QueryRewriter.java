/*
 * Walks a parsed statement and replaces table and column references with the names stored in their
 * "other:internalname" property. Each rewritten column's info is recorded under its bare and
 * table-qualified names. A select's limit and offset are copied into limit and offset.
 * visitedNodes holds the replacement nodes so that they are never rewritten a second time.
 */
package BririTra;

import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;

public class QueryRewriter
{
  /**
   * Keys are bare and qualified names, for example "x" and "a.x" for column x under table
   * reference a.
   */
  private final HashMap<String, ColumnInfo> columnsByName;
  private final HashSet<Object> visitedNodes;
  private final JcrRepository context;
  /**
   * Both stay -1 until a select with a set offset or limit is visited.
   */
  private long offset;
  private long limit;

  public QueryRewriter(JcrRepository context)
  {
    this.columnsByName = new HashMap<>();
    this.visitedNodes = new HashSet<>();
    this.offset = -1;
    this.limit = -1;
    this.context = context;
  }

  /**
   * Uses a fresh visitor on every call, but results build up in this object's maps.
   */
  public void rewrite(Statement statement) throws Exception
  {
    InternalNameVisitor visitor = new InternalNameVisitor(this);
    visitor.visit(statement);
  }

  public HashMap<String, ColumnInfo> getColumns()
  {
    return this.columnsByName;
  }

  public long getOffset()
  {
    return this.offset;
  }

  public long getLimit()
  {
    return this.limit;
  }

  static class InternalNameVisitor extends BaseVisitor
  {
    private final QueryRewriter owner;
    private ItemReference currentTable;

    public InternalNameVisitor(QueryRewriter owner)
    {
      this.owner = owner;
    }

    @Override
    protected boolean visitStatement(ResultBase statement) throws Exception
    {
      // The main table is resolved before the children are visited, so unqualified columns attach
      // to it.
      this.currentTable = this.resolveTable(statement.getTable());
      if (statement instanceof SelectNode)
      {
        SelectNode select = (SelectNode)statement;
        if (select.getLimit() != -1)
        {
          this.owner.limit = select.getLimit();
        }
        if (select.getOffset() != -1)
        {
          this.owner.offset = select.getOffset();
        }
      }

      return super.visitStatement(statement);
    }

    /**
     * An unnamed table without a subquery defers to its parent's table, recursing upward; with no
     * parent left it throws.
     */
    private ItemReference resolveTable(ItemReference table) throws ValidationFailedException
    {
      if (!table.isNamed() && table.getSubquery() == null)
      {
        if (table.getParent() != null)
        {
          return this.resolveTable(table.getParent().getTable());
        }

        throw ErrorFactory.create(393220, ErrorType.SQL, "Couldn't find main table");
      }
      else
      {
        return table;
      }
    }

    @Override
    protected ItemReference visitTable(ItemReference table) throws Exception
    {
      // Replacement nodes are returned as they are. Unnamed tables and tables without an internal
      // name go to the base visitor, and the replacement keeps the original alias.
      if (this.owner.visitedNodes.contains(table))
      {
        return table;
      }

      if (!table.isNamed())
      {
        return super.visitTable(table);
      }

      TableDescriptor descriptor = ConnectionStringParser.findTable(this.owner.context, table.getCatalog(), table.getSchema(), table.getName(), true, false);
      String name = descriptor.getProperty("other:internalname");
      if (StringUtils.isBlank(name))
      {
        return super.visitTable(table);
      }

      ItemReference repl = ItemReference.forName(name).withAlias(table.getAlias()).build();
      this.owner.visitedNodes.add(repl);
      return repl;
    }

    @Override
    protected BaseExpression visitBaseExpression(BaseExpression expression) throws Exception
    {
      if (this.owner.visitedNodes.contains(expression))
      {
        return expression;
      }

      if (!(expression instanceof ColumnReference))
      {
        return super.visitBaseExpression(expression);
      }
      else
      {
        // Unqualified columns take the current table; qualified ones keep their own table unless
        // the check against the current table's alias or name passes.
        ItemReference table;
        if (expression.getTable() != null)
        {
          boolean aliasOrName = !StringUtils.isBlank(this.currentTable.getAlias()) && StringUtils.equals(this.currentTable.getAlias(), expression.getTable().getName()) || StringUtils.isBlank(this.currentTable.getAlias()) && StringUtils.equals(this.currentTable.getName(), expression.getTable().getName());
          if (aliasOrName)
          {
            table = this.currentTable;
          }
          else
          {
            table = expression.getTable();
          }
        }
        else
        {
          table = this.currentTable;
        }

        ItemReference repl = this.visitTable(table);
        String tableReference = repl.getAlias() != null ? repl.getAlias() : repl.getName();
        boolean hasTable = (expression.getTable() != null);
        ColumnList columns = ConnectionStringParser.getTableColumns((ConnectionContext)this.owner.context, table.getName());
        // For a star, every column that has an internal name is registered. The new star carries
        // the replacement table only if the original was qualified.
        if (expression instanceof AllColumns)
        {
          for (int i = 0; i < columns.size(); ++i)
          {
            ColumnInfo column = columns.get(i);
            String name = column.getProperty("other:internalname");
            if (!StringUtils.isBlank(name))
            {
              this.owner.columnsByName.put(name, column);
              this.owner.columnsByName.put(tableReference + "." + name, column);
            }
          }

          return new AllColumns(hasTable ? repl : null);
        }
        else
        {
          // The column is found by index and rebuilt with the replacement's alias, or its name
          // when there is no alias, as its table reference.
          ColumnInfo column = columns.get(expression.getColumnIndex());
          ColumnInfoImpl newColumn = ColumnInfoImpl.create(column.getName(), column.getType(), tableReference, column.getPrecision(), column.getScale(), column);
          String name = column.getProperty("other:internalname");
          if (StringUtils.isBlank(name))
          {
            return super.visitBaseExpression(expression);
          }
          else
          {
            // Without an alias the internal name is the key: internal name x under reference a
            // gives keys "x" and "a.x".
            String alias = expression.hasAlias() ? expression.getAlias() : name;
            this.owner.columnsByName.put(alias, newColumn);
            this.owner.columnsByName.put(tableReference + "." + alias, newColumn);
            ColumnReference newExpression = expression.hasAlias() ? new ColumnReference(hasTable ? repl : null, name, expression.getAlias()) : new ColumnReference(hasTable ? repl : null, name);
            newExpression.setColumnInfo(new ColumnInfoHolder(newColumn));
            this.owner.visitedNodes.add(newExpression);
            return newExpression;
          }
        }
      }
    }

    @Override
    protected Condition visitComparison(Condition condition) throws Exception
    {
      if (!(condition instanceof ComparisonExpression))
      {
        return super.visitComparison(condition);
      }
      else
      {
        ComparisonExpression comparison = (ComparisonExpression)condition;
        // Not-equal is turned into a custom "<>" comparison before the rest of the rewrite.
        if (comparison.getOperator() == ComparisonOperator.NOT_EQUAL)
        {
          comparison = new ComparisonExpression(comparison.getLeft(), ComparisonOperator.CUSTOM, "<>", comparison.getRight(), comparison.getEscape());
        }

        if (comparison.getLeft() instanceof ColumnReference)
        {
          BaseExpression column = this.visitBaseExpression((BaseExpression)comparison.getLeft());
          // Applies only when the left side is a column with resolved type info and the right side
          // is a literal value.
          if (column.getColumnInfo() != null && column.getColumnInfo().getType() != null && column.getColumnInfo().getType().getCode() == Types.TIMESTAMP && comparison.getRight() instanceof ValueExpression && comparison.getRight().isLiteral())
          {
            ValueExpression value = (ValueExpression)comparison.getRight();
            Literal literal = value.getLiteral();
            // The literal is parsed and reformatted with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSXXX
            // (zone Z or +01:00; the repository refuses +0000) before it goes into the cast text.
            if (literal.getType() == Types.VARCHAR)
            {
              // a timestamp column compared with a string literal: cast the literal to DATE
              String castText = StringUtils.format("CAST(\'{0}\' AS DATE)", SqlDateValue.parse((String)literal.getValue(), false, true).format("yyyy-MM-dd\'T\'HH:mm:ss.SSSXXX"));
              Literal castLiteral = new Literal(DataType.UNKNOWN, castText);
              ValueExpression castValue = new ValueExpression(value.getLeft(), value.getOperator(), castLiteral, value.getEscape());
              return new ComparisonExpression(column, comparison.getOperator(), comparison.getNegated(), castValue, comparison.getEscape());
            }
          }
        }

        return super.visitComparison(comparison);
      }
    }

    @Override
    protected Expression visitExpression(Expression expression) throws Exception
    {
      // For a select, its condition and filter expressions are answered with null; all other
      // expressions go to the base visitor.
      if (this.currentNode instanceof SelectNode)
      {
        if (((SelectNode) this.currentNode).getCondition() == expression)
        {
          return null;
        }

        if (((SelectNode) this.currentNode).getFilter() == expression)
        {
          return null;
        }
      }

      return super.visitExpression(expression);
    }
  }
}
