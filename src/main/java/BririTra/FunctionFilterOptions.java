/*
 * What a function lookup returns: functions and/or procedures, sorted, with descriptions.
 */
package BririTra;

public class FunctionFilterOptions {

  public boolean expandSchemas;
  public boolean includeProcedures;
  public boolean includeFunctions;
  public boolean sort;
  public boolean includeDetails;
}
