/*
 * A set of result items handed to the consumer of a call.
 */
package BririTra;

public interface ResultSet {
}
