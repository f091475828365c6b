/*
 * The data a property state starts from: whether it is multi-valued, its value count and values.
 */
package BririTra;

public interface PropertyData {

  boolean isMultiValued();

  int getCount();

  Value[] getValues();
}
