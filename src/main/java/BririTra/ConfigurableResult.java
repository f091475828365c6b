/*
 * The settings of one pooled connection (lowercase names, as the pool is handed them) over the
 * environment that asked for it, with the converters its cursors shape values with.
 */
package BririTra;

import java.util.Hashtable;

public class ConfigurableResult implements ConnectionContext {

  private final Hashtable props;
  private final ConnectionContext environment;
  private final TypeConverter stringConverter = TypeConverter.DEFAULT_FACTORY.create();
  private final TypeConverter valueConverter = TypeConverter.DEFAULT_FACTORY.create();

  public ConfigurableResult(Hashtable props, ConnectionContext environment) {
    this.props = props;
    this.environment = environment;
  }

  @Override
  public Object getRepository() {
    return environment == null ? null : environment.getRepository();
  }

  @Override
  public String getSetting(String name) {
    Object value = props.get(name.toLowerCase(java.util.Locale.ROOT));
    return value == null ? null : value.toString();
  }

  @Override
  public ErrorListener getErrorListener() {
    return environment == null ? null : environment.getErrorListener();
  }

  public TypeConverter getStringConverter() {
    return stringConverter;
  }

  public TypeConverter getValueConverter() {
    return valueConverter;
  }
}
