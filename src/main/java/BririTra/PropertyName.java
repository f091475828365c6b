/*
 * The name of a WebDAV property: local name and namespace.
 */
package BririTra;

/**
 * Pairs a local name with a namespace; equals and hashCode compare the name and the namespace's
 * URI, not the Namespace object, so PropertyList lookups match any namespace instance with that
 * URI. hashCode needs a non-null name and namespace.
 */
public class PropertyName {

  private final String name;
  private final Namespace namespace;

  public PropertyName(String name, Namespace namespace) {
    this.name = name;
    this.namespace = namespace;
  }

  public String getName() {
    return name;
  }

  public Namespace getNamespace() {
    return namespace;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PropertyName && ((PropertyName) other).name.equals(name)
        && ((PropertyName) other).namespace.getUri().equals(namespace.getUri());
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + namespace.getUri().hashCode();
  }
}
