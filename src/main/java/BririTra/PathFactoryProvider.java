/*
 * Gives the shared path factory.
 */
package BririTra;

public class PathFactoryProvider {

  private static final PathFactory DEFAULT = new PathFactory();

  public static PathFactory getDefault() {
    return DEFAULT;
  }
}
