/*
 * A flag entry of a compound item: a name and a comment, no length of its own.
 */
package BririTra;

public class TypedItem extends Item {
}
