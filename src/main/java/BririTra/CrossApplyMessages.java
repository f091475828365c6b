/*
 * Texts of the CROSS APPLY rewrite: the error for an apply that cannot be written back as SQL, and
 * the name of the function that runs a rewritten table-valued function for each outer row.
 */
package BririTra;

class CrossApplyMessages {

  static final String MISSING_SQL_MESSAGE = "The table-valued function of a CROSS APPLY clause cannot be written as SQL.";
  static final String REWRITTEN_FUNCTION = "SYS_APPLY_TVF";
}
