/*
 * The generic dialect for a driver no other dialect names: DriverManager picks the driver by URL
 * and the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class GenericDialect extends BaseDialect {

  public GenericDialect(ConnectionContext config) {
    super(config);
  }
}
