/*
 * Settings with a width and a height; copyTo hands them to another instance.
 */
package BririTra;

public abstract class SettingsBase implements Cloneable {

  protected int width;
  protected int height;

  /** Hook run once width and height are set; the base has nothing to derive. */
  protected void initialize() {
  }

  protected void copyTo(SettingsBase other) {
    other.width = width;
    other.height = height;
  }
}
