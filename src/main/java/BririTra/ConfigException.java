/*
 * A configuration tag is wrong or its requirement is not met; the code names the tag or is the
 * configured one.
 */
package BririTra;

public class ConfigException extends ActionException {
  private final String code;

  public ConfigException(String code, String message, OperationConfig config) {
    super(code, message);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
