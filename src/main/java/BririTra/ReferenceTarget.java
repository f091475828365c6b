/*
 * What a reference resolved to: a value.
 */
package BririTra;

public interface ReferenceTarget {

  Object getValue();
}
