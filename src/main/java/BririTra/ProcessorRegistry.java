/*
 * The node processors registered so far, in order; a node is handled by the first one.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class ProcessorRegistry {

  private final List<NodeProcessor> processors = new ArrayList<>();

  public void register(NodeProcessor processor) {
    if (!processors.contains(processor)) {
      processors.add(processor);
    }
  }

  public NodeProcessor findProcessor(ResourceNode node) {
    return processors.isEmpty() ? null : processors.get(0);
  }
}
