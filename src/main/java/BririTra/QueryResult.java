/*
 * The rows of a query: the column names, and for each row its path and each column's value text
 * and JCR type code (0 for a missing value). It is read from the multistatus reply of a SEARCH,
 * where each response is a row whose search-result-property lists the columns. The selected
 * columns come first; the server adds jcr:path and jcr:score of each selector after them.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class QueryResult {

  private final List<String> columns = new ArrayList<>();
  private final List<String> paths = new ArrayList<>();
  private final List<String[]> values = new ArrayList<>();
  private final List<int[]> types = new ArrayList<>();
  private final int selected;

  public QueryResult(MultiStatus reply) {
    // "Columns: a b\nSelectors: s" names the columns even when no row comes back.
    String description = reply.getDescription();
    if (description != null && description.startsWith("Columns:")) {
      String names = description.substring("Columns:".length()).split("\n")[0].trim();
      for (String column : names.isEmpty() ? new String[0] : names.split(" ")) {
        columns.add(column);
      }
    }
    selected = columns.isEmpty() ? -1 : columns.size();
    for (DavResponse response : reply.getResponses()) {
      PropertyList properties = response.getPropStats().get(200);
      Property<?> row = properties == null ? null : properties.getProperty("search-result-property", NsConstants.NAMESPACE);
      if (row == null || !(row.getValue() instanceof Element)) {
        continue;
      }
      List<String> rowValues = new ArrayList<>();
      List<Integer> rowTypes = new ArrayList<>();
      ElementIterator it = new ElementIterator((Element) row.getValue(), "column", NsConstants.NAMESPACE);
      while (it.hasNext()) {
        it.next(column -> {
          String name = XmlUtils.getChildText(column, "name", NsConstants.NAMESPACE);
          int index = columns.indexOf(name);
          if (index == -1) {
            columns.add(name);
            index = columns.size() - 1;
          }
          while (rowValues.size() <= index) {
            rowValues.add(null);
            rowTypes.add(0);
          }
          ElementIterator value = new ElementIterator(column, "value", NsConstants.NAMESPACE);
          if (value.hasNext()) {
            int slot = index;
            value.next(v -> {
              rowValues.set(slot, v.getTextContent());
              String type = v.getAttributeNS(NsConstants.NAMESPACE.getUri(), "type");
              rowTypes.set(slot, type.isEmpty() ? 1 : TypeParser.parse(type));
            });
          }
        });
      }
      paths.add(pathOf(response.getHref()));
      values.add(rowValues.toArray(new String[0]));
      types.add(rowTypes.stream().mapToInt(Integer::intValue).toArray());
    }
  }

  /** The item path in a row's href, as in .../default/jcr%3aroot/content/a/ for /content/a. */
  private static String pathOf(String href) {
    int root = href == null ? -1 : href.indexOf("/jcr%3aroot");
    if (root == -1) {
      return null;
    }
    String path = UrlEncoder.decodeComponent(href.substring(root + "/jcr%3aroot".length()));
    if (path.length() > 1 && path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    return path.isEmpty() ? "/" : path;
  }

  public String[] getColumnNames() {
    return columns.toArray(new String[0]);
  }

  /** How many of the columns the statement selected; all of them when the reply does not say. */
  public int getSelectedCount() {
    return selected == -1 ? columns.size() : selected;
  }

  public int getRowCount() {
    return values.size();
  }

  public String getPath(int row) {
    return paths.get(row);
  }

  /** The value text of a column in a row, or null when the row has none. */
  public String getValue(int row, int column) {
    String[] rowValues = values.get(row);
    return column < rowValues.length ? rowValues[column] : null;
  }

  /** The JCR type code of a column's value in a row; 0 when the row has none. */
  public int getType(int row, int column) {
    int[] rowTypes = types.get(row);
    return column < rowTypes.length ? rowTypes[column] : 0;
  }
}
