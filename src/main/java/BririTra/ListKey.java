/*
 * The key entries of a KeyedEntryList are found by; implementations define equals and hashCode.
 */
package BririTra;

public interface ListKey {
}
