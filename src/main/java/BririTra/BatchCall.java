/*
 * A callback run as a call: it emits its results through the execution context.
 */
package BririTra;

public interface BatchCall {

  void execute(ExecutionContext context) throws ValidationFailedException;
}
