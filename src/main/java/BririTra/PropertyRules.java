/*
 * Which connection properties sys_connection_props hides or shows masked: RTK is never listed,
 * passwords and the properties named in HideProperties show as *****, and a value given as an
 * external token is replaced by a placeholder.
 */
package BririTra;

public class PropertyRules {

  private final JcrRepository repository;

  public PropertyRules(JcrRepository repository) {
    this.repository = repository;
  }

  public boolean isHidden(String name) {
    return "RTK".equalsIgnoreCase(name);
  }

  public boolean isMasked(String name) {
    return StringUtils.indexOf(StringUtils.split(StringUtils.defaultString(repository.getProperty("HideProperties")), ", "), name) != -1;
  }

  public boolean isSecret(String name) {
    return StringUtils.endsWithIgnoreCase(name, "Password");
  }

  public boolean isExternalToken(String name, String value) {
    return StringUtils.startsWithIgnoreCase(value, "externalToken://");
  }
}
