/*
 * One execution of a call: its options, timeout, session element and properties, and the handler
 * that receives each result. It runs a call target or a batch callback itself; command text goes
 * to the service's script engine.
 */
package BririTra;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ExecutionContext {

  public Features details = new Features();
  public Hashtable options = new Hashtable();
  public int timeoutSeconds;
  public int mode;
  public Map<String, Object> properties = new HashMap<>();
  private final ServiceContext service;
  private int flags;
  private ResultHandler handler;
  private Element session;

  ExecutionContext(ServiceContext service) {
    this.service = service;
  }

  public boolean hasFlag(int flag) {
    return (flags & flag) != 0;
  }

  public Element getSessionToken() {
    return session;
  }

  public void setSession(Element session) {
    this.session = session;
  }

  public void release() {
    this.session = null;
  }

  /** A new execution in the same service that reports its results to handler. */
  public ExecutionContext copy(ResultHandler handler, Hashtable options, int timeoutSeconds, Element session) {
    ExecutionContext copy = new ExecutionContext(service);
    copy.handler = handler;
    copy.options = options;
    copy.timeoutSeconds = timeoutSeconds;
    copy.session = session;
    return copy;
  }

  /** The token needs no check here (see CancellationToken). */
  public void setCancellation(String name, CancellationToken cancellation) {
  }

  public void execute(String command, Element input, Object output, Object writer, Object scope) throws ValidationFailedException {
    service.runCommand(this, command, input);
  }

  public void execute(CallTarget target, Element input, Object output, Object writer, Object scope) throws ValidationFailedException {
    target.execute(this, input);
  }

  /** Hands one result of the running call to the handler, which stops a cancelled call with its own error. */
  public void emit(Element result) throws ValidationFailedException {
    handler.onResult(this, result);
  }

  /** Named elements the running operation reads (e.g. "db" holding its settings), and the current one. */
  public Map<String, Element> elements = new HashMap<>();
  public Element current;
  private int position;
  private final java.util.ArrayDeque<Action> actions = new java.util.ArrayDeque<>();
  private ActionException failure;

  public Element getElement(String name) {
    return elements.get(name);
  }

  public Element getCurrentElement() {
    return current;
  }

  /** The position in the configuration text of the tag that runs next. */
  public void setPosition(int position) {
    this.position = position;
  }

  public void startAction(Action action) {
    actions.push(action);
  }

  public void failAction(Action action, ActionException e) {
    failure = e;
  }

  public void endAction(Action action) {
    actions.remove(action);
  }
}
