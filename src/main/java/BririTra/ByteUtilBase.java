/*
 * Base of the static byte-array helpers.
 */
package BririTra;

public class ByteUtilBase {
}
