/*
 * The parts of a session: its info, name, path and value factories, item states and hierarchy.
 */
package BririTra;

public interface SessionContext {

  SessionInfo getSessionInfo() throws ItemStateException;

  NameFactory getNameFactory();

  PathFactory getPathFactory();

  ItemStateManager getItemCache();

  ItemRegistry getHierarchyManager();

  ValueAccessorFactory getValueFactory() throws ItemStateException;
}
