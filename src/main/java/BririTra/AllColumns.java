/*
 * The * select item, alone or qualified by a table (t.*). Only the unqualified one is named "*";
 * a qualified one is named t.*, so code that expands "*" items does not expand it again.
 */
package BririTra;

public class AllColumns extends ColumnReference {

  public AllColumns(ItemReference table) {
    super(table, table == null ? "*" : table.getReferenceName() + ".*");
  }
}
