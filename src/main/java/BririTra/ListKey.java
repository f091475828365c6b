/*
 * The key entries of a dwe list are found by; implementations define equals and hashCode.
 */
package BririTra;

public interface ListKey {
}
