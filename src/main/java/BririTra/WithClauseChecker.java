/*
 * Names the table-valued functions whose output columns are not fixed, so that a CROSS APPLY of
 * one must list them in a WITH clause.
 */
package BririTra;

class WithClauseChecker {

  static boolean requiresWith(String function) {
    return StringUtils.equalsAnyIgnoreCase(function, "OPENJSON", "OPENXML");
  }
}
