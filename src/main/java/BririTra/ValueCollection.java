/*
 * The values of one row as a set member: equal when all values are equal in order.
 */
package BririTra;

import java.util.ArrayList;

public class ValueCollection extends ArrayList<NodeEntry> implements ResultNode {

  public ValueCollection(TreeContext context) {
  }

  public void addValue(ColumnValue value) {
    add(value);
  }
}
