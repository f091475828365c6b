package BririTra;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ConnectionPool
{
	// Known connection and driver class names
	private static final String[] DRIVER_CLASS_NAMES =
		new String[]
		{
			"com.microsoft.sqlserver.jdbc.SQLServerConnection", "com.microsoft.sqlserver.jdbc.SQLServerDriver",
			"oracle.jdbc.OracleConnection", "oracle.jdbc.OracleDriver",
			"oracle.jdbc.OracleConnection", "oracle.jdbc.OracleDriver",
			"oracle.jdbc.driver.OracleConnection", "oracle.jdbc.driver.OracleDriver",
			"oracle.jdbc.OracleConnection", "oracle.jdbc.OracleDriver",
			"org.sqlite.Conn", "org.sqlite.JDBC",
			"cdata.jdbc.mysql.MySQLConnection", "cdata.jdbc.mysql.MySQLDriver",
			"cdata.jdbc.mariadb.MariaDBConnection", "cdata.jdbc.mariadb.MariaDBDriver",
			"cdata.jdbc.azuresynapse.AzureSynapseConnection", "cdata.jdbc.azuresynapse.AzureSynapseDriver",
			"cdata.jdbc.alloydb.AlloyDBConnection", "cdata.jdbc.alloydb.AlloyDBDriver",
			"cdata.jdbc.singlestore.SingleStoreConnection", "cdata.jdbc.singlestore.SingleStoreDriver",
			"cdata.jdbc.postgresql.PostgreSQLConnection", "cdata.jdbc.postgresql.PostgreSQLDriver",
			"cdata.jdbc.redshift.RedshiftConnection", "cdata.jdbc.redshift.RedshiftDriver",
			"com.ibm.db2.jcc.DB2Connection", "com.ibm.db2.jcc.DB2Driver",
			"cdata.jdbc.db2.DB2Connection", "cdata.jdbc.db2.DB2Driver",
			"com.vertica.jdbc.Driver.VerticaConnection", "com.vertica.jdbc.Driver",
			"sap.jdbc4.sqlanywhere.IConnection", "sap.jdbc4.sqlanywhere.IDriver",
			"cdata.jdbc.apachekafka.ApacheKafkaConnection", "cdata.jdbc.apachekafka.ApacheKafkaDriver",
			"cdata.jdbc.dynamics365.Dynamics365Connection", "cdata.jdbc.dynamics365.Dynamics365Driver",
			"cdata.jdbc.cds.CDSConnection", "cdata.jdbc.cds.CDSDriver",
			"cdata.jdbc.googlebigquery.GoogleBigQueryConnection", "cdata.jdbc.googlebigquery.GoogleBigQueryDriver",
			"cdata.jdbc.dynamicscrm.DynamicsCRMConnection", "cdata.jdbc.dynamicscrm.DynamicsCRMDriver",
			"cdata.jdbc.couchbasesync.CouchbaseSyncConnection", "cdata.jdbc.couchbasesync.CouchbaseSyncDriver",
			"cdata.jdbc.saphana.SAPHANAConnection", "cdata.jdbc.saphana.SAPHANADriver",
			"org.apache.derby.jdbc.EmbeddedConnection", "org.apache.derby.jdbc.EmbeddedDriver",
			"org.apache.derby.impl.jdbc.EmbedConnection", "org.apache.derby.jdbc.EmbeddedDriver",
			"org.mariadb.jdbc.MariaDbConnection", "org.mariadb.jdbc.Driver",
			"com.ibm.as400.access.AS400JDBCConnection", "com.ibm.as400.access.AS400JDBCDriver",
		};

	/**
	 * Keyed by buildPoolKey's result. Every access in this class happens inside synchronized
	 * (connections), so lookup, creation and caching form one step.
	 */
	private Hashtable<String, PooledDatabaseConnection> connections = new Hashtable<String, PooledDatabaseConnection>();
	
	protected ConnectionContext environment;


	public ConnectionPool(ConnectionContext context)
	{
		this.environment = context;
	}

	
	public PooledDatabaseConnection getConnection(String driver, Hashtable props) throws Exception
	{
		// The key is built before createConnection may rewrite the connectionstring entry in
		// props, so it reflects the string as the caller passed it.
		String poolKey = ConnectionPool.buildPoolKey(driver, props);

		synchronized (connections)
		{
			if (connections.containsKey(poolKey))
				return connections.get(poolKey);

			PooledDatabaseConnection conn = createConnection(driver, props);
			// If openConnection throws, nothing is cached and the exception reaches the caller, so
			// the next request with the same key tries again.
			conn.openConnection();

			connections.put(poolKey, conn);

			return conn;
		}
	}

	
	public PooledDatabaseConnection createConnection(String driver, Hashtable props)
	{
		String passthroughDriver = null;
		String connectionString = (String)props.get("connectionstring");
		if (SettingsReader.startsWith(connectionString, "pooling://", true))
		{
			passthroughDriver = driver;
			int firstDelim = connectionString.indexOf("/", "pooling://".length());
			if (firstDelim > -1)
			{
				driver = connectionString.substring("pooling://".length(), firstDelim);
				connectionString = connectionString.substring(firstDelim + 1);
			}
			else
			{
				driver = connectionString.substring("pooling://".length());
			}
			props.put("connectionstring", connectionString);
		}

		ConfigurableResult cfgProps = new ConfigurableResult(props, environment);
		NameMapper dialect;
		// Only the first test that passes counts, so reordering changes which dialect a driver
		// gets. The startsWith branch below catches every remaining name with that prefix, so
		// tests placed after it never see such names, and GenericDialect is used when nothing matches.
		if (SqlServerDialect.matchesDriver(driver))
		{
			dialect = new SqlServerDialect(cfgProps);
		}
		else if (OracleDialect.matchesDriver(driver))
		{
			// default to upper-case identifiers unless configured
			if (!props.containsKey("storesuppercaseidentifiers"))
			{
				props.put("storesuppercaseidentifiers", "true");
				// The ConfigurableResult is rebuilt so that the dialect gets one made after the
				// default was put into props.
				cfgProps = new ConfigurableResult(props, environment);
			}
			dialect = new OracleDialect(cfgProps, driver);
		}
		else if (SqliteDialect.matchesDriver(driver))
		{
			dialect = new SqliteDialect(cfgProps);
		}
		else if (VendorMySqlDialect.matchesDriver(driver))
		{
			dialect = new VendorMySqlDialect(cfgProps);
		}
		else if (VendorMariaDbDialect.matchesDriver(driver))
		{
			dialect = new VendorMariaDbDialect(cfgProps);
		}
		else if (VendorSynapseDialect.matchesDriver(driver))
		{
			dialect = new VendorSynapseDialect(cfgProps);
		}
		else if (VendorAlloyDbDialect.matchesDriver(driver))
		{
			dialect = new VendorAlloyDbDialect(cfgProps);
		}
		else if (VendorSingleStoreRedshiftDialect.matchesSingleStore(driver))
		{
			dialect = new VendorSingleStoreRedshiftDialect(cfgProps);
		}
		else if (VendorPostgreSqlDialect.matchesDriver(driver))
		{
			dialect = new VendorPostgreSqlDialect(cfgProps);
		}
		else if (VendorSingleStoreRedshiftDialect.matchesRedshift(driver))
		{
			dialect = new VendorSingleStoreRedshiftDialect(cfgProps, true);
		}
		else if (Db2Dialect.matchesDriver(driver))
		{
			dialect = new Db2Dialect(cfgProps);
		}
		else if (VendorDb2Dialect.matchesDriver(driver))
		{
			dialect = new VendorDb2Dialect(cfgProps);
		}
		else if (VerticaDialect.matchesDriver(driver))
		{
			dialect = new VerticaDialect(cfgProps);
		}
		else if (SqlAnywhereDialect.matchesDriver(driver))
		{
			dialect = new SqlAnywhereDialect(cfgProps);
		}
		else if (SettingsReader.namesMatch(driver, "cdata.jdbc.snowflake.SnowflakeDriver"))
		{
			dialect = new VendorSnowflakeDialect(cfgProps);
		}
		else if (VendorKafkaDialect.matchesDriver(driver))
		{
			dialect = new VendorKafkaDialect(cfgProps);
		}		
		else if (VendorDynamics365Dialect.matchesDriver(driver))
		{
			dialect = new VendorDynamics365Dialect(cfgProps);
		}
		else if (VendorCdsDialect.matchesDriver(driver))
		{
			dialect = new VendorCdsDialect(cfgProps);
		}
		else if (VendorBigQueryDialect.matchesDriver(driver))
		{
			dialect = new VendorBigQueryDialect(cfgProps);
		}
		else if (VendorDynamicsCrmDialect.matchesDriver(driver))
		{
			dialect = new VendorDynamicsCrmDialect(cfgProps);
		}
		else if (VendorCouchbaseSyncDialect.matchesDriver(driver))
		{
			dialect = new VendorCouchbaseSyncDialect(cfgProps);
		}
		else if (VendorSapHanaDialect.matchesDriver(driver))
		{
			dialect = new VendorSapHanaDialect(cfgProps);
		}
		else if (EmbeddedDerbyDialect.matchesDriver(driver))
		{
			dialect = new EmbeddedDerbyDialect(cfgProps);
		}
		else if (MariaDbDialect.matchesDriver(driver))
		{
			dialect = new MariaDbDialect(cfgProps);
		}
		else if (As400Dialect.matchesDriver(driver))
		{
			dialect = new As400Dialect(cfgProps);
		}
		else if (PostgreSqlPoolDialect.matchesDriver(driver))
		{
			dialect = new PostgreSqlPoolDialect(cfgProps);
		}
		else if (MySqlDialect.matchesDriver(driver))
		{
			dialect = new MySqlDialect(cfgProps);
		}
		else if (JtdsDialect.matchesDriver(driver))
		{
			dialect = new JtdsDialect(cfgProps);
		}
		else if (TeradataDialect.matchesDriver(driver))
		{
			dialect = new TeradataDialect(cfgProps);
		}
		else if (InformixDialect.matchesDriver(driver))
		{
			dialect = new InformixDialect(cfgProps);
		}
		else if (FirebirdDialect.matchesDriver(driver))
		{
			dialect = new FirebirdDialect(cfgProps);
		}
		else if (HsqldbDialect.matchesDriver(driver))
		{
			dialect = new HsqldbDialect(cfgProps);
		}
		else if (SapHanaDialect.matchesDriver(driver))
		{
			dialect = new SapHanaDialect(cfgProps);
		}
		else if (ClickHouseDialect.matchesDriver(driver))
		{
			dialect = new ClickHouseDialect(cfgProps);
		}
		else if (CsvDialect.isCsv(driver))
		{
			dialect = new CsvDialect(cfgProps);
		}
		else if (TrinoDialect.matchesDriver(driver))
		{
			dialect = new TrinoDialect(cfgProps);
		}
		else if (HiveDialect.matchesDriver(driver))
		{
			dialect = new HiveDialect(cfgProps);
		}
		else if (ExasolDialect.matchesDriver(driver))
		{
			dialect = new ExasolDialect(cfgProps);
		}
		else if (driver.startsWith("cdata.jdbc."))
		{
			dialect = new VendorDriverDialect(cfgProps);
		}
		else if (SnowflakeDialect.matchesDriver(driver))
		{
			dialect = new SnowflakeDialect(cfgProps, props);
		}
		else if (DerbyClientDialect.matchesDriver(driver))
		{
			dialect = DerbyClientDialect.create(cfgProps);
		}
		else
		{
			// fall back to the generic dialect
			dialect = new GenericDialect(cfgProps);
		}

		if (passthroughDriver != null)
		{
			dialect.setDriverClass(passthroughDriver);
		}

		return dialect;
	}


	public void closeAll() throws Exception
	{
		synchronized (connections)
		{
			Enumeration keys = connections.keys();
			while (keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				ConfigContext ctx = connections.get(key);
				try
				{
					// Exceptions are swallowed so one failing entry does not stop the others from
					// being closed; the table is then cleared even when some closes failed.
					ctx.close();
				}
				catch (Exception ignored)
				{
					// ignore errors while closing all
					;
				}
			}
			connections.clear();
		}
	}


	/**
	 * getConnection passes the driver name as the first argument. Example: driver D with
	 * properties {user=u} gives D;user='u'; before SettingsReader.digestKey is applied. If
	 * the driver text is null or empty, the key starts with the properties instead. Names
	 * appear in the order SettingsReader.sortedNames returns, and each value must be a String
	 * or the cast throws.
	 */
	private static String buildPoolKey(String driver, Hashtable connectionProperties)
	{
		StringBuilder sb = new StringBuilder();
		if (!SettingsReader.isNullOrEmpty(driver))
		{
			sb.append(driver);
		}
		StringBuilder sbProps = new StringBuilder();
		if (connectionProperties != null)
		{
			List<String> propNames = new ArrayList<String>();
			java.util.Enumeration propNameEnum = connectionProperties.keys();
			while (propNameEnum.hasMoreElements())
			{
				propNames.add((String)propNameEnum.nextElement());
			}

			for (String propName: SettingsReader.sortedNames(propNames.toArray(new String[propNames.size()])))
			{
				sbProps.append(propName).append("='").append((String)connectionProperties.get(propName)).append("';");
			}
		}
		if (sbProps.length() > 0)
		{
			if (sb.length() > 0)
			{
				sb.append(";");
			}
			sb.append(sbProps.toString());
		}
		// The pool key is digestKey's output, so two requests share an entry only when it yields
		// equal strings for them.
		return SettingsReader.digestKey(sb.toString());
	}
	
	
}
