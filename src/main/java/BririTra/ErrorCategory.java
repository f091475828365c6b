/*
 * Where an error comes from: the data source behind the driver.
 */
package BririTra;

public enum ErrorCategory {
  DATA_SOURCE
}
