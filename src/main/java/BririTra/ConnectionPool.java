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
	private Hashtable<String, uob> connections = new Hashtable<String, uob>();
	
	protected ConnectionContext environment;


	public ConnectionPool(ConnectionContext context)
	{
		this.environment = context;
	}

	
	public uob getConnection(String driver, Hashtable props) throws Exception
	{
		// The key is built before createConnection may rewrite the connectionstring entry in
		// props, so it reflects the string as the caller passed it.
		String connectionUrlKey = ConnectionPool.buildPoolKey(driver, props);

		synchronized (connections)
		{
			if (connections.containsKey(connectionUrlKey))
				return (uob)connections.get(connectionUrlKey);

			uob conn = createConnection(driver, props);
			// If ac_ throws, nothing is cached and the exception reaches the caller, so the next
			// request with the same key tries again.
			conn.ac_();

			connections.put(connectionUrlKey, conn);

			return conn;
		}
	}

	
	public uob createConnection(String driver, Hashtable props)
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
		// tests placed after it never see such names, and exd is used when nothing matches.
		if (dxd.f(driver))
		{
			dialect = new dxd(cfgProps);
		}
		else if (uvd.c(driver))
		{
			// default to upper-case identifiers unless configured
			if (!props.containsKey("storesuppercaseidentifiers"))
			{
				props.put("storesuppercaseidentifiers", "true");
				// The ConfigurableResult is rebuilt so that the dialect gets one made after the
				// default was put into props.
				cfgProps = new ConfigurableResult(props, environment);
			}
			dialect = new uvd(cfgProps, driver);
		}
		else if (fxd.c(driver))
		{
			dialect = new fxd(cfgProps);
		}
		else if (qvd.c(driver))
		{
			dialect = new qvd(cfgProps);
		}
		else if (wvd.e(driver))
		{
			dialect = new wvd(cfgProps);
		}
		else if (vwd.c(driver))
		{
			dialect = new vwd(cfgProps);
		}
		else if (sud.c(driver))
		{
			dialect = new sud(cfgProps);
		}
		else if (bvd.e(driver))
		{
			dialect = new bvd(cfgProps);
		}
		else if (lvd.c(driver))
		{
			dialect = new lvd(cfgProps);
		}
		else if (bvd.f(driver))
		{
			dialect = new bvd(cfgProps, true);
		}
		else if (vtd.c(driver))
		{
			dialect = new vtd(cfgProps);
		}
		else if (dvd.c(driver))
		{
			dialect = new dvd(cfgProps);
		}
		else if (pvd.c(driver))
		{
			dialect = new pvd(cfgProps);
		}
		else if (tvd.c(driver))
		{
			dialect = new tvd(cfgProps);
		}
		else if (SettingsReader.namesMatch(driver, "cdata.jdbc.snowflake.SnowflakeDriver"))
		{
			dialect = new nud(cfgProps);
		}
		else if (hxd.e(driver))
		{
			dialect = new hxd(cfgProps);
		}		
		else if (jud.c(driver))
		{
			dialect = new jud(cfgProps);
		}
		else if (uud.c(driver))
		{
			dialect = new uud(cfgProps);
		}
		else if (vud.c(driver))
		{
			dialect = new vud(cfgProps);
		}
		else if (yud.c(driver))
		{
			dialect = new yud(cfgProps);
		}
		else if (dud.c(driver))
		{
			dialect = new dud(cfgProps);
		}
		else if (wud.c(driver))
		{
			dialect = new wud(cfgProps);
		}
		else if (pud.c(driver))
		{
			dialect = new pud(cfgProps);
		}
		else if (rxd.c(driver))
		{
			dialect = new rxd(cfgProps);
		}
		else if (zwd.c(driver))
		{
			dialect = new zwd(cfgProps);
		}
		else if (iud.c(driver))
		{
			dialect = new iud(cfgProps);
		}
		else if (hud.c(driver))
		{
			dialect = new hud(cfgProps);
		}
		else if (ztd.c(driver))
		{
			dialect = new ztd(cfgProps);
		}
		else if (oud.c(driver))
		{
			dialect = new oud(cfgProps);
		}
		else if (fud.c(driver))
		{
			dialect = new fud(cfgProps);
		}
		else if (bud.c(driver))
		{
			dialect = new bud(cfgProps);
		}
		else if (gud.c(driver))
		{
			dialect = new gud(cfgProps);
		}
		else if (rud.c(driver))
		{
			dialect = new rud(cfgProps);
		}
		else if (lud.c(driver))
		{
			dialect = new lud(cfgProps);
		}
		else if (CsvDialect.isCsv(driver))
		{
			dialect = new CsvDialect(cfgProps);
		}
		else if (aud.c(driver))
		{
			dialect = new aud(cfgProps);
		}
		else if (kud.c(driver))
		{
			dialect = new kud(cfgProps);
		}
		else if (mud.c(driver))
		{
			dialect = new mud(cfgProps);
		}
		else if (driver.startsWith("cdata.jdbc."))
		{
			dialect = new eud(cfgProps);
		}
		else if (zud.c(driver))
		{
			dialect = new zud(cfgProps, props);
		}
		else if (kxd.e(driver))
		{
			dialect = kxd.a(cfgProps);
		}
		else
		{
			// fall back to the generic dialect
			dialect = new exd(cfgProps);
		}

		if (passthroughDriver != null)
		{
			dialect.h(passthroughDriver);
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
				ConfigContext ctx = (ConfigContext)connections.get(key);
				try
				{
					// Exceptions are swallowed so one failing entry does not stop the others from
					// being closed; the table is then cleared even when some closes failed.
					ctx.c();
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
	 * properties {user=u} gives D;user='u'; before SettingsReader.D is applied. If
	 * the driver text is null or empty, the key starts with the properties instead. Names
	 * appear in the order SettingsReader.c returns, and each value must be a String or the cast
	 * throws.
	 */
	private static String buildPoolKey(String connectionstring, Hashtable connectionProperties)
	{
		StringBuilder sb = new StringBuilder();
		if (!SettingsReader.isNullOrEmpty(connectionstring))
		{
			sb.append(connectionstring);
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

			for (String propName: SettingsReader.c(propNames.toArray(new String[propNames.size()])))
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
		// The pool key is D's output, so two requests share an entry only when D yields equal
		// strings for them.
		return SettingsReader.D(sb.toString());
	}
	
	
}
