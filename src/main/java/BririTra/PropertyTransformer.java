package BririTra;

/**
 * Property transformer is a function that changes a property value based on
 * the property name.
 */
public interface PropertyTransformer {

  /**
   * Transform original value to new value
   * 
   * @param obj
   *          the original value
   * @param pName
   *          the property name
   * @return the transformed value
   */
  public abstract Object transform(Object obj, PropertyName pName) throws Exception;
}
