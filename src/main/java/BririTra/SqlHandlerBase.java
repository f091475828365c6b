/*
 * Base of the SQL handlers, built on a configuration object; defaultConfig is the shared one.
 */
package BririTra;

class SqlHandlerBase {

  protected static Object defaultConfig = new Object();
  protected final Object config;

  SqlHandlerBase(Object config) {
    this.config = config;
  }
}
