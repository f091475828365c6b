/*
 * How DbTableHelper builds and merges a table: notNullMode 1 makes every column NOT NULL; keyMode 1
 * takes the key from keyColumns instead of the columns' primary-key flags.
 */
package BririTra;

public class TableOptions {

  public int notNullMode;
  public int keyMode;
  public String[] keyColumns;
}
