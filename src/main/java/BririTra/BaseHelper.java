/*
 * Base of the named helpers: a name and a kind number.
 */
package BririTra;

class BaseHelper {

  protected static String name = "";
  protected final int kind;

  BaseHelper(String name, int kind) {
    this.kind = kind;
  }
}
