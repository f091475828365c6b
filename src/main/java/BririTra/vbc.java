/*
 * Describes a JDBC driver by its class name and makes fresh descriptors of its own kind.
 */
package BririTra;

abstract class vbc {

  public abstract String a();

  public abstract vbc c();
}
