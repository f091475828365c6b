/*
 * A parsed SHOW statement and what it shows: 33 for TABLES, 4 for COLUMNS (of its table), 0 for
 * anything else.
 */
package BririTra;

public class ShowStatement extends ResultBase {

  private final int showType;

  public ShowStatement(int showType) {
    this.showType = showType;
  }

  public int getShowType() {
    return showType;
  }
}
