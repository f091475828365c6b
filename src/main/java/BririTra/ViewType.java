/*
 * The kinds of view a field is shown in: a table, or the result of a table-valued function.
 */
package BririTra;

enum ViewType {
  TABLE, TVF
}
