/*
 * No property definitions.
 */
package BririTra;

public class RestrictionDefaults {

  public static final SearchConfig[] RESTRICTIONS = {};
}
