/*
 * How a session observes its workspace: the repository service it polls and the poll timeout in
 * milliseconds.
 */
package BririTra;

public interface ObservationConfig {

  RepositoryService getService();

  int getPollTimeout();
}
