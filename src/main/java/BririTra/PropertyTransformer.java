package BririTra;

/**
 * Property transformer is a function that changes a property value based on
 * the property name.
 */
public interface PropertyTransformer {

  /**
   * Transform original value to new value
   * 
   * @param value
   *          the original value
   * @param name
   *          the property name
   * @return the transformed value
   */
  public abstract Object transform(Object value, PropertyName name) throws Exception;
}
