/*
 * A bounding node that repeats, which makes its group repeating.
 */
package BririTra;

public class RepeatingNode extends GroupNode {
}
