/*
 * Looks up the connection-property definitions of a product. Only the generic "jdbc" set exists;
 * its rows are the properties the driver describes in getPropertyInfo, read from there so the
 * names, defaults, descriptions, choices and required flags are written only once.
 */
package BririTra;

import java.sql.DriverPropertyInfo;
import java.util.ArrayList;
import java.util.Properties;

public class PropertyDefinitionLoader {

  /** Index 0 names the generic set; the driver tries entries from index 1 as URL prefixes. */
  static final String[] productPrefixes = { "jdbc" };

  /** Returns a fresh cursor over the definitions of the product, or null for an unknown one. */
  static PropertyDefinitions load(String product) {
    if (!productPrefixes[0].equalsIgnoreCase(product)) {
      return null;
    }
    try {
      DriverPropertyInfo[] infos = new AdobeExperienceManagerDriver().getPropertyInfo("jdbc:adobeexperiencemanager:", new Properties());
      ArrayList<String[]> rows = new ArrayList<>();
      for (int i = 0; i < infos.length; i++) {
        DriverPropertyInfo info = infos[i];
        String name = info.name.trim();
        String[] row = new String[19];
        java.util.Arrays.fill(row, "");
        row[0] = name;
        row[1] = name;
        row[2] = "String";
        row[3] = info.value;
        row[4] = info.choices == null ? "" : String.join(",", info.choices);
        row[5] = info.description;
        row[6] = String.valueOf(info.required);
        row[8] = "true";
        row[10] = String.valueOf(i);
        row[13] = "false";
        row[16] = product;
        row[18] = String.valueOf(name.equalsIgnoreCase("User") || name.equalsIgnoreCase("Password"));
        rows.add(row);
      }
      return new PropertyDefinitions(rows);
    } catch (java.sql.SQLException e) {
      return null;
    }
  }
}
