/*
 * Supplied by the caller to run functions the evaluators do not know themselves.
 */
package BririTra;

import java.util.List;

public interface FunctionResolver {

  Object call(String name, List<Object> arguments) throws Exception;
}
