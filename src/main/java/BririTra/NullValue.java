/*
 * The SQL NULL handed to a value factory, which makes no value of it.
 */
package BririTra;

public final class NullValue {
}
