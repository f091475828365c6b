/*
 * The namespace mappings of a workspace: all of them, the URI of a prefix, the prefix of a URI.
 */
package BririTra;

import java.util.HashMap;

public interface PropertySource {

  HashMap<String, String> getProperties() throws ItemStateException;

  String getProperty(String prefix) throws NamespaceException, ItemStateException;

  String getValue(String uri) throws NamespaceException, ItemStateException;
}
