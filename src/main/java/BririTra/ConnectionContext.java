/*
 * What a provider needs from the connection it serves: the repository behind it.
 */
package BririTra;

public interface ConnectionContext {

  Object getRepository();

  /** A connection setting by its lowercase name; null when not set. */
  default String getSetting(String name) {
    return null;
  }

  /** Where warnings about the connection go; null when nobody listens. */
  default ErrorListener getErrorListener() {
    return null;
  }
}
