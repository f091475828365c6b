/*
 * A result made of items (columns, references) whose resolution can be checked.
 */
package BririTra;

public class ItemResultSet extends ResultBase {
}
