/*
 * An XML namespace: a prefix and its URI. DEFAULT is the empty namespace.
 */
package BririTra;

public final class Namespace {

  public static final Namespace DEFAULT = new Namespace("", "");

  private final String prefix;
  private final String uri;

  /**
   * Private, so every instance comes through of or DEFAULT, and its fields are never null.
   */
  private Namespace(String prefix, String uri) {
    this.prefix = prefix;
    this.uri = uri;
  }

  public static Namespace of(String prefix, String uri) {
    // Maps a null prefix or URI to the empty string, so of(null, null) equals DEFAULT.
    return new Namespace(prefix == null ? "" : prefix, uri == null ? "" : uri);
  }

  public String getPrefix() {
    return prefix;
  }

  public String getUri() {
    return uri;
  }

  @Override
  public boolean equals(Object other) {
    // Both prefix and URI must match, so the same URI under two prefixes gives two unequal
    // namespaces.
    return other instanceof Namespace && ((Namespace) other).prefix.equals(prefix) && ((Namespace) other).uri.equals(uri);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields that equals compares, so equal namespaces hash alike.
    return prefix.hashCode() * 31 + uri.hashCode();
  }
}
