/*
 * The WebDAV namespace.
 */
package BririTra;

public class DavConstants {

  public static final Namespace NAMESPACE = Namespace.of("D", "DAV:");
}
