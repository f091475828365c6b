/*
 * Receives each result of a running call.
 */
package BririTra;

public interface ResultHandler {

  void onResult(ExecutionContext context, Element element) throws ValidationFailedException;
}
