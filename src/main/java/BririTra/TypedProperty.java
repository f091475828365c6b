/*
 * A WebDAV property and its value; a null value stands for the bare name.
 */
package BririTra;

public class TypedProperty<T> implements Property<T> {

  private final PropertyName name;
  private final T value;

  public TypedProperty(PropertyName name, T value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public PropertyName getName() {
    return name;
  }

  @Override
  public T getValue() {
    return value;
  }

  @Override
  public <R, A> R accept(DavVisitor<R, A> visitor, A argument) {
    return visitor.visitTypedProperty(this, argument);
  }
}
