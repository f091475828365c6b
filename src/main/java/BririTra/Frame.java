/*
 * A frame with no fields of its own; DefaultFrame is its plain kind.
 */
package BririTra;

class Frame {
}
