/*
 * The service a call runs in: it hands out execution contexts. Command text is the script
 * engine's work, which this library does not hold; a host that has one overrides runCommand.
 */
package BririTra;

public class ServiceContext {

  public ExecutionContext newExecution() {
    return new ExecutionContext(this);
  }

  protected void runCommand(ExecutionContext context, String command, Element input) throws ValidationFailedException {
    throw new ValidationFailedException("rsb:script", "No script engine to run the command: " + command);
  }
}
