/*
 * The details ErrorFormatter.wrap attaches to a failure: its message.
 */
package BririTra;

public class ErrorDetails {

  final String message;

  private ErrorDetails(String message) {
    this.message = message;
  }

  public static class Builder {

    private String message;

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public ErrorDetails build() {
      return new ErrorDetails(message);
    }
  }
}
