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

  private static final ThreadLocal<ServiceContext> CURRENT = new ThreadLocal<>();
  public ServiceDetails serviceDetails;

  /** Makes this the service of the calls that run on this thread. */
  public void enter() {
    CURRENT.set(this);
  }

  public static ServiceContext getCurrent() {
    return CURRENT.get();
  }

  public ServiceDetails getServiceDetails() {
    return serviceDetails;
  }

  /** The URL of the request the current service answers; empty outside a service. */
  public static String requestUrl() {
    ServiceContext current = getCurrent();
    return current == null || current.serviceDetails == null ? "" : current.serviceDetails.getRequestUrl();
  }
}
