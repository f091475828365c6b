/*
 * No declared supertypes.
 */
package BririTra;

public class PrincipalDefaults {

  public static final NodeId[] PRINCIPALS = {};
}
