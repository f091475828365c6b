/*
 * A data type as written: its name and the arguments in parentheses, e.g. numeric and [10, 2].
 */
package BririTra;

public class ParsedDataType {

  private final String name;
  private final String[] arguments;

  public ParsedDataType(String name, String[] arguments) {
    this.name = name;
    this.arguments = arguments;
  }

  public String getName() {
    return name;
  }

  public String[] getArguments() {
    return arguments;
  }
}
