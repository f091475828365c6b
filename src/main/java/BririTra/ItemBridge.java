/*
 * Gives item definitions to the hierarchy of a session.
 */
package BririTra;

public interface ItemBridge extends ItemDefinitionProvider {
}
