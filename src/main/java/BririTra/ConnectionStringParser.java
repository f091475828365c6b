/*
 * Parses connection strings of the form name=value;name2='value;2'. Values may be quoted with
 * single or double quotes, and a doubled quote inside a quoted value stands for one quote. Names
 * keep their case; values are kept as written apart from the quotes. It also answers the
 * per-connection questions the provider asks: whether a statement passes through as JCR-SQL2,
 * and which table or columns stand behind a display name.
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

  /** True when the connection sends statements to the repository as written (QueryPassthrough). */
  public static boolean isQueryPassthrough(JcrRepository repository, QueryRequest statement) {
    return Boolean.parseBoolean(repository.getProperty("QueryPassthrough"));
  }

  /** Finds a table of the connection's provider by its display name, ignoring case. */
  public static TableDescriptor findTable(ConnectionContext context, String catalog, String schema, String table, boolean ignoreCase,
      boolean includeSystem) throws Exception {
    JcrRepository repository = (JcrRepository) context.getRepository();
    for (TableDescriptor descriptor : repository.getProvider().getTables(catalog, schema, table, null)) {
      if (descriptor != null && (ignoreCase ? descriptor.getName().equalsIgnoreCase(table) : descriptor.getName().equals(table))) {
        return descriptor;
      }
    }
    throw ErrorFactory.create(0, ErrorCategory.DATA_SOURCE, StringUtils.format("Table '{0}' does not exist.", table));
  }

  /** The columns of a table of the connection's provider, by its display name. */
  public static ColumnList getTableColumns(ConnectionContext context, String table) throws Exception {
    JcrRepository repository = (JcrRepository) context.getRepository();
    ColumnList columns = new ColumnList();
    java.util.Collections.addAll(columns, repository.getProvider().getColumns(null, null, table, null));
    return columns;
  }

  /**
   * The HTTP context of a repository request: the connection's timeout (seconds, 0 for none) and,
   * unless AuthScheme is None, its User and Password for Basic authentication.
   */
  public static HttpTestContext createContext(JcrRepository repository) {
    HttpTestContext context = new HttpTestContext();
    String timeout = repository.getProperty("Timeout");
    context.setTimeout(StringUtils.isBlank(timeout) ? 0 : Integer.parseInt(timeout.trim()));
    if (!"None".equalsIgnoreCase(repository.getProperty("AuthScheme")) && repository.getProperty("User") != null) {
      context.setUserName(repository.getProperty("User"));
      context.setPassword(repository.getProperty("Password"));
    }
    return context;
  }
}
