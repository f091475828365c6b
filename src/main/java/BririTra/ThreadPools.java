/*
 * Makes the threads that run calls.
 */
package BririTra;

public class ThreadPools {

  public static final ThreadPools DEFAULT = new ThreadPools();

  public Thread create(Runnable task) {
    return new Thread(task);
  }
}
