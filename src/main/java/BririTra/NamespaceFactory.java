/*
 * Gives the shared path factory.
 */
package BririTra;

public class NamespaceFactory {

  private static final Listeners DEFAULT = new Listeners();

  public static Listeners getDefault() {
    return DEFAULT;
  }
}
