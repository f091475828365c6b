/*
 * One stage of a query optimizer pipeline: apply works on a query and hands it to the next stage.
 * A stage logs under its class name to the logger, when one is set.
 */
package BririTra;

abstract class Optimizer {

  protected final Optimizer next;
  protected Logger logger;
  protected final String name = getClass().getSimpleName();

  protected Optimizer(Optimizer next) {
    this.next = next;
  }

  public abstract SqlNode apply(SqlNode query);
}
