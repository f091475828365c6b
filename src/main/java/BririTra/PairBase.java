/*
 * A definition and its template, with a kind and a size limit.
 */
package BririTra;

public class PairBase {

  protected final Object definition;
  protected final Object template;
  protected final int kind;
  protected int limit;

  public PairBase(Object definition, Object template, int kind) {
    this.definition = definition;
    this.template = template;
    this.kind = kind;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }
}
