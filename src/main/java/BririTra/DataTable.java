/*
 * A table of values a message processor keeps for its input and output.
 */
package BririTra;

class DataTable {
}
