/*
 * Gives the shared name factory.
 */
package BririTra;

public class NameFactoryProvider {

  private static final NameFactory DEFAULT = new NameFactory();

  public static NameFactory getDefault() {
    return DEFAULT;
  }
}
