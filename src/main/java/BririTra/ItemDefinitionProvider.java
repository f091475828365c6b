/*
 * Gives the definitions of a session's items.
 */
package BririTra;

public interface ItemDefinitionProvider {
}
