/*
 * The columns of one table, in table order.
 */
package BririTra;

public class ColumnList extends java.util.ArrayList<ColumnInfo> {
}
