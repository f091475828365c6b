/*
 * An element written with its name, namespace and ready-made XML content.
 */
package BririTra;

public interface DavElement {

  String getName();

  Namespace getNamespace();

  String getContent();
}
