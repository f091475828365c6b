/*
 * Reads a nodeType element of the node-types report: its name and mixin flag, and each
 * propertyDefinition with its name ("*" for residual definitions), required type, whether it is
 * multi-valued, full-text searchable and orderable, and its query operators.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class NodeTypeReader {

  public static NodeType read(Element element, NameResolver resolver, ValueFactory values) throws ItemStateException {
    String name = element.getAttribute("name");
    try {
      List<SearchConfig> definitions = new ArrayList<>();
      ElementIterator it = new ElementIterator(element, "propertyDefinition");
      while (it.hasNext()) {
        it.next(definition -> definitions.add(new Definition(definition)));
      }
      for (SearchConfig definition : definitions) {
        ((Definition) definition).resolve(resolver);
      }
      return new NodeType(resolver.parseName(name), name, Boolean.parseBoolean(element.getAttribute("isMixin")),
          definitions.toArray(new SearchConfig[0]));
    } catch (NodeIdException | NamespaceException | IllegalArgumentException e) {
      throw new ItemStateException("Invalid node type '" + name + "': " + e.getMessage(), e);
    }
  }

  /** A property definition as the node-types report states it. */
  static class Definition implements SearchConfig {

    private final String text;
    private final int requiredType;
    private final boolean multiple;
    private final boolean fullText;
    private final boolean orderable;
    private final String[] operators;
    private NodeId name;

    Definition(Element element) {
      text = element.getAttribute("name");
      requiredType = TypeParser.parse(element.getAttribute("requiredType"));
      multiple = Boolean.parseBoolean(element.getAttribute("multiple"));
      fullText = Boolean.parseBoolean(element.getAttribute("isFullTextSearchable"));
      orderable = Boolean.parseBoolean(element.getAttribute("isQueryOrderable"));
      String ops = element.getAttribute("availableQueryOperators");
      operators = ops.isEmpty() ? new String[0] : ops.trim().split("\\s+");
    }

    void resolve(NameResolver resolver) throws NodeIdException, NamespaceException {
      name = text.equals("*") ? NameConstants.WILDCARD : resolver.parseName(text);
    }

    @Override
    public NodeId getName() {
      return name;
    }

    /** The required type code. */
    @Override
    public int getCount() {
      return requiredType;
    }

    @Override
    public SearchEntry[] getEntries() {
      return new SearchEntry[0];
    }

    @Override
    public SearchField[] getFields() {
      return new SearchField[0];
    }

    @Override
    public boolean isEnabled() {
      return fullText;
    }

    @Override
    public String[] getNames() {
      return operators;
    }

    @Override
    public boolean isSorted() {
      return orderable;
    }

    @Override
    public boolean isDistinct() {
      return multiple;
    }
  }
}
