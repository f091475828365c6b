/*
 * Base of the handlers that work for a source, typed by key, value and state.
 */
package BririTra;

abstract class AbstractHandler<K, V, S> {

  protected final HandlerSource source;

  AbstractHandler(HandlerSource source) {
    this.source = source;
  }
}
