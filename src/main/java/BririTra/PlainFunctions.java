/*
 * The name of the function that runs a table-valued function given whole, with no column list.
 */
package BririTra;

class PlainFunctions {

  static final String PLAIN_FUNCTION = "SYS_APPLY_FUNCTION";
}
