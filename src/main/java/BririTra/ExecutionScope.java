/*
 * Brackets the run of a call on its thread; nothing is held for it, so closing does nothing.
 */
package BririTra;

public class ExecutionScope implements AutoCloseable {

  public static ExecutionScope open() {
    return new ExecutionScope();
  }

  @Override
  public void close() {
  }
}
