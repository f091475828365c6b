/*
 * A resource with a size, a status and enabled and pending flags.
 */
package BririTra;

public interface Resource {

  long getSize();

  int getStatus();

  boolean isEnabled();

  boolean isPending();
}
