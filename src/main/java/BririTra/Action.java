/*
 * A step of a configured operation that runs in an execution context.
 */
package BririTra;

public interface Action {

  void execute(ExecutionContext ctx) throws ActionException;
}
