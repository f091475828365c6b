/*
 * The text of an error message, handed to ErrorFormatter to become an exception.
 */
package BririTra;

public class MessageBuilder {

  private final String message;

  public MessageBuilder(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
