/*
 * Visits operations that take a parameter of type P; a visitor may pass them on to a delegate.
 */
package BririTra;

public interface Visitor<P> {

  <R> void visit(Operation<R, P> operation) throws Exception;

  Visitor<P> getDelegate();
}
