/*
 * The session an access check is made for: it names the user acting in it.
 */
package BririTra;

public interface AccessContext {

  String getUserId();
}
