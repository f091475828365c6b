/*
 * A configuration tag is wrong or its requirement is not met; the code names the tag or is the
 * configured one.
 */
package BririTra;

public class ConfigException extends ActionException {

  public ConfigException(String code, String message, OperationConfig config) {
    super(code, message);
  }
}
