/*
 * Marks a data source that an authentication component may keep as its connection.
 */
package BririTra;

public interface ConnectionSource {
}
