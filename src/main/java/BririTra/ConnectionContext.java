/*
 * What a provider needs from the connection it serves: the repository behind it.
 */
package BririTra;

public interface ConnectionContext {

  Object getRepository();
}
