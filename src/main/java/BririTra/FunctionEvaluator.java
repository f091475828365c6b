/*
 * A function call evaluated on its argument values. The named functions the converter knows are
 * subclasses; any other function is run by the caller's FunctionResolver, and is an error
 * without one.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class FunctionEvaluator implements Evaluator {

  protected final String name;
  protected final ArrayList<Evaluator> arguments;
  private final FunctionResolver resolver;

  public FunctionEvaluator(SqlFunction function, String name, ArrayList arguments) {
    this(function, name, arguments, null);
  }

  public FunctionEvaluator(SqlFunction function, String name, ArrayList arguments, FunctionResolver resolver) {
    this.name = name;
    this.arguments = arguments;
    this.resolver = resolver;
  }

  protected Object argument(Cursor row, int index) throws Exception {
    if (index >= arguments.size()) {
      throw ErrorFactory.create(ErrorType.SQL, "Too few arguments for " + name + ".");
    }
    return arguments.get(index).evaluate(row);
  }

  protected List<Object> values(Cursor row) throws Exception {
    List<Object> values = new ArrayList<>(arguments.size());
    for (int i = 0; i < arguments.size(); i++) {
      values.add(argument(row, i));
    }
    return values;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    if (resolver == null) {
      throw ErrorFactory.create(ErrorType.SQL, "Unsupported function " + name + ".");
    }
    return resolver.call(name, values(row));
  }
}
