/*
 * Applies a caller's options to an execution.
 */
package BririTra;

import java.util.Hashtable;

public class ExecutionOptions {

  public static void apply(ExecutionContext context, Hashtable options) {
    context.options.putAll(options);
  }
}
