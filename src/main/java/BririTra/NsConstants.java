/*
 * The namespace of the repository's WebDAV remoting elements.
 */
package BririTra;

public class NsConstants {

  public static final Namespace NAMESPACE = Namespace.of("dcr", "http://www.day.com/jcr/webdav/1.0");
}
