/*
 * A SHOW statement; its show type tells what it lists (4 columns, 33 tables).
 */
package BririTra;

public abstract class ShowStatement extends ResultBase {

  int showType;

  public int getShowType() {
    return showType;
  }
}
