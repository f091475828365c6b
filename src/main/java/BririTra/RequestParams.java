/*
 * The property names a PROPFIND asks for.
 */
package BririTra;

public class RequestParams extends PropertyElementList {

  public void addPropertyName(PropertyName name) {
    add(new TypedProperty<Object>(name, null));
  }

  public void addProperty(String name, Namespace namespace) {
    addPropertyName(new PropertyName(name, namespace));
  }
}
