/*
 * Binds AbstractHandler to ConfigKey, Object and ConfigState, implements ConfigHandler, and passes
 * the source straight to the base class.
 */
package BririTra;

class ConfigStateHandler extends AbstractHandler<ConfigKey, Object, ConfigState>
  implements ConfigHandler
{
  public ConfigStateHandler(HandlerSource source)
  {
    super(source);
  }
}
