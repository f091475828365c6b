/*
 * Describes a JDBC driver by its class name and makes fresh descriptors of its own kind.
 */
package BririTra;

abstract class DriverDescriptor {

  public abstract String getDriverClassName();

  public abstract DriverDescriptor newDescriptor();
}
