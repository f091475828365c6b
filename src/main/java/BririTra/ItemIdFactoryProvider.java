/*
 * Gives the shared item id factory, which builds paths with the shared path factory.
 */
package BririTra;

public class ItemIdFactoryProvider {

  private static final WorkQueue DEFAULT = new ItemIdFactory() {
    @Override
    protected PathFactory getResolver() {
      return PathFactoryProvider.getDefault();
    }
  };

  public static WorkQueue getDefault() {
    return DEFAULT;
  }
}
