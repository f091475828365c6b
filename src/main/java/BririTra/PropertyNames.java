/*
 * WebDAV property names the client asks for.
 */
package BririTra;

public class PropertyNames {

  public static final PropertyName WORKSPACE = new PropertyName("workspace", DavConstants.NAMESPACE);
}
