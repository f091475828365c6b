/*
 * No child node definitions.
 */
package BririTra;

public class PrivilegeDefaults {

  public static final NodeDefinition[] PRIVILEGES = {};
}
