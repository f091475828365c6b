/*
 * Forward cursor over property-definition rows. Field layout: 0 key, 1 display name, 2 type,
 * 3 default, 4 choices (comma list), 5 description, 6 required, 7 category, 8 visible,
 * 9 sensitivity, 10 ordinal, 11 category ordinal, 12 hierarchy, 13 session property, 14 etc,
 * 15 alias, 16 platform, 18 user credential.
 */
package BririTra;

import java.util.List;

public class PropertyDefinitions {

  private final List<String[]> rows;
  private int position = -1;

  PropertyDefinitions(List<String[]> rows) {
    this.rows = rows;
  }

  public boolean next() {
    return ++position < rows.size();
  }

  public String get(int index) {
    return rows.get(position)[index];
  }

  /** Every generic definition applies to this driver. */
  public boolean isApplicable() {
    return true;
  }

  /** Whether the definition is listed as visible (field 8). */
  public boolean isVisible() {
    return Boolean.parseBoolean(get(8));
  }
}
