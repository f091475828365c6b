/*
 * Processes resource documents and handles their events.
 */
package BririTra;

public interface NodeProcessor {

  void processDocument(ResourceDocument doc) throws Exception;

  void handleEvent(ResourceEvent evt) throws Exception;
}
