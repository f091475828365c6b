/*
 * Hands the base class's shared defaultConfig to SqlHandlerBase without change.
 */
package BririTra;

class DefaultSqlHandler extends SqlHandlerBase {

    /**
     * Creates a handler with the base class's default configuration.
     */
    public DefaultSqlHandler() {
        super(defaultConfig);
    }
}
