/*
 * The indexes of a table.
 */
package BririTra;

public class IndexCollection extends ObjectList<IndexInfo> {
}
