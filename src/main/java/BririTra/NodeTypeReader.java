/*
 * Reads a nodeType element of the node-types report: its name, mixin flag and supertypes, and each
 * propertyDefinition with its name ("*" for residual definitions), required type, whether it is
 * multi-valued, full-text searchable and orderable, and its query operators.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NodeTypeReader {

  public static NodeType read(Element element, NameResolver resolver, ValueFactory values) throws ItemStateException {
    String name = element.getAttribute("name");
    try {
      List<Element> elements = new ArrayList<>();
      ElementIterator it = new ElementIterator(element, "propertyDefinition");
      while (it.hasNext()) {
        it.next(elements::add);
      }
      List<SearchConfig> definitions = new ArrayList<>();
      for (Element definition : elements) {
        definitions.add(definition(definition, resolver));
      }
      NodeList supertypes = element.getElementsByTagName("supertype");
      NodeId[] supers = new NodeId[supertypes.getLength()];
      for (int i = 0; i < supers.length; i++) {
        supers[i] = resolver.parseName(supertypes.item(i).getTextContent().trim());
      }
      return new NodeType(resolver.parseName(name), name, Boolean.parseBoolean(element.getAttribute("isMixin")), supers,
          definitions.toArray(new SearchConfig[0]));
    } catch (NodeIdException | NamespaceException | IllegalArgumentException e) {
      throw new ItemStateException("Invalid node type '" + name + "': " + e.getMessage(), e);
    }
  }

  /** A property definition as the node-types report states it, built by ItemBuilder. */
  static SearchConfig definition(Element element, NameResolver resolver) throws NodeIdException, NamespaceException {
    ItemBuilder builder = new ItemBuilder();
    String text = element.getAttribute("name");
    builder.setName(text.equals("*") ? NameConstants.WILDCARD : resolver.parseName(text));
    builder.setRequiredType(TypeParser.parse(element.getAttribute("requiredType")));
    builder.setMultiple(Boolean.parseBoolean(element.getAttribute("multiple")));
    builder.setFullTextSearchable(Boolean.parseBoolean(element.getAttribute("isFullTextSearchable")));
    builder.setQueryOrderable(Boolean.parseBoolean(element.getAttribute("isQueryOrderable")));
    String ops = element.getAttribute("availableQueryOperators");
    builder.setQueryOperators(ops.isEmpty() ? new String[0] : ops.trim().split("\\s+"));
    return builder.build();
  }
}
