/*
 * The category of a log line: the connection it concerns and a tag such as [Table ContainsDDL].
 * Each with-method returns a new category, so the shared constants stay unchanged.
 */
package BririTra;

public class ErrorLevel {

  public static final ErrorLevel DEFAULT = new ErrorLevel(null, null);

  private final String connection;
  private final String tag;

  private ErrorLevel(String connection, String tag) {
    this.connection = connection;
    this.tag = tag;
  }

  public ErrorLevel forConnection(String connection) {
    return new ErrorLevel(connection, tag);
  }

  public ErrorLevel withTag(String tag) {
    return new ErrorLevel(connection, tag);
  }

  @Override
  public String toString() {
    return (connection == null ? "" : "[" + connection + "]") + (tag == null ? "" : tag);
  }

  public static final ErrorLevel WARNING = new ErrorLevel(null, "[Warning]");
  /** A cache entry failed to release when its cache was cleared. */
  public static final ErrorLevel CACHE_RELEASE_FAILED = new ErrorLevel(null, "[Cache Release]");
}
