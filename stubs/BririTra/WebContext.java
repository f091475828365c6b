/*
 * Stand-in for the hosting web application's context, which this library does not hold: no web
 * host runs it, so there is no current context and callers fall back to their own base folder.
 */
package BririTra;

public class WebContext {

  public static PathMapper current() {
    return null;
  }
}
