/*
 * Parses connection strings of the form name=value;name2='value;2'. Values may be quoted with
 * single or double quotes, and a doubled quote inside a quoted value stands for one quote. Names
 * keep their case; values are kept as written apart from the quotes.
 */
package BririTra;

import java.sql.SQLException;
import java.util.Hashtable;

public class ConnectionStringParser {

  public static Hashtable<String, String> parse(String connectionString) throws SQLException {
    Hashtable<String, String> result = new Hashtable<>();
    int length = connectionString.length();
    int pos = 0;
    while (pos < length) {
      int equals = connectionString.indexOf('=', pos);
      int semicolon = connectionString.indexOf(';', pos);
      if (semicolon != -1 && (equals == -1 || semicolon < equals)) {
        // a part without a value, such as a stray separator
        if (!connectionString.substring(pos, semicolon).trim().isEmpty()) {
          throw new SQLException("Invalid connection string near '" + connectionString.substring(pos) + "'.");
        }
        pos = semicolon + 1;
        continue;
      }
      if (equals == -1) {
        if (!connectionString.substring(pos).trim().isEmpty()) {
          throw new SQLException("Invalid connection string near '" + connectionString.substring(pos) + "'.");
        }
        break;
      }
      String name = connectionString.substring(pos, equals).trim();
      pos = equals + 1;
      while (pos < length && connectionString.charAt(pos) == ' ') {
        pos++;
      }
      StringBuilder value = new StringBuilder();
      if (pos < length && (connectionString.charAt(pos) == '\'' || connectionString.charAt(pos) == '"')) {
        char quote = connectionString.charAt(pos++);
        while (true) {
          if (pos >= length) {
            throw new SQLException("Unterminated quoted value for '" + name + "' in the connection string.");
          }
          char c = connectionString.charAt(pos++);
          if (c == quote) {
            if (pos < length && connectionString.charAt(pos) == quote) {
              value.append(quote);
              pos++;
              continue;
            }
            break;
          }
          value.append(c);
        }
        int end = connectionString.indexOf(';', pos);
        end = end == -1 ? length : end;
        if (!connectionString.substring(pos, end).trim().isEmpty()) {
          throw new SQLException("Unexpected text after the quoted value of '" + name + "'.");
        }
        pos = end + 1;
      } else {
        int end = connectionString.indexOf(';', pos);
        end = end == -1 ? length : end;
        value.append(connectionString, pos, end);
        pos = end + 1;
      }
      result.put(name, value.toString());
    }
    return result;
  }
}
