/*
 * A compressor setting that the encoder does not support.
 */
package BririTra;

public class ParamException extends Exception {

  public ParamException(String message) {
    super(message);
  }
}
