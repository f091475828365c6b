/*
 * How serious a reported note is.
 */
package BririTra;

enum Severity {
  WARNING
}
