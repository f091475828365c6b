/*
 * The properties of a prop element, in order, with lookup by name.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public abstract class PropertyList implements Visitable {

  private final List<DavProperty> properties = new ArrayList<>();

  public List<DavProperty> getProperties() {
    return properties;
  }

  public boolean isEmpty() {
    return properties.isEmpty();
  }

  public void add(DavProperty property) {
    properties.add(property);
  }

  /** The property of that name, or null. */
  public Property<?> getProperty(String name, Namespace namespace) {
    return getNamedProperty(new PropertyName(name, namespace));
  }

  public boolean hasProperty(PropertyName name) {
    return getNamedProperty(name) != null;
  }

  public Property<?> getNamedProperty(PropertyName name) {
    for (DavProperty property : properties) {
      if (property.getName().equals(name) && property instanceof Property) {
        return (Property<?>) property;
      }
    }
    return null;
  }
}
