/*
 * Stand-in for the host's script engine, which this library does not hold: a ServiceContext whose
 * command text is a list of items separated by ';'. An item "error <message>" fails the call with
 * that message; any other item is emitted as one result element with the item as its value.
 */
package BririTra;

public class ScriptServiceContext extends ServiceContext {

  @Override
  protected void runCommand(ExecutionContext context, String command, Element input) throws ValidationFailedException {
    for (String item : command.split(";")) {
      String text = item.trim();
      if (text.startsWith("error ")) {
        throw new ValidationFailedException("rsb:script", text.substring(6));
      }
      context.emit(new Element(text));
    }
  }
}
