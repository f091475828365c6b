/*
 * An operation run as a call with an input element; it emits its results through the context.
 */
package BririTra;

public interface CallTarget {

  void execute(ExecutionContext context, Element input) throws ValidationFailedException;
}
