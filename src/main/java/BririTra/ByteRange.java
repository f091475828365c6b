/*
 * Holds a start and an end position plus a count; both positions start at 0.
 */
package BririTra;

class ByteRange {
	long start = 0;
	long end = 0;
	int count;

}
