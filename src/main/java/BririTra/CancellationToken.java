/*
 * Asks a running call to stop. The library's own execution needs nothing from it: the iterator's
 * handler stops an aborted call when it is next given a result (CallIterator.onResult).
 */
package BririTra;

public class CancellationToken {

  public void cancel() {
  }
}
