/*
 * DatabaseMetaData of a repository connection. It names the driver and its version, the
 * connection's URL (with any password masked) and user, and lists the provider's tables and
 * columns (views, one per mixin node type), with their catalogs, schemas and table types, under
 * the standard JDBC column names and LIKE patterns. Capability questions the driver does not
 * support answer false or 0; catalogue queries it does not support throw
 * SQLFeatureNotSupportedException.
 */
package BririTra;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DriverMetaData implements java.sql.DatabaseMetaData {

  /**
   * Returned as is by getConnection.
   */
  private final java.sql.Connection connection;
  /**
   * Its major and minor versions feed getDriverMajorVersion, getDriverMinorVersion and the version
   * strings built from them.
   */
  private final java.sql.Driver driver;
  /**
   * Its provider supplies every table and column that the catalogue queries report.
   */
  private final JcrRepository repository;
  /**
   * Returned by getURL exactly as passed to the constructor.
   */
  private final String url;
  /**
   * Returned by getUserName exactly as passed to the constructor.
   */
  private final String user;

  /**
   * Stores its arguments without checking them; nothing is fetched until a catalogue method runs.
   */
  public DriverMetaData(java.sql.Connection connection, java.sql.Driver driver, JcrRepository repository, String url, String user) {
    this.connection = connection;
    this.driver = driver;
    this.repository = repository;
    this.url = url;
    this.user = user;
  }

  /** Whether text matches a LIKE pattern (% any run, _ any one character, backslash escapes); null matches all. */
  private static boolean like(String text, String pattern) {
    // JDBC passes a null pattern to drop a criterion. This returns before the text is looked at,
    // so even a null text passes.
    if (pattern == null) {
      return true;
    }
    // The LIKE pattern is rewritten as a glob for WildcardMatcher: % becomes * and _ becomes ?.
    StringBuilder glob = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      // An escaped character is copied with its backslash, so \% reaches the glob as \% rather
      // than becoming *. A backslash at the very end has nothing to escape and falls through to
      // the plain branch.
      if (c == '\\' && i + 1 < pattern.length()) {
        glob.append('\\').append(pattern.charAt(++i));
      } else if (c == '%' || c == '_') {
        glob.append(c == '%' ? '*' : '?');
      } else {
        // Glob wildcards that LIKE treats as plain text get a backslash, so the pattern a*_%
        // becomes a\*?* .
        glob.append("*?[".indexOf(c) >= 0 ? "\\" + c : String.valueOf(c));
      }
    }
    // When a pattern is present, a null text never matches.
    return text != null && WildcardMatcher.matches(text, glob.toString());
  }

  /** The provider's tables that match; empty slots are skipped. */
  private List<TableDescriptor> tables(String catalog, String schemaPattern, String tablePattern, String[] types) throws SQLException {
    List<TableDescriptor> found = new ArrayList<>();
    try {
      // The criteria go to the provider, and each table it returns is checked again here. The
      // catalog must be equal (null means any), schema and name must pass like, and the type must
      // appear in types (null means any). Results keep the provider's order.
      for (TableDescriptor table : repository.getProvider().getTables(catalog, schemaPattern, tablePattern, types)) {
        if (table != null && (catalog == null || catalog.equals(table.getCatalog())) && like(table.getSchema(), schemaPattern)
            && like(table.getName(), tablePattern) && (types == null || java.util.Arrays.asList(types).contains(table.getType()))) {
          found.add(table);
        }
      }
    } catch (Exception e) {
      // Any failure of the provider, checked or not, leaves as an SQLException built by
      // ConnectionHelper.
      throw ConnectionHelper.toSQLException(e);
    }
    return found;
  }

  /**
   * Returns rather than throws, so each caller writes throw unsupported(...) and the compiler sees
   * the method end. The message reads, for example, "getTypeInfo is not supported."
   */
  private static SQLException unsupported(String method) {
    return ConnectionHelper.unsupported(method + " is not supported.");
  }

  /**
   * From here on, the boolean capability questions answer false unless the line says otherwise.
   */
  @Override public boolean allProceduresAreCallable() { return false; }
  @Override public boolean allTablesAreSelectable() { return false; }
  @Override public boolean autoCommitFailureClosesAllResultSets() { return false; }
  /**
   * Neither DDL question answers true: DDL is reported neither to commit a transaction nor to be
   * ignored inside one.
   */
  @Override public boolean dataDefinitionCausesTransactionCommit() { return false; }
  @Override public boolean dataDefinitionIgnoredInTransactions() { return false; }
  /**
   * False for every result set type passed, as are the insert and update detection questions.
   */
  @Override public boolean deletesAreDetected(int type) { return false; }
  @Override public boolean doesMaxRowSizeIncludeBlobs() { return false; }
  @Override public boolean generatedKeyAlwaysReturned() { return false; }
  /**
   * Catalogue queries with no implementation throw at once; none of them returns an empty result
   * set instead.
   */
  @Override public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw unsupported("getAttributes"); }
  @Override public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw unsupported("getBestRowIdentifier"); }
  @Override public String getCatalogSeparator() throws SQLException { return "."; }
  @Override public String getCatalogTerm() throws SQLException { return "catalog"; }
  @Override public java.sql.ResultSet getCatalogs() throws SQLException {
    // The set drops repeated catalogs and keeps them in the order tables were listed. No tables
    // gives an empty result.
    LinkedHashSet<String> catalogs = new LinkedHashSet<>();
    // Null criteria ask for every table.
    for (TableDescriptor table : tables(null, null, null, null)) {
      catalogs.add(table.getCatalog());
    }
    List<Object[]> rows = new ArrayList<>();
    catalogs.forEach(catalog -> rows.add(new Object[] { catalog }));
    // One VARCHAR column, TABLE_CAT, as JDBC defines for getCatalogs.
    return ResultSets.of(new String[] { "TABLE_CAT" }, new int[] { Types.VARCHAR }, rows);
  }
  @Override public java.sql.ResultSet getClientInfoProperties() throws SQLException { throw unsupported("getClientInfoProperties"); }
  @Override public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw unsupported("getColumnPrivileges"); }
  /**
   * Columns come out grouped by table, in the order tables were found, and within a table in the
   * provider's order.
   */
  @Override public java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    List<Object[]> rows = new ArrayList<>();
    // Tables are chosen first with the catalog, schema and table criteria; the column pattern
    // applies only to columns.
    for (TableDescriptor table : tables(catalog, schemaPattern, tableNamePattern, null)) {
      ColumnInfo[] columns;
      try {
        // The provider is asked per table, by its exact catalog, schema and name. A failure for
        // one table ends the whole call.
        columns = repository.getProvider().getColumns(table.getCatalog(), table.getSchema(), table.getName(), columnNamePattern);
      } catch (Exception e) {
        throw ConnectionHelper.toSQLException(e);
      }
      for (ColumnInfo column : columns) {
        // The column pattern also goes to the provider, and the rows are filtered again here. A
        // provider that returns every column still yields only matches.
        if (like(column.getName(), columnNamePattern)) {
          int nullable = column.getNullable();
          // TYPE_NAME comes from JDBCType.valueOf, which throws IllegalArgumentException for a
          // code that is no java.sql.Types constant. ORDINAL_POSITION is the column number plus
          // one, so number 0 reports position 1. IS_NULLABLE maps columnNoNulls to NO and
          // columnNullable to YES. Any other value, such as columnNullableUnknown, gives an empty
          // string. Fields with no source, like REMARKS or COLUMN_DEF, are null, and
          // IS_GENERATEDCOLUMN is NO for every column.
          rows.add(new Object[] { table.getCatalog(), table.getSchema(), table.getName(), column.getName(), column.getDataType(),
              java.sql.JDBCType.valueOf(column.getDataType()).getName(), column.getPrecision(), null, column.getScale(),
              column.getRadix(), nullable, null, null, null, null, null, column.getNumber() + 1,
              nullable == columnNoNulls ? "NO" : nullable == columnNullable ? "YES" : "", null, null, null, null,
              column.isAutoIncrement() ? "YES" : "NO", "NO" });
        }
      }
    }
    // Names, types and each row are parallel, 24 entries apiece in the standard getColumns order.
    // Adding or moving a column means changing all three together.
    return ResultSets.of(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME",
        "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
        "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA",
        "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" },
        new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER,
            Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
            Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
            Types.SMALLINT, Types.VARCHAR, Types.VARCHAR }, rows);
  }
  /**
   * Hands back the connection given to the constructor, not a new one.
   */
  @Override public java.sql.Connection getConnection() throws SQLException { return connection; }
  @Override public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw unsupported("getCrossReference"); }
  /**
   * No database version is known, so major and minor both answer 0.
   */
  @Override public int getDatabaseMajorVersion() { return 0; }
  @Override public int getDatabaseMinorVersion() { return 0; }
  @Override public String getDatabaseProductName() throws SQLException { return "AdobeExperienceManager"; }
  /**
   * The same string as getDriverVersion.
   */
  @Override public String getDatabaseProductVersion() throws SQLException { return getDriverVersion(); }
  /**
   * 0 is Connection.TRANSACTION_NONE, in line with supportsTransactions answering false.
   */
  @Override public int getDefaultTransactionIsolation() { return 0; }
  @Override public int getDriverMajorVersion() { return driver.getMajorVersion(); }
  @Override public int getDriverMinorVersion() { return driver.getMinorVersion(); }
  @Override public String getDriverName() throws SQLException { return "AdobeExperienceManager JDBC Driver"; }
  /**
   * Joins the driver's numbers with a dot: major 1 and minor 2 give "1.2".
   */
  @Override public String getDriverVersion() throws SQLException { return getDriverMajorVersion() + "." + getDriverMinorVersion(); }
  @Override public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw unsupported("getExportedKeys"); }
  /**
   * No characters beyond letters, digits and underscore are declared for unquoted names.
   */
  @Override public String getExtraNameCharacters() throws SQLException { return ""; }
  @Override public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw unsupported("getFunctionColumns"); }
  @Override public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw unsupported("getFunctions"); }
  /**
   * Quoted identifiers use the standard SQL double quote.
   */
  @Override public String getIdentifierQuoteString() throws SQLException { return "\""; }
  @Override public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw unsupported("getImportedKeys"); }
  @Override public java.sql.ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw unsupported("getIndexInfo"); }
  /**
   * Together with getJDBCMinorVersion this reports JDBC 4.0.
   */
  @Override public int getJDBCMajorVersion() { return 4; }
  @Override public int getJDBCMinorVersion() { return 0; }
  /**
   * For this and each following getMax method, 0 is JDBC's answer for no known limit.
   */
  @Override public int getMaxBinaryLiteralLength() { return 0; }
  @Override public int getMaxCatalogNameLength() { return 0; }
  @Override public int getMaxCharLiteralLength() { return 0; }
  @Override public int getMaxColumnNameLength() { return 0; }
  @Override public int getMaxColumnsInGroupBy() { return 0; }
  @Override public int getMaxColumnsInIndex() { return 0; }
  @Override public int getMaxColumnsInOrderBy() { return 0; }
  @Override public int getMaxColumnsInSelect() { return 0; }
  @Override public int getMaxColumnsInTable() { return 0; }
  @Override public int getMaxConnections() { return 0; }
  @Override public int getMaxCursorNameLength() { return 0; }
  @Override public int getMaxIndexLength() { return 0; }
  @Override public int getMaxProcedureNameLength() { return 0; }
  @Override public int getMaxRowSize() { return 0; }
  @Override public int getMaxSchemaNameLength() { return 0; }
  @Override public int getMaxStatementLength() { return 0; }
  @Override public int getMaxStatements() { return 0; }
  @Override public int getMaxTableNameLength() { return 0; }
  @Override public int getMaxTablesInSelect() { return 0; }
  @Override public int getMaxUserNameLength() { return 0; }
  /**
   * Empty strings here and for the other function lists mean no functions are advertised.
   */
  @Override public String getNumericFunctions() throws SQLException { return ""; }
  @Override public java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException { throw unsupported("getPrimaryKeys"); }
  @Override public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { throw unsupported("getProcedureColumns"); }
  @Override public String getProcedureTerm() throws SQLException { return "procedure"; }
  @Override public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { throw unsupported("getProcedures"); }
  @Override public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw unsupported("getPseudoColumns"); }
  /**
   * Result sets are reported to close at commit.
   */
  @Override public int getResultSetHoldability() { return java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT; }
  /**
   * No ROWID support is reported.
   */
  @Override public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException { return java.sql.RowIdLifetime.ROWID_UNSUPPORTED; }
  /**
   * An empty list: no keywords beyond the SQL:2003 ones are declared.
   */
  @Override public String getSQLKeywords() throws SQLException { return ""; }
  @Override public int getSQLStateType() { return 0; }
  @Override public String getSchemaTerm() throws SQLException { return "schema"; }
  /**
   * Null catalog and pattern select the schemas of every table.
   */
  @Override public java.sql.ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
  @Override public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // Pairs are deduplicated as a whole, so one schema name under two catalogs gives two rows.
    // Each pair puts the schema first to match TABLE_SCHEM, then TABLE_CATALOG.
    LinkedHashSet<List<String>> schemas = new LinkedHashSet<>();
    for (TableDescriptor table : tables(catalog, schemaPattern, null, null)) {
      schemas.add(List.of(table.getSchema(), table.getCatalog()));
    }
    List<Object[]> rows = new ArrayList<>();
    schemas.forEach(schema -> rows.add(schema.toArray()));
    // Two VARCHAR columns in the order JDBC defines for getSchemas.
    return ResultSets.of(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" }, new int[] { Types.VARCHAR, Types.VARCHAR }, rows);
  }
  /**
   * This backslash is the escape that like honours, so a caller can write \_ to match a literal
   * underscore in a name.
   */
  @Override public String getSearchStringEscape() throws SQLException { return "\\"; }
  @Override public String getStringFunctions() throws SQLException { return ""; }
  @Override public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw unsupported("getSuperTables"); }
  @Override public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw unsupported("getSuperTypes"); }
  @Override public String getSystemFunctions() throws SQLException { return ""; }
  @Override public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw unsupported("getTablePrivileges"); }
  @Override public java.sql.ResultSet getTableTypes() throws SQLException {
    // One row per distinct table type, in the order first met.
    LinkedHashSet<String> types = new LinkedHashSet<>();
    // Asks for all tables, as getCatalogs does, so an empty provider gives an empty result.
    for (TableDescriptor table : tables(null, null, null, null)) {
      types.add(table.getType());
    }
    List<Object[]> rows = new ArrayList<>();
    types.forEach(type -> rows.add(new Object[] { type }));
    return ResultSets.of(new String[] { "TABLE_TYPE" }, new int[] { Types.VARCHAR }, rows);
  }
  /**
   * Rows follow the order in which the provider listed the tables.
   */
  @Override public java.sql.ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    List<Object[]> rows = new ArrayList<>();
    // The types array filters by exact, case-sensitive equality inside tables, not by pattern.
    for (TableDescriptor table : tables(catalog, schemaPattern, tableNamePattern, types)) {
      // The five fields the provider gives are followed by five nulls for TYPE_CAT through
      // REF_GENERATION, matching the ten names below.
      rows.add(new Object[] { table.getCatalog(), table.getSchema(), table.getName(), table.getType(), table.getRemarks(),
          null, null, null, null, null });
    }
    // As in getColumns, names, types and rows must stay parallel, ten entries each.
    return ResultSets.of(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT",
        "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION" },
        new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
            Types.VARCHAR, Types.VARCHAR, Types.VARCHAR }, rows);
  }
  @Override public String getTimeDateFunctions() throws SQLException { return ""; }
  @Override public java.sql.ResultSet getTypeInfo() throws SQLException { throw unsupported("getTypeInfo"); }
  @Override public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw unsupported("getUDTs"); }
  @Override public String getURL() throws SQLException { return url; }
  @Override public String getUserName() throws SQLException { return user; }
  @Override public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw unsupported("getVersionColumns"); }
  @Override public boolean insertsAreDetected(int type) { return false; }
  @Override public boolean isCatalogAtStart() { return false; }
  /**
   * Answers true, unlike the other boolean capability questions.
   */
  @Override public boolean isReadOnly() { return true; }
  /**
   * True for any class or interface this object is an instance of, such as
   * java.sql.DatabaseMetaData or DriverMetaData; nothing else is wrapped.
   */
  @Override public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
  @Override public boolean locatorsUpdateCopy() { return false; }
  @Override public boolean nullPlusNonNullIsNull() { return false; }
  /**
   * None of the four null-sorting questions answers true, so no position of nulls in sorted
   * results is reported.
   */
  @Override public boolean nullsAreSortedAtEnd() { return false; }
  @Override public boolean nullsAreSortedAtStart() { return false; }
  @Override public boolean nullsAreSortedHigh() { return false; }
  @Override public boolean nullsAreSortedLow() { return false; }
  @Override public boolean othersDeletesAreVisible(int type) { return false; }
  @Override public boolean othersInsertsAreVisible(int type) { return false; }
  @Override public boolean othersUpdatesAreVisible(int type) { return false; }
  @Override public boolean ownDeletesAreVisible(int type) { return false; }
  @Override public boolean ownInsertsAreVisible(int type) { return false; }
  @Override public boolean ownUpdatesAreVisible(int type) { return false; }
  /**
   * All six identifier case questions answer false, so no case convention is reported for stored
   * names.
   */
  @Override public boolean storesLowerCaseIdentifiers() { return false; }
  @Override public boolean storesLowerCaseQuotedIdentifiers() { return false; }
  @Override public boolean storesMixedCaseIdentifiers() { return false; }
  @Override public boolean storesMixedCaseQuotedIdentifiers() { return false; }
  @Override public boolean storesUpperCaseIdentifiers() { return false; }
  @Override public boolean storesUpperCaseQuotedIdentifiers() { return false; }
  /**
   * No ANSI-92 level is claimed here, nor any of the grammar levels below.
   */
  @Override public boolean supportsANSI92EntryLevelSQL() { return false; }
  @Override public boolean supportsANSI92FullSQL() { return false; }
  @Override public boolean supportsANSI92IntermediateSQL() { return false; }
  @Override public boolean supportsAlterTableWithAddColumn() { return false; }
  @Override public boolean supportsAlterTableWithDropColumn() { return false; }
  @Override public boolean supportsBatchUpdates() { return false; }
  @Override public boolean supportsCatalogsInDataManipulation() { return false; }
  @Override public boolean supportsCatalogsInIndexDefinitions() { return false; }
  @Override public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
  @Override public boolean supportsCatalogsInProcedureCalls() { return false; }
  @Override public boolean supportsCatalogsInTableDefinitions() { return false; }
  @Override public boolean supportsColumnAliasing() { return false; }
  @Override public boolean supportsConvert() { return false; }
  @Override public boolean supportsConvert(int fromType, int toType) { return false; }
  @Override public boolean supportsCoreSQLGrammar() { return false; }
  @Override public boolean supportsCorrelatedSubqueries() { return false; }
  @Override public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
  @Override public boolean supportsDataManipulationTransactionsOnly() { return false; }
  @Override public boolean supportsDifferentTableCorrelationNames() { return false; }
  @Override public boolean supportsExpressionsInOrderBy() { return false; }
  @Override public boolean supportsExtendedSQLGrammar() { return false; }
  @Override public boolean supportsFullOuterJoins() { return false; }
  @Override public boolean supportsGetGeneratedKeys() { return false; }
  @Override public boolean supportsGroupBy() { return false; }
  @Override public boolean supportsGroupByBeyondSelect() { return false; }
  @Override public boolean supportsGroupByUnrelated() { return false; }
  @Override public boolean supportsIntegrityEnhancementFacility() { return false; }
  @Override public boolean supportsLikeEscapeClause() { return false; }
  @Override public boolean supportsLimitedOuterJoins() { return false; }
  @Override public boolean supportsMinimumSQLGrammar() { return false; }
  @Override public boolean supportsMixedCaseIdentifiers() { return false; }
  @Override public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
  @Override public boolean supportsMultipleOpenResults() { return false; }
  @Override public boolean supportsMultipleResultSets() { return false; }
  @Override public boolean supportsMultipleTransactions() { return false; }
  @Override public boolean supportsNamedParameters() { return false; }
  @Override public boolean supportsNonNullableColumns() { return false; }
  @Override public boolean supportsOpenCursorsAcrossCommit() { return false; }
  @Override public boolean supportsOpenCursorsAcrossRollback() { return false; }
  @Override public boolean supportsOpenStatementsAcrossCommit() { return false; }
  @Override public boolean supportsOpenStatementsAcrossRollback() { return false; }
  @Override public boolean supportsOrderByUnrelated() { return false; }
  @Override public boolean supportsOuterJoins() { return false; }
  @Override public boolean supportsPositionedDelete() { return false; }
  @Override public boolean supportsPositionedUpdate() { return false; }
  /**
   * Every type and concurrency pair answers false.
   */
  @Override public boolean supportsResultSetConcurrency(int type, int concurrency) { return false; }
  @Override public boolean supportsResultSetHoldability(int holdability) { return false; }
  /**
   * Only TYPE_FORWARD_ONLY answers true; any other result set type answers false.
   */
  @Override public boolean supportsResultSetType(int type) { return type == java.sql.ResultSet.TYPE_FORWARD_ONLY; }
  @Override public boolean supportsSavepoints() { return false; }
  @Override public boolean supportsSchemasInDataManipulation() { return false; }
  @Override public boolean supportsSchemasInIndexDefinitions() { return false; }
  @Override public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
  @Override public boolean supportsSchemasInProcedureCalls() { return false; }
  @Override public boolean supportsSchemasInTableDefinitions() { return false; }
  @Override public boolean supportsSelectForUpdate() { return false; }
  @Override public boolean supportsStatementPooling() { return false; }
  @Override public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
  @Override public boolean supportsStoredProcedures() { return false; }
  @Override public boolean supportsSubqueriesInComparisons() { return false; }
  @Override public boolean supportsSubqueriesInExists() { return false; }
  @Override public boolean supportsSubqueriesInIns() { return false; }
  @Override public boolean supportsSubqueriesInQuantifieds() { return false; }
  @Override public boolean supportsTableCorrelationNames() { return false; }
  /**
   * No isolation level is supported, matching the 0 from getDefaultTransactionIsolation.
   */
  @Override public boolean supportsTransactionIsolationLevel(int level) { return false; }
  /**
   * False, in line with the TRANSACTION_NONE default isolation.
   */
  @Override public boolean supportsTransactions() { return false; }
  @Override public boolean supportsUnion() { return false; }
  @Override public boolean supportsUnionAll() { return false; }
  /**
   * Casts this object when isWrapperFor allows it; otherwise throws an SQLException naming the
   * requested interface.
   */
  @Override public <T> T unwrap(Class<T> iface) throws SQLException { if (isWrapperFor(iface)) { return iface.cast(this); } throw new SQLException("Not a wrapper for " + iface.getName()); }
  @Override public boolean updatesAreDetected(int type) { return false; }
  /**
   * Neither a local file nor one file per table is reported.
   */
  @Override public boolean usesLocalFilePerTable() { return false; }
  @Override public boolean usesLocalFiles() { return false; }
}
