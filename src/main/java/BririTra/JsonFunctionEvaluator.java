/*
 * JSON_EXTRACT, JSON_COUNT, JSON_SUM, JSON_MIN and JSON_MAX on a JSON text and a path such as
 * $.a.b[0]: the value found (text for an object or array), the number of its elements, or the
 * sum, smallest or largest of its numbers. A path that finds nothing gives NULL.
 */
package BririTra;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.math.BigDecimal;
import java.util.ArrayList;

public class JsonFunctionEvaluator extends FunctionEvaluator {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  public JsonFunctionEvaluator(SqlFunction function, String name, ArrayList arguments) {
    super(function, name.toUpperCase(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object json = argument(row, 0);
    String path = arguments.size() > 1 ? String.valueOf(argument(row, 1)) : "$";
    if (json == null) {
      return null;
    }
    JsonNode node = MAPPER.readTree(json.toString()).at(path.substring(1).replace("[", ".").replace("]", "").replace('.', '/'));
    if (node.isMissingNode() || node.isNull()) {
      return null;
    } else if (name.equals("JSON_EXTRACT")) {
      return node.isNumber() ? Evaluator.narrow(node.decimalValue()) : node.isBoolean() ? node.booleanValue() : node.isValueNode() ? node.asText() : node.toString();
    } else if (name.equals("JSON_COUNT")) {
      return (long) node.size();
    }
    BigDecimal result = null;
    for (JsonNode item : node.isArray() ? node : MAPPER.createArrayNode().add(node)) {
      BigDecimal number = item.isNumber() ? item.decimalValue() : null;
      if (number != null && result != null) {
        int order = number.compareTo(result);
        number = name.equals("JSON_SUM") ? result.add(number) : name.equals("JSON_MIN") == order < 0 ? number : result;
      }
      result = number != null ? number : result;
    }
    return result == null ? null : Evaluator.narrow(result);
  }
}
