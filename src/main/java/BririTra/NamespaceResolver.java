/*
 * Maps namespace prefixes to URIs and back.
 */
package BririTra;

public interface NamespaceResolver {

  String getUri(String prefix) throws NamespaceException;

  String getPrefix(String uri) throws NamespaceException;
}
