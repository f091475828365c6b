/*
 * The outcome of an HTTP exchange: status code and body.
 */
package BririTra;

public interface HttpResult {

  int getStatus();

  MessageBody getBody();
}
