/*
 * The event hub of a change poller.
 */
package BririTra;

public class ChangeHub implements EventHub {

  private final ChangePoller poller;

  public ChangeHub(ChangePoller poller) {
    this.poller = poller;
  }
}
