/*
 * A property read from a node's JSON: its id, path, type and its value, or the values of a
 * multi-valued property. It is the data a property's state starts from.
 */
package BririTra;

public class ImportedProperty implements Node, ItemData, PropertyData {

  private final ItemPath key;
  private final ItemProperties path;
  private final int type;
  private final Value[] values;
  private boolean multiValued = true;

  public ImportedProperty(ItemPath key, ItemProperties path, int type, Value value) {
    this(key, path, type, new Value[] { value });
    multiValued = false;
  }

  public ImportedProperty(ItemPath key, ItemProperties path, int type, Value[] values) {
    this.key = key;
    this.path = path;
    this.type = type;
    this.values = values;
  }

  public ItemPath getKey() {
    return key;
  }

  public ItemProperties getPath() {
    return path;
  }

  public int getType() {
    return type;
  }

  public Value[] getValues() {
    return values;
  }

  @Override
  public boolean isMultiValued() {
    return multiValued;
  }

  @Override
  public int getCount() {
    return values.length;
  }

  /** Refuses a value whose type is not the property's. */
  void validate() throws ItemStateException {
    for (Value value : values) {
      if (value.getType() != type) {
        throw new ItemStateException("Value of type " + value.getType() + " in property " + path + " of type " + type + ".");
      }
    }
  }
}
