/*
 * Moves over a JSON document by path: "/" is the root value and each "[n]" step the n-th member of
 * an object or item of an array. A member is named by its key, an array item by its array's name.
 * Type 0 is an object, 1 an array, 2 any other value.
 */
package BririTra;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Iterator;

public class JsonNodeCursor {

  private JsonNode root;
  private String xpath = "/";
  private JsonNode node;
  private String name;
  private String elementPath;

  public void load(String json) throws ValidationFailedException {
    try {
      root = new ObjectMapper().readTree(json);
    } catch (Exception e) {
      throw new TestFailureException("The JSON could not be parsed: " + StringUtils.toMessage(e));
    }
  }

  public void setXPath(String xpath) throws ValidationFailedException {
    JsonNode current = root;
    String currentName = "";
    String path = "";
    for (String step : xpath.split("/")) {
      if (step.isEmpty()) {
        continue;
      }
      int index = StringUtils.parseInt(step.substring(1, step.length() - 1)) - 1;
      if (current == null || index < 0 || index >= current.size()) {
        throw new TestFailureException("The XPath " + xpath + " does not exist.");
      }
      if (current.isObject()) {
        currentName = fieldName(current, index);
      }
      current = current.isObject() ? current.get(currentName) : current.get(index);
      path += "/" + currentName;
    }
    this.xpath = xpath;
    this.node = current;
    this.name = currentName;
    this.elementPath = path;
  }

  public String getXPath() {
    return xpath;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return node.isObject() ? 0 : node.isArray() ? 1 : 2;
  }

  public int getChildCount() {
    return node.isContainerNode() ? node.size() : 0;
  }

  public String getChildName(int i) {
    return node.isObject() ? fieldName(node, i) : name;
  }

  /** The text of a plain value; empty for an object or array. */
  public String getValue() {
    return node.isContainerNode() ? "" : node.asText();
  }

  public String getElementPath() {
    return elementPath;
  }

  public String getJson() {
    return node.toString();
  }

  private static String fieldName(JsonNode object, int index) {
    Iterator<String> names = object.fieldNames();
    for (int i = 0; i < index; i++) {
      names.next();
    }
    return names.next();
  }
}
