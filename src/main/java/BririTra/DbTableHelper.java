/*
 * Converts database column metadata into column definitions for another type system and runs
 * table-level statements built from it: create, drop, rename, delete, index and MERGE. Each
 * statement method follows the same pattern: build a statement object, format it to SQL, wrap it
 * in a SqlStatement, open a connection, execute, then close the cursor and connection in a finally
 * block. mapColumnTypes, indexOfColumn, selectColumns and isKeyColumn prepare the ColumnInfo
 * arrays those statements consume. The begin, commit and rollback helpers switch auto-commit
 * around DDL work and are meant to be called with the same two flags.
 */
package BririTra;

import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbTableHelper {
	/**
	 * When case-sensitive, two nulls are equal and a null never equals a non-null value; otherwise
	 * null handling is left to SettingsReader.equalsIgnoreCase.
	 */
	public static boolean compareStrings(String first, String second, boolean caseSensitive) {
		if (caseSensitive) {
			if (first == null) {
				return second == null;
			}
			return first.equals(second);
		} else {
			return SettingsReader.equalsIgnoreCase(first, second);
		}
	}

	/**
	 * Returns a new array of the same length, built one column at a time in input order. Each
	 * column gets a normalized name and schema, a resolved type with its length, precision and
	 * scale, and a fresh attribute list.
	 */
	public static ColumnInfo[] mapColumnTypes(ColumnInfo[] columns, NameMapper database) throws Exception {
		ColumnInfo[] retColumns = new ColumnInfo[columns.length];
		for (int index = 0; index < columns.length; index++) {
			ColumnInfo column = columns[index];
			// The label, when present, takes precedence over the raw column or schema name.
			String colName = database.normalizeName(column.getLabel() == null ? column.getName()
					: column.getLabel());
			String schemaName = database.normalizeName(column.getSchemaLabel() == null ? column.getSchemaName()
					: column.getSchemaLabel());
			String dataTypeUrn = null;
			// An explicit IsSpecifiedColumnDataType flag keeps the declared JDBC type unchanged
			// and bypasses both the timestamp rule and the RealDbExtendDataType override below.
			if (SettingsReader.parseBoolean(
					column.getProperty("IsSpecifiedColumnDataType"), false)) {
				dataTypeUrn = NameMapper.getTypeName(column.getDataType());
			} else {
				try {
					// A TIMESTAMP column not flagged IsLocalDateTime is treated as zone-aware and
					// mapped to "TIMESTAMP_TZ".
					if (column.getDataType() == Types.TIMESTAMP && !SettingsReader
							.parseBoolean(column.getProperty("IsLocalDateTime"), false)) {
						dataTypeUrn = "TIMESTAMP_TZ";
					} else {
						// A RealDbExtendDataType attribute replaces the declared type code; the
						// default of -1 means the attribute is absent, so the declared type is
						// used.
						int dataType = SettingsReader
								.parseInt(column.getProperty("RealDbExtendDataType"), -1);
						dataTypeUrn = dataType == -1 ? NameMapper
								.getTypeName(column.getDataType()) : NameMapper.getTypeName(dataType);
					}
				} catch (ActionException ex) {
					// If the timestamp check throws ActionException, the same override-or-declared
					// rule is applied so a type is still chosen.
					int dataType = SettingsReader
							.parseInt(column.getProperty("RealDbExtendDataType"), -1);
					dataTypeUrn = dataType == -1 ? NameMapper.getTypeName(column.getDataType())
							: NameMapper.getTypeName(dataType);
				}
			}

			// The IsUnsigned flag defaults to false and is passed on when the type spec is
			// resolved.
			boolean unsigned = SettingsReader
					.parseBoolean(column.getProperty("IsUnsigned"), false);
			FieldSpec dataType = database.resolveFieldSpec(dataTypeUrn, column.getLength(),
					column.getPrecision(), column.getScale(), unsigned);
			String[] params = NameMapper.getTypeParameters(dataType, column.getLength(),
					column.getPrecision(), column.getScale());
			int colLength, colPrecision, colScale;
			// params[1] carries the size and params[2] the scale; "MAX" (any case) marks an
			// unbounded size, so length, precision and scale are all set to -1.
			if (SettingsReader.equalsIgnoreCase("MAX", params[1])) {
				colLength = -1;
				colPrecision = -1;
				colScale = -1;
			} else {
				colLength = SettingsReader.parseInt(params[1], -1);
				colPrecision = SettingsReader.parseInt(params[1], -1);
				colScale = SettingsReader.isEmpty(params[2]) ? -1 : SettingsReader.parseInt(params[2], -1);
			}
			// Decimal results are checked against the column's raw precision and scale and may be
			// swapped for VARCHAR, FLOAT or DOUBLE.
			if (dataType.scale == Types.DECIMAL) {
				SettingsReader.parseInt(dataType.columnName, 38);
				// The precision limit comes from the spec's schemaName and defaults to 38 when
				// that cannot be parsed.
				int precisionLimit = SettingsReader
						.parseInt(dataType.schemaName, 38);
				String realDataType = null;
				// Unknown or non-positive precision falls back to VARCHAR with length 129.
				if (column.getPrecision() <= 0) {
					realDataType = "VARCHAR";
					colLength = 129;
				} else if (column.getPrecision() >= column.getScale()) {
					// A valid precision above the limit becomes text wide enough for the digits
					// plus two, e.g. precision 50 with limit 38 gives VARCHAR length 52.
					if (column.getPrecision() > precisionLimit) {
						realDataType = "VARCHAR";
						colLength = Math.abs(column.getPrecision()) + 2;
					}
				} else if (column.getPrecision() < column.getScale()) {
					// Scale larger than precision: precision 5 scale 10 becomes FLOAT, precision
					// 10 scale 12 becomes DOUBLE, precision 20 scale 25 becomes VARCHAR length 27.
					if (column.getPrecision() < 7) {
						realDataType = "FLOAT";
					} else if (column.getPrecision() < 15) {
						realDataType = "DOUBLE";
					} else {
						realDataType = "VARCHAR";
						colLength = Math.abs(column.getScale()) + 2;
					}
				}
				// Only when a replacement was chosen is the spec re-resolved and the size values
				// recomputed, using the same MAX rule as above.
				if (realDataType != null) {
					dataType = database.resolveFieldSpec(realDataType, colLength,
							column.getPrecision(), column.getScale(), unsigned);
					params = NameMapper.getTypeParameters(dataType, colLength,
							column.getPrecision(), column.getScale());
					if (SettingsReader.equalsIgnoreCase("MAX", params[1])) {
						colLength = -1;
						colPrecision = -1;
						colScale = -1;
					} else {
						colLength = SettingsReader.parseInt(params[1], -1);
						colPrecision = SettingsReader.parseInt(params[1], -1);
						colScale = SettingsReader.isEmpty(params[2]) ? -1
								: SettingsReader.parseInt(params[2], -1);
					}
				}
			}

			// The attributes are stored as alternating key and value strings in one flat list.
			List<String> attributes = new ArrayList<>();
			attributes.add("SystemDataType");
			attributes.add(dataType.tableName);
			attributes.add("IsUnsigned");
			attributes.add(NameMapper.isUnsignedType(dataType.scale) + "");
			// Timestamp results are always marked local, so a later pass reads this column as
			// TIMESTAMP rather than TIMESTAMP_TZ.
			if (dataType.scale == Types.TIMESTAMP) {
				attributes.add("IsLocalDateTime");
				attributes.add("true");
			}
			ColumnInfo retColumn = new ColumnInfo(column.getCatalogName(), column
					.getTable(), column.getTableLabel(), schemaName, colName, dataType.getSize(),
					column.getTypeName(), colLength, colPrecision, colScale, column.getNullable(),
					column.isAutoIncrement(), column.getReadOnly(), column.getWritable(), column.getSearchable(),
					column.isPrimaryKey(), column.getUnique(), column.getDefaultValue(), column.getRemarks(), attributes);
			retColumns[index] = retColumn;
		}
		return retColumns;
	}

	/**
	 * Null becomes an empty string. Dates use the given pattern with a new SimpleDateFormat on
	 * every call, so no formatter is shared between calls. Any other value uses toString.
	 */
	public static String formatValue(Object dataValue, String dateFormat) {
		if (dataValue == null) {
			return "";
		} else if (dataValue instanceof Date || dataValue instanceof Timestamp) {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			return sdf.format(dataValue);
		} else {
			return dataValue.toString();
		}
	}

	/**
	 * Returns the position of the first column whose label matches, or whose name matches when it
	 * has no label; returns -1 when nothing matches.
	 */
	public static int indexOfColumn(ColumnInfo[] columns, String columnName, boolean metadataCaseSensitive) {
		int index = 0;
		for (ColumnInfo col : columns) {
			if (col.getLabel() != null) {
				if (compareStrings(columnName, col.getLabel(), metadataCaseSensitive)) {
					return index;
				}
			} else {
				if (compareStrings(columnName, col.getName(),
						metadataCaseSensitive)) {
					return index;
				}
			}
			index++;
		}
		return -1;
	}

	/**
	 * Builds a CREATE TABLE from the column list and runs it on a connection obtained from the
	 * statement. Columns keep their input order.
	 */
	public static void createTableFromColumns(
			ConnectionProvider database, ItemReference dbName,
			ColumnInfo[] columns, String owner, String tblName,
			TableOptions opts) throws Exception {
		ObjectList<ColumnDefinition> tableElements = new ObjectList<ColumnDefinition>();
		for (int from = 0; from < columns.length; from++) {
			ColumnDefinition col = TableDdlUtil.toColumnDescriptor(columns[from]);
			col.explicit = true;
			// notNullMode 1 forces every column to NOT NULL, whatever the source column allows.
			if (opts.notNullMode == 1) {
				col.nullable = false;
			}
			tableElements.add(col);
		}
		CreateTableStatement crtCmd = new CreateTableStatement(null);
		crtCmd.setTable(dbName);
		crtCmd.setOwner(owner);
		crtCmd.setTableName(tblName);
		crtCmd.setElements(tableElements);
		// Unlike the other statement helpers, which use ExpressionFormatter.create(), this one
		// formats for the fixed "Sqlite" dialect.
		ExpressionFormatter visitor = ExpressionFormatter.forDialect("Sqlite");
		SqlStatement statement = new SqlStatement(
				SqlUtils.prepare(visitor.append(crtCmd).toExpression()),
				1);
		DbConnection conn = null;
		Cursor set = null;
		try {
			conn = database.createConnection(statement);
			set = database.execute(conn,
					new QueryOptions(), 0);
		} finally {
			// Close failures are ignored here, so they cannot replace an exception already thrown
			// by execute.
			if (set != null) {
				try {
					set.close();
				} catch (Exception ex) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Any failure while reading metadata is reported as "table does not exist" rather than
	 * rethrown.
	 */
	public static boolean tableExists(ConfigContext database,
			ItemReference dbName) throws Exception {
		ColumnInfo[] cols = null;
		try {
			cols = database.getColumns(dbName.getCatalog(),
					dbName.getSchema(), dbName.getName(),
					(String) null);
		} catch (Exception ex) {
			return false;
		}
		// A null or empty column list also counts as absent.
		if (cols != null && cols.length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Formats and executes a DROP statement for the named table, using the same execute-then-close
	 * pattern as createTableFromColumns.
	 */
	public static void dropTable(ConfigContext database, ItemReference dbName)
			throws Exception {
		DropTableStatement dropTbl = new DropTableStatement(null);
		dropTbl.setTable(dbName);
		ExpressionFormatter dropVisitor = ExpressionFormatter.create();
		dropVisitor.append(dropTbl);
		SqlStatement statement = new SqlStatement(
				SqlUtils.prepare(dropVisitor.toExpression()),
				1);
		DbConnection conn = null;
		Cursor set = null;
		try {
			conn = database.createConnection(statement);
			set = database.execute(conn,
					new QueryOptions(), 0);
		} finally {
			if (set != null) {
				try {
					set.close();
				} catch (Exception ex) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Issues an ALTER TABLE rename from srcName to destName.
	 */
	public static void renameTable(NameMapper database, ItemReference srcName,
			ItemReference destName) throws Exception {
		Cursor set = null;
		ItemReference destInner = null;
		String currentSchema = database.getCurrentSchema();
		// A destination with no schema, or one in the connection's current schema (any case), is
		// reduced to its bare name before the rename.
		if (destName.getSchema() == null
				|| SettingsReader.equalsIgnoreCase(currentSchema, destName.getSchema())) {
			destInner = ItemReference.forName(destName.getName()).build();
		} else {
			destInner = destName;
		}
		AlterTableStatement alterTbl = new AlterTableStatement(null);
		RenameTableAction rename = new RenameTableAction(destInner);
		alterTbl.addAction(rename);
		alterTbl.setTable(srcName);
		ExpressionFormatter renameVisitor = ExpressionFormatter.create();
		renameVisitor.append(alterTbl);
		SqlStatement statement = new SqlStatement(
				SqlUtils.prepare(renameVisitor.toExpression()),
				1);
		DbConnection conn = null;
		try {
			conn = database.createConnection(statement);
			set = database.execute(conn,
					new QueryOptions(), 0);
		} finally {
			// Close calls here are not wrapped in try/catch, so an exception from close propagates
			// to the caller.
			if (set != null) {
				set.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * Formats and executes a DeleteTableStatement for the named table; close failures are ignored.
	 */
	public static void deleteTable(NameMapper database, ItemReference tblName)
			throws Exception {
		DeleteTableStatement delTbl = new DeleteTableStatement(null);
		delTbl.setTable(tblName);
		ExpressionFormatter delVisitor = ExpressionFormatter.create();
		delVisitor.append(delTbl);
		SqlStatement statement = new SqlStatement(
				SqlUtils.prepare(delVisitor.toExpression()),
				1);
		DbConnection conn = null;
		Cursor set = null;
		try {
			conn = database.createConnection(statement);
			set = database.execute(conn,
					new QueryOptions(), 0);
		} finally {
			if (set != null) {
				try {
					set.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reads every column of tblName and builds one index over all of them, in metadata order. The
	 * index definition refers to tblName, while the statement itself is issued against
	 * mergeTblName.
	 */
	public static void addIndex(NameMapper database, ItemReference tblName,
			ItemReference mergeTblName) throws Exception {
		ColumnInfo[] columns = database.getColumns(tblName.getCatalog(),
				tblName.getSchema(), tblName.getName(),
				(String) null);
		ObjectList<ColumnReference> colList = new ObjectList<ColumnReference>();
		for (int index = 0; index < columns.length; index++) {
			ColumnInfo col = columns[index];
			ColumnReference refCol = new ColumnReference(col.getName());
			colList.add(refCol);
		}
		IndexDefinition index = new IndexDefinition(null);
		index.setColumns(colList);
		index.setTable(tblName);
		AddIndexStatement crtIdx = new AddIndexStatement(null);
		crtIdx.setTable(mergeTblName);
		crtIdx.setColumns(colList);
		crtIdx.setIndex(index);
		ExpressionFormatter crtVisitor = ExpressionFormatter.create();
		crtVisitor.append(crtIdx);
		SqlStatement statement = new SqlStatement(
				SqlUtils.prepare(crtVisitor.toExpression()),
				1);
		DbConnection conn = null;
		Cursor set = null;
		try {
			conn = database.createConnection(statement);
			set = database.execute(conn,
					new QueryOptions(), 0);
		} finally {
			if (set != null) {
				try {
					set.close();
				} catch (Exception ex) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Builds a MERGE of srcName into destName aliased S and D. It matches on key columns, updates
	 * the non-key columns on a match and inserts every column otherwise. Column names pass through
	 * quoteIdentifier.
	 */
	public static void mergeTable(NameMapper database,
			ItemReference srcName, ColumnInfo[] cols, ItemReference destName,
			TableOptions opts) throws Exception {
		final String sQualifiedName = database.getQualifiedName(srcName);
		final String sAlias = "S";
		final String dQualifiedName = database.getQualifiedName(destName);
		final String dAlias = "D";

		StringBuilder on = new StringBuilder();
		StringBuilder onOtherwise = new StringBuilder();
		StringBuilder update = new StringBuilder();
		StringBuilder insertCols = new StringBuilder();
		StringBuilder insertValues = new StringBuilder();
		for (ColumnInfo column : cols) {
			String colName = database.quoteIdentifier(column.getName());
			boolean partKey = false;
			// Key status comes from isKeyColumn: listed keyColumns when keyMode is 1, otherwise
			// the primary-key flag.
			if (isKeyColumn(column, opts)) {
				partKey = true;
			}
			if (partKey) {
				if (on.length() > 0) {
					on.append(" AND ");
				}
				on.append(dAlias).append(".").append(colName);
				on.append("=");
				on.append(sAlias).append(".").append(colName);
			} else {
				if (onOtherwise.length() > 0) {
					onOtherwise.append(" AND ");
				}
				onOtherwise.append(dAlias).append(".").append(colName);
				onOtherwise.append("=");
				onOtherwise.append(sAlias).append(".").append(colName);
			}
			// Only non-key columns are updated. If every column is a key, the update list is empty
			// and the WHEN MATCHED clause is left out entirely.
			if (!partKey) {
				if (update.length() > 0) {
					update.append(", ");
				}
				update.append(dAlias).append(".").append(colName);
				update.append("=");
				update.append(sAlias).append(".").append(colName);
			}
			if (insertCols.length() > 0) {
				insertCols.append(", ");
			}
			insertCols.append(colName);

			if (insertValues.length() > 0) {
				insertValues.append(", ");
			}
			insertValues.append(sAlias).append(".").append(colName);
		}
		// In keyMode 1 the ON condition is rebuilt from opts.keyColumns in their given order,
		// including names absent from cols.
		if (opts.keyMode == 1 && opts.keyColumns != null) {
			String[] keys = opts.keyColumns;
			on = new StringBuilder();
			for (String key : keys) {
				String keyCol = database.quoteIdentifier(key);
				if (on.length() > 0) {
					on.append(" AND ");
				}
				on.append(dAlias).append(".").append(keyCol);
				on.append("=");
				on.append(sAlias).append(".").append(keyCol);
			}
		}
		StringBuilder mergeSql = new StringBuilder();
		// Example: cols id (key) and name on tables d and s give MERGE INTO d AS D USING  s AS S
		// ON (D.id=S.id) WHEN MATCHED THEN UPDATE SET D.name=S.name WHEN NOT MATCHED THEN INSERT
		// (id, name) VALUES (S.id, S.name); with no keys, ON compares all columns.
		mergeSql.append("MERGE INTO ").append(dQualifiedName).append(" AS ").append(dAlias)
				.append(" USING ").append(" ").append(sQualifiedName).append(" AS ").append(sAlias)
				.append(" ON (").append(on.length() > 0 ? on : onOtherwise).append(")")
				.append(update.length() > 0 ? " WHEN MATCHED THEN UPDATE SET " + update : "")
				.append(" WHEN NOT MATCHED THEN").append(" INSERT (").append(insertCols).append(")")
				.append(" VALUES (").append(insertValues).append(");");

		SqlStatement statement = new SqlStatement(SqlUtils.prepare(mergeSql.toString()),
				1);
		DbConnection conn = null;
		Cursor set = null;
		try {
			conn = database.createConnection(statement);
			set = database.execute(conn, new QueryOptions(), 0);
		} finally {
			if (set != null) {
				try {
					set.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Output order follows selectedIndices, and a -1 entry is skipped. For example, indices {2,
	 * -1, 0} return columns[2] and columns[0].
	 */
	public static ColumnInfo[] selectColumns(ColumnInfo[] columns,
			Integer[] selectedIndices) {
		ArrayList<ColumnInfo> selectedColumns = new ArrayList<ColumnInfo>();
		for (int q = 0; q < selectedIndices.length; q++) {
			if (selectedIndices[q] != -1) {
				selectedColumns.add(columns[selectedIndices[q]]);
			}
		}
		return selectedColumns.toArray(new ColumnInfo[selectedColumns.size()]);
	}

	// Maps integer type codes to a wider JDBC integer type.
	public static int mapJdbcType(int type) {
		// Codes not listed are returned unchanged; for example Types.SMALLINT becomes
		// Types.INTEGER and Types.INTEGER becomes Types.BIGINT.
		switch (type) {
		case Types.TINYINT:
		case 994:
			return Types.SMALLINT;
		case Types.INTEGER:
		case 1004:
			return Types.BIGINT;
		case Types.SMALLINT:
		case 1005:
			return Types.INTEGER;
		case 995:
			return Types.BIGINT;
		default:
			return type;
		}

	}

	/**
	 * In keyMode 1 only names in keyColumns (any case) count as keys, and a null list means no
	 * keys at all. Every other mode uses the column's primary-key flag.
	 */
	public static boolean isKeyColumn(ColumnInfo col, TableOptions opt) {
		if (opt.keyMode == 1) {
			String colName = col.getName();
			if (opt.keyColumns == null) {
				return false;
			}
			for (String key : opt.keyColumns) {
				if (SettingsReader.equalsIgnoreCase(colName,
						key)) {
					return true;
				}
			}
			return false;
		} else {
			return col.isPrimaryKey();
		}
	}

	/**
	 * When isVerify is false, only a log line is written and auto-commit is left alone.
	 * Otherwise auto-commit is prepared for DDL work, and commitTransaction and
	 * rollbackTransaction later mirror the same branches.
	 */
	public static void beginVerifiedTransaction(NameMapper mutationContext,
			boolean isVerifyAndPreload,
			boolean isVerify, ErrorListener logger)
			throws Exception {
		if (!isVerify) {
			if (logger != null) {
				logger.log(5,
						ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
								.withTag("[Temporary Table Mode]"),
						"Skin verify.");
			}
			return;
		}
		boolean skip = false;
		if (isVerifyAndPreload) {
			// If the dialect runs DDL inside transactions, auto-commit is turned off so the DDL
			// and the data load can commit together.
			if (mutationContext.getDbOptions().transactionalDdl) {
				if (mutationContext.getAutoCommit()) {
					mutationContext.setAutoCommit(false);
				}
			} else {
				// Without transactional DDL, pending work is committed first and auto-commit is
				// switched on; this is logged as skipping the begin.
				if (!mutationContext.getAutoCommit()) {
					mutationContext.commit();
					mutationContext.setAutoCommit(true);
				}
				skip = true;
			}
		} else {
			if (mutationContext.getAutoCommit()) {
				mutationContext.setAutoCommit(false);
			}
		}
		if (logger != null) {
			logger.log(5,
					ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
							.withTag("[Table ContainsDDL]"),
					skip ? "Commit and skip begin transaction."
							: "Verify and begin transaction.");
		}
	}

	/**
	 * Follows the same branches as beginVerifiedTransaction. In the non-transactional-DDL case,
	 * commit is called only while auto-commit is off, and the step is logged as skipped.
	 */
	public static void commitTransaction(NameMapper mutationContext,
			boolean isVerifyAndPreload, boolean isVerify,
			ErrorListener logger) throws Exception {
		if (!isVerify) {
			if (logger != null) {
				logger.log(5,
						ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
								.withTag("[Table ContainsDDL]"),
						"Skin verify.");
			}
			return;
		}
		boolean skip = false;
		if (isVerifyAndPreload) {
			if (mutationContext.getDbOptions().transactionalDdl) {
				if (!mutationContext.getAutoCommit()) {
					mutationContext.commit();
				}
			} else {
				if (!mutationContext.getAutoCommit()) {
					mutationContext.commit();
				}
				skip = true;
			}
		} else {
			if (!mutationContext.getAutoCommit()) {
				mutationContext.commit();
			}
		}
		if (logger != null) {
			logger.log(5,
					ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
							.withTag("[Table ContainsDDL]"),
					skip ? "Skip commit transaction" : "Commit transaction.");
		}
	}

	/**
	 * The triggering error is logged first, even when the rollback itself is skipped. The branches
	 * then mirror commitTransaction, calling rollback instead of commit.
	 */
	public static void rollbackTransaction(NameMapper mutationContext,
			boolean isVerifyAndPreload, boolean isVerify,
			ErrorListener logger, Exception ex) throws Exception {
		if (logger != null) {
			logger.log(1,
					ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
							.withTag("[Table ContainsDDL]"),
					StringUtils.toMessage(ex));
		}
		if (!isVerify) {
			if (logger != null) {
				logger.log(5,
						ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
								.withTag("[Table ContainsDDL]"),
						"Skin verify.");
			}
			return;
		}
		boolean skip = false;
		try {
			if (isVerifyAndPreload) {
				if (mutationContext.getDbOptions().transactionalDdl) {
					if (!mutationContext.getAutoCommit()) {
						mutationContext.rollback();
					}
				} else {
					if (!mutationContext.getAutoCommit()) {
						mutationContext.rollback();
					}
					skip = true;
				}
			} else {
				if (!mutationContext.getAutoCommit()) {
					mutationContext.rollback();
				}
			}
			if (logger != null) {
				logger.log(5,
						ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
								.withTag("[Table ContainsDDL]"),
						skip ? "Skip rollback transaction"
								: "Rollback transaction.");
			}
		} catch (Exception e) {
			// A failing rollback is logged rather than rethrown, so the caller keeps handling the
			// original exception.
			if (logger != null) {
				logger.log(1,
						ErrorLevel.DEFAULT.forConnection(mutationContext.getConnectionName())
								.withTag("[Table ContainsDDL]"),
						"Unable to rollback transaction. Error: "
								+ StringUtils.toMessage(e));
			}
		}
	}

	/**
	 * Calls the setter only when the value actually changes.
	 */
	public static void setAutoCommit(NameMapper mutationContext, boolean value)
			throws Exception {
		if (mutationContext.getAutoCommit() != value) {
			mutationContext.setAutoCommit(value);
		}
	}

	/**
	 * An empty timezone reads the value in the JVM default zone through Timestamp.valueOf.
	 * Otherwise the value is read in the named zone, and ZoneId.of throws for an unknown id.
	 */
	public static Timestamp toTimestamp(LocalDateTime input, String timezone) {
		if (input == null) {
			return null;
		}
		Timestamp value = null;
		if (SettingsReader.isEmpty(timezone)) {
			value = Timestamp.valueOf(input);
		} else {
			value = Timestamp.from(
					input.atZone(ZoneId.of(timezone)).toInstant());
		}

		return value;
	}

	/**
	 * Rewrites a trailing numeric offset into the +HH:MM form. For example, "10:00+5" becomes
	 * "10:00+05:00" and "10:00+0530" becomes "10:00+05:30".
	 */
	public static String normalizeTimezoneOffset(String input) {
		if (input == null) {
			return null;
		}
		// The first '+' is used if there is one; only otherwise is a '-' taken as the sign, the
		// first one after the time's ':' so that the dashes of a date are passed over.
		int pos = input.indexOf('+') != -1 ? input.indexOf('+')
				: input.indexOf('-', Math.max(0, input.indexOf(':')));
		if (pos == -1) {
			return input;
		}
		String tzPart = input.substring(pos);

		// An offset that already contains ':' is returned unchanged.
		if (tzPart.indexOf(':') != -1) {
			return input;
		}
		String prePart = input.substring(0, pos);
		// A bare sign with no digits, as in "10:00+", is dropped, giving "10:00".
		if (tzPart.length() == 1) {
			return prePart;
		}

		char flag = tzPart.charAt(0);
		String hourPart = null;
		// The first two digits after the sign are the hours and anything after them is the
		// minutes; a single hour digit is zero-padded.
		if (tzPart.length() > 2) {
			hourPart = tzPart.substring(1, 3);
		} else {
			hourPart = tzPart.substring(1);
		}
		if (hourPart.length() == 1) {
			hourPart = "0" + hourPart;
		}
		String minPart = "00";
		if (tzPart.length() > 3) {
			minPart = tzPart.substring(3);
		}
		return prePart + flag + hourPart + ":" + minPart;
	}
}
