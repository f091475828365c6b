/*
 * Base of the filters that belong to a session; accept says whether the filter lets things
 * through now.
 */
package BririTra;

abstract class FilterBase {

  protected final Session session;

  FilterBase(Session session) {
    this.session = session;
  }

  protected abstract boolean accept();
}
