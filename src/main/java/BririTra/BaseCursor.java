/*
 * Opens cursors over a repository with a fixed column list; reset drops what an earlier open kept.
 */
package BririTra;

public abstract class BaseCursor {

  protected final JcrRepository source;
  protected final ColumnInfo[] columns;

  protected BaseCursor(JcrRepository source, ColumnInfo[] columns) {
    this.source = source;
    this.columns = columns;
  }

  public abstract void reset();

  public abstract Cursor open() throws Exception;
}
