/*
 * Implements a java.sql.Driver that accepts URLs starting with either of two base prefixes,
 * optionally preceded by one of the product prefixes from PropertyDefinitionLoader. It turns an
 * accepted URL plus the caller's Properties into a connection. connect strips the prefix and
 * normalizes and optionally validates property names. It merges caller values, property-definition
 * defaults and URL values into two tables for ConnectionManager.create, wraps the resulting
 * settings in a connection and initializes it through ConnectionInitializer. getPropertyInfo
 * either returns a product prefix's definitions directly or builds a fixed list of described
 * properties, each valued from the URL first, then the caller's Properties, then a hard-coded
 * default. The static runtimeKey is shared by every instance and fills the rtk setting when a
 * connection supplies none.
 */
package BririTra;

import cdata.jdbc.adobeexperiencemanager.AdobeExperienceManagerConnection;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;

/**
 * validatePropertyName is called unqualified and is not declared here, so it comes from
 * DriverBase's hierarchy. connect and getPropertyInfo each work out the prefix from the URL on
 * their own instead of sharing one parsing step, so a change to the accepted prefixes has to be
 * made in acceptsURL, connect and getPropertyInfo alike.
 */
public class AdobeExperienceManagerDriver extends DriverBase implements java.sql.Driver {

  /**
   * Product prefixes taken from PropertyDefinitionLoader; the reference is final and nothing here
   * modifies the array. Every loop below starts at index 1, so the entry at index 0 is never tried
   * as a URL prefix. An entry p accepts a URL only when it begins with p, a colon and then one of
   * the two base prefixes.
   */
  private static final String[] urlPrefixes = PropertyDefinitionLoader.productPrefixes;

  /**
   * Public, static and mutable, so one value serves every driver instance and every thread.
   * connect copies it into the rtk setting only when the connection's own rtk is missing or empty,
   * and a null value here leaves rtk untouched.
   */
  public static String runtimeKey;

  // Loading the class, as DriverManager does through META-INF/services, registers one instance.
  static {
    try {
      java.sql.DriverManager.registerDriver(new AdobeExperienceManagerDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Adds no setup of its own beyond the implicit DriverBase constructor call.
   */
  public AdobeExperienceManagerDriver() throws SQLException {}

  @Override
  public boolean acceptsURL(final java.lang.String url) throws java.sql.SQLException {
    // Boolean.parseBoolean treats anything but a case-insensitive "true" as false, so the default
    // "false" and any unrecognised setting text leave both base prefixes accepted.
    boolean useCdataPrefixOnly = Boolean.parseBoolean(SettingsReader.getSetting("cdata.jdbc.useCDataPrefixOnly", "false"));
    // A null or empty URL is rejected without any prefix test. Because the whole URL is lowercased
    // first, every comparison below is case-insensitive.
    if (null != url && !url.isEmpty()) {
      java.lang.String lowerCaseUrl = url.toLowerCase();
      // The longer base prefix is always accepted. This also covers the config form that connect
      // recognises, because that form begins with the same text.
      if (lowerCaseUrl.startsWith("jdbc:cdata:adobeexperiencemanager:")) {
        return true;
      }
      else if (!useCdataPrefixOnly && lowerCaseUrl.startsWith("jdbc:adobeexperiencemanager:")) {
        // Reached only while useCdataPrefixOnly is false, so the shorter base prefix is accepted
        // just when the setting is off.
        return true;
      }

      // Product-prefixed forms accept both base spellings whatever the setting says. For an entry
      // p, a URL that is p alone, or p followed by anything other than a colon and a base prefix,
      // falls through to false.
      for (int i = 1; i < urlPrefixes.length; i++) {
        if (lowerCaseUrl.startsWith(urlPrefixes[i] + ":" + "jdbc:cdata:adobeexperiencemanager:") || lowerCaseUrl.startsWith(urlPrefixes[i] + ":" + "jdbc:adobeexperiencemanager:")) {
          return true;
        }
      }
    }
    // Reached for null, empty and every unmatched URL. Returning false rather than throwing lets
    // DriverManager move on to other registered drivers.
    return false;
  }

  /**
   * Builds a new list on every call, so connect can iterate it without affecting later calls. All
   * names are lowercase and spaceless, matching how connect normalizes keys.
   * "serialization.format" keeps its dot because normalization strips only spaces and underscores.
   */
  private static java.util.ArrayList<java.lang.String> getInternalPropertyNames() {
    java.util.ArrayList<String> list = new java.util.ArrayList<>();
    list.add("allownormalizebitasbool");
    list.add("allowreadonlycolumnsinupdate");
    list.add("appendzerosuffixtodecimal");
    list.add("booleanasbit");
    list.add("booleancolumnsize");
    list.add("cachecommandtimeout");
    list.add("cachedbhaspoolingenabled");
    list.add("cacheoptions");
    list.add("cacheschema");
    list.add("cachestatusconnection");
    list.add("cachestatusprovider");
    list.add("cachetransactionsize");
    list.add("charset");
    list.add("checkpromptmode");
    list.add("class");
    list.add("clientculture");
    list.add("connecttimeout");
    list.add("contentbidiformatstr");
    list.add("convertdatetimetogmt");
    list.add("culture");
    list.add("customizeddefaultcatalogname");
    list.add("customizeddefaultschemaname");
    list.add("customizedlog");
    list.add("database");
    list.add("datestringformat");
    list.add("datetimestringformat");
    list.add("dbtable");
    list.add("decimalroundingmode");
    list.add("defaultbinarysize");
    list.add("defaultcolumnsize");
    list.add("defaultdecimalprecision");
    list.add("defaultdecimalscale");
    list.add("defaultlongvarcharcolumnsize");
    list.add("defaulttimestampscale");
    list.add("disabletelemetry");
    list.add("driver");
    list.add("driverconfigonly");
    list.add("emptydatevalue");
    list.add("enabledscripttypes");
    list.add("enableexecspschemaonlyquery");
    list.add("enableloosecriteriaevaluation");
    list.add("enablemultipesyncs");
    list.add("enablepowerbicriteriamodifier");
    list.add("encalgo");
    list.add("enciv");
    list.add("enckey");
    list.add("enckeylen");
    list.add("excludeembeddedschemas");
    list.add("executestoredprocforschema");
    list.add("fetchsize");
    list.add("hideconnectionstringinlog");
    list.add("hidecustomerdatainexceptions");
    list.add("hideproperties");
    list.add("httpversion");
    list.add("identifierquotestring");
    list.add("ignoretypeerrors");
    list.add("ignoretypes");
    list.add("includespresultcolumns");
    list.add("includesynonyms");
    list.add("invariantdecimalstring");
    list.add("jar");
    list.add("javatruststorepassword");
    list.add("javatruststorepath");
    list.add("javatruststoreprovider");
    list.add("javatruststoretype");
    list.add("jdbcdriverclassname");
    list.add("jdbcurl");
    list.add("logprefix");
    list.add("maxbinarysize");
    list.add("maxkeycolumnsize");
    list.add("maxprecision");
    list.add("maxthreads");
    list.add("metadatabidiformatstr");
    list.add("metadatasources");
    list.add("minimumdatetime");
    list.add("oauthencryptkey");
    list.add("odadriverclass");
    list.add("odajndiname");
    list.add("odapassword");
    list.add("odapropertyconfigid");
    list.add("odaurl");
    list.add("odauser");
    list.add("oemkey");
    list.add("platformsslvalidatormode");
    list.add("pli");
    list.add("preferreddateformats");
    list.add("preferredtimeformats");
    list.add("preloaddatalocation");
    list.add("prompt");
    list.add("providerpermissions");
    list.add("pwd");
    list.add("query");
    list.add("querycache");
    list.add("queryenginemode");
    list.add("refreshmetadataonschemadiscovery");
    list.add("remarksreporting");
    list.add("replaceinvaliddateswithnull");
    list.add("replaceinvalidvalueswithnull");
    list.add("replicateignoredeletederrors");
    list.add("replicateinterval");
    list.add("replicatestartdate");
    list.add("reportmetadataexceptions");
    list.add("requiresecurehttptransport");
    list.add("returncatalog");
    list.add("returnschema");
    list.add("returnviewsastables");
    list.add("rowsetbuffer");
    list.add("rowsetbuffertempdir");
    list.add("schemacacheduration");
    list.add("selectmethod");
    list.add("serialization.format");
    list.add("setbigstringtryclob");
    list.add("sqldbmsname");
    list.add("sslcert");
    list.add("supportaccesslinkedmode");
    list.add("supportenhancedsql");
    list.add("supportnativedatatype");
    list.add("supportscatalogsintabledefinitions");
    list.add("supportsschemasintabledefinitions");
    list.add("testpooledconnection");
    list.add("throwskeynotfound");
    list.add("timestringformat");
    list.add("transactionasbatch");
    list.add("uid");
    list.add("usecacheinaccesslinkedmode");
    list.add("usecolumnlabelascolumnname");
    list.add("useinternalsecurityapi");
    list.add("useplatformsslvalidator");
    list.add("useragent");
    list.add("userid");
    list.add("username");
    list.add("userviewsschemaname");
    list.add("validatestoredprocedureparameters");
    list.add("webservertimeout");
    // The same list serves twice in connect. It widens the set of names that pass validation, and
    // later it names the extra entries copied from the caller's Properties with no default.
    return list;
  }

  /**
   * Follows the java.sql.Driver contract of returning null for a URL this driver does not accept.
   * Otherwise it cuts out the connection-string segment after the prefix and builds property
   * tables from the caller's Properties, the property definitions and that segment. It then asks
   * ConnectionManager for settings and returns an initialized connection. Failures inside the try
   * block come back as SQLException through ConnectionHelper.toSQLException.
   */
  @Override
  public java.sql.Connection connect(final java.lang.String url, final java.util.Properties info) throws java.sql.SQLException {
    // Checking first keeps the prefix handling below from running on foreign URLs. It also applies
    // acceptsURL's setting, so a URL with only the bare shorter prefix is refused here whenever
    // the setting restricts prefixes.
    if (!acceptsURL(url)) {return null;}

    // Lowercase names a caller may set. Keys are always passed to validatePropertyName in
    // lowercase, so entries must stay lowercase to be matched. Because this is a HashSet, a name
    // listed twice simply collapses into one entry.
    java.util.HashSet<java.lang.String> allowedConnectionProperties = new java.util.HashSet<>();
    allowedConnectionProperties.add("authscheme");
    allowedConnectionProperties.add("autocache");
    allowedConnectionProperties.add("batchsize");
    allowedConnectionProperties.add("browsableschemas");
    allowedConnectionProperties.add("cacheconnection");
    allowedConnectionProperties.add("cachedriver");
    allowedConnectionProperties.add("cachelocation");
    allowedConnectionProperties.add("cachemetadata");
    allowedConnectionProperties.add("cachetolerance");
    allowedConnectionProperties.add("connectionlifetime");
    allowedConnectionProperties.add("connectonopen");
    allowedConnectionProperties.add("firewallautodetect");
    allowedConnectionProperties.add("firewallpassword");
    allowedConnectionProperties.add("firewallport");
    allowedConnectionProperties.add("firewallserver");
    allowedConnectionProperties.add("firewalltype");
    allowedConnectionProperties.add("firewalluser");
    allowedConnectionProperties.add("location");
    allowedConnectionProperties.add("logfile");
    allowedConnectionProperties.add("logmodules");
    allowedConnectionProperties.add("maxlogfilecount");
    allowedConnectionProperties.add("maxlogfilesize");
    allowedConnectionProperties.add("maxrows");
    allowedConnectionProperties.add("offline");
    allowedConnectionProperties.add("other");
    allowedConnectionProperties.add("password");
    allowedConnectionProperties.add("poolidletimeout");
    allowedConnectionProperties.add("poolmaxsize");
    allowedConnectionProperties.add("poolminsize");
    allowedConnectionProperties.add("poolwaittime");
    allowedConnectionProperties.add("proxyauthscheme");
    allowedConnectionProperties.add("proxyautodetect");
    allowedConnectionProperties.add("proxyexceptions");
    allowedConnectionProperties.add("proxypassword");
    allowedConnectionProperties.add("proxyport");
    allowedConnectionProperties.add("proxyserver");
    allowedConnectionProperties.add("proxyssltype");
    allowedConnectionProperties.add("proxyuser");
    allowedConnectionProperties.add("pseudocolumns");
    allowedConnectionProperties.add("querypassthrough");
    allowedConnectionProperties.add("readonly");
    allowedConnectionProperties.add("rtk");
    allowedConnectionProperties.add("sslservercert");
    allowedConnectionProperties.add("tables");
    allowedConnectionProperties.add("timeout");
    allowedConnectionProperties.add("url");
    allowedConnectionProperties.add("useconnectionpooling");
    allowedConnectionProperties.add("user");
    allowedConnectionProperties.add("userdefinedviews");
    allowedConnectionProperties.add("verbosity");
    allowedConnectionProperties.add("views");
    // Internal names join the allowed set here. The same list is reused after the definitions loop
    // to copy those names from the caller's Properties.
    java.util.ArrayList<java.lang.String> internalNames = getInternalPropertyNames();
    for (java.lang.String s : internalNames) {allowedConnectionProperties.add(s);}

    // Stays null unless a product prefix matches. A non-null value marks that path, and it makes
    // each caller property go straight into the settings table in the loop below.
    PropertyDefinitions propertyDefinitions = null;
    java.lang.String connectionStringSegment = "";
    // Set only by the config form; it later adds driverconfigonly=true to the settings table.
    boolean driverOnlyConfig = false;
    // The config form must be tested before the plain longer prefix, because it starts with that
    // prefix. Without this ordering, the segment would keep a leading "config:" and be parsed as
    // connection properties. Unlike the next two branches, it takes the remainder even when that
    // remainder is empty.
    if (url.toLowerCase().startsWith("jdbc:cdata:adobeexperiencemanager:config:")){
      connectionStringSegment = url.substring("jdbc:cdata:adobeexperiencemanager:config:".length());
      driverOnlyConfig = true;
    } else if (url.toLowerCase().startsWith("jdbc:cdata:adobeexperiencemanager:") && url.length() > "jdbc:cdata:adobeexperiencemanager:".length()) {
      // The length check sends a URL that is exactly the prefix to the final branch. No product
      // prefix matches there, so the segment stays empty.
      connectionStringSegment = url.substring("jdbc:cdata:adobeexperiencemanager:".length());
    } else if (url.toLowerCase().startsWith("jdbc:adobeexperiencemanager:") && url.length() > "jdbc:adobeexperiencemanager:".length()) {
      // For example, the shorter prefix followed by "User=a;Password=b" yields the segment
      // "User=a;Password=b". The original case is kept because substring is taken from url, not
      // from its lowercased copy.
      connectionStringSegment = url.substring("jdbc:adobeexperiencemanager:".length());
    } else {
      // Product-prefixed URLs. Entries are tried in array order from index 1, and the first one
      // whose short or long form matches supplies both the segment and the property definitions;
      // the loop stops there.
      java.lang.String lowerCaseUrl = url.toLowerCase();
      for (int i = 1; i < urlPrefixes.length; i++) {
        java.lang.String prefixToSearch = urlPrefixes[i] + ":" + "jdbc:adobeexperiencemanager:";
        java.lang.String alternateSyntax = urlPrefixes[i] + ":" + "jdbc:cdata:adobeexperiencemanager:";
        // For each entry the short form is tried before the long one, and both yield the text
        // after the matched prefix. For an entry x, a URL of x, a colon, the short base prefix and
        // "Url=u" gives the segment "Url=u".
        if (lowerCaseUrl.startsWith(prefixToSearch)) {
          connectionStringSegment = url.substring(prefixToSearch.length());
          // Definitions are loaded for the matched entry. A null result leaves propertyDefinitions
          // null, which later falls back to the generic set.
          propertyDefinitions = PropertyDefinitionLoader.load(urlPrefixes[i]);
          break;
        }
        else if (lowerCaseUrl.startsWith(alternateSyntax)) {
          connectionStringSegment = url.substring(alternateSyntax.length());
          propertyDefinitions = PropertyDefinitionLoader.load(urlPrefixes[i]);
          break;
        }
      }
    }
    // Validation is on by default. It is switched off only by a segment starting with the exact
    // lowercase text "novalidation:", which is then removed, so "novalidation:Foo=1" becomes
    // "Foo=1" and names are no longer checked. "NoValidation:" stays in place because this test is
    // case-sensitive.
    boolean autoValidateConnectionStrings = true;
    if (connectionStringSegment.startsWith("novalidation:")) {
      autoValidateConnectionStrings = false;
      connectionStringSegment = connectionStringSegment.substring("novalidation:".length());
    }
    // Holds only the caller's Properties under normalized keys. It is what initialize receives and
    // what putProperty reads defaults against.
    java.util.Properties validatedProperties = new java.util.Properties();
    // The table passed to ConnectionManager.create as its third argument. Definition defaults,
    // copied caller values and URL values all land here, and URL values are put last so they
    // override.
    java.util.Hashtable<java.lang.String, java.lang.Object> validatedDriverOnlyProperties = new java.util.Hashtable<>();
    // Collects every caller and URL value without any defaults and goes to create as the fourth
    // argument. URL values again replace caller values that share a normalized key.
    java.util.Hashtable<java.lang.String, java.lang.Object> allValidatedProperties = new java.util.Hashtable<>();

    // Caller Properties and definition defaults are gathered only when lookup returns null for
    // this segment. When it returns anything else, both tables start with URL values alone and
    // validatedProperties stays empty for initialize.
    if (ConnectionManager.getInstance().lookup(connectionStringSegment) == null) {
      // Keys must be Strings, since any other key type fails the cast on the next line.
      java.util.Iterator<java.lang.Object> propertiesIterator = info.keySet().iterator();
      while (propertiesIterator.hasNext()) {
        java.lang.String key = (java.lang.String) propertiesIterator.next();
        // Spaces are removed and the key lowercased. Keys that then start with "_persist_" keep
        // their underscores and skip validation. All others lose every underscore, so
        // "Proxy_Server" and "Proxy Server" both become "proxyserver".
        java.lang.String normalizedKey = key.replace(" ", "").toLowerCase();
        java.lang.String propertyKey = key;
        if (!normalizedKey.startsWith("_persist_")) {
          propertyKey = normalizedKey.replace("_", "");
          // Only non-persist keys reach validatePropertyName, and only while validation is on. The
          // key is already lowercase at this point, so the extra toLowerCase changes nothing.
          if (autoValidateConnectionStrings) {validatePropertyName(allowedConnectionProperties, propertyKey.toLowerCase());}
        } else {propertyKey = normalizedKey;}
        // Values are read from info with the original key. If two caller keys normalize to the
        // same name, the one iterated last wins, and iteration order is whatever the Properties
        // table yields.
        validatedProperties.put(propertyKey, info.get(key));
        allValidatedProperties.put(propertyKey, info.get(key));
        // Only on the product-prefix path do caller values go straight into the settings table
        // here. On the base-prefix paths they reach it later only if a definition or an internal
        // name asks for them.
        if (null != propertyDefinitions) {putValue(validatedDriverOnlyProperties, propertyKey, validatedProperties.get(propertyKey));}
      }
      // Without product definitions the generic "jdbc" set is used. Setting
      // productSpecificDefinitions to false makes the loop below keep only that set's applicable
      // entries.
      boolean productSpecificDefinitions = true;
      if (null == propertyDefinitions) {
        propertyDefinitions = PropertyDefinitionLoader.load("jdbc");
        productSpecificDefinitions = false;
      }
      // This throw, like any from validatePropertyName above, sits outside the try. It therefore
      // reaches the caller as the plain exception raised here, not through toSQLException.
      if (null == propertyDefinitions) {
        throw new java.sql.SQLException("No property definitions found for product: " + "jdbc");
      }
      // Walks the definitions as a cursor, where field 0 is the property name and field 3 its
      // default. A caller value wins over the default, and a definition whose default is null adds
      // nothing when the caller omits it.
      while (propertyDefinitions.next()) {
        // Generic definitions only contribute the entries they mark as applicable.
        if (!productSpecificDefinitions & !propertyDefinitions.isApplicable()) {
          continue;
        }
        java.lang.String propertyKey = propertyDefinitions.get(0);
        java.lang.String normalizedKey = propertyKey.toLowerCase();
        // The name is lowercased so it can match the normalized caller keys, and putProperty
        // writes under that lowercase key, so the settings table holds lowercase names throughout.
        putProperty(validatedDriverOnlyProperties, propertyKey, validatedProperties, normalizedKey, propertyDefinitions.get(3));
      }
      // Internal names are copied only when the caller supplied them, because the null default
      // suppresses any fallback.
      for (java.lang.String s : internalNames) {putProperty(validatedDriverOnlyProperties, s, validatedProperties, s.toLowerCase(), null);}
    }
    // Declared outside the try so the connection built inside can be returned after it.
    AdobeExperienceManagerConnection connection = null;
    try {
      // The segment is normalized and then parsed into name/value pairs. An empty segment, such as
      // one from a URL that is only a prefix, still goes through both calls.
      java.lang.String connectionString = ConnectionHelper.normalizeConnectionString(connectionStringSegment);
      java.util.Hashtable<java.lang.String, java.lang.String> legacyPropertyCollection = ConnectionStringParser.parse(connectionString);
      java.util.Enumeration<java.lang.String> legacyPropertyKeys = legacyPropertyCollection.keys();
      // URL properties get the same key normalization as caller properties, and their values are
      // trimmed, so " a " is stored as "a". They are written after the caller values and so
      // replace any entry with the same normalized key.
      while (legacyPropertyKeys.hasMoreElements()) {
        java.lang.String urlKey = legacyPropertyKeys.nextElement();
        java.lang.String urlValue = legacyPropertyCollection.get(urlKey);
        urlValue = urlValue.trim();
        java.lang.String normalizedKey = urlKey.replace(" ", "").toLowerCase();
        java.lang.String propertyKey = normalizedKey;
        // Persist-prefixed URL keys keep their underscores and skip validation, matching the
        // caller-property loop.
        if (!normalizedKey.startsWith("_persist_")) {
          propertyKey = normalizedKey.replace("_", "");
          if (autoValidateConnectionStrings) {validatePropertyName(allowedConnectionProperties, propertyKey.toLowerCase());}
        }
        // URL values always go into the settings table, even on base-prefix paths where caller
        // values may not.
        validatedDriverOnlyProperties.put(propertyKey, urlValue);
        allValidatedProperties.put(propertyKey, urlValue);
      }
      // The shared runtimeKey fills rtk only as a fallback. A non-empty rtk from the caller or the
      // URL is kept, while a missing one, or one whose text is empty such as "RTK=" after
      // trimming, is replaced. When runtimeKey is null nothing changes.
      if (null != runtimeKey && ((validatedDriverOnlyProperties.get("rtk") == null) || validatedDriverOnlyProperties.get("rtk").toString().isEmpty())) {
        validatedDriverOnlyProperties.put("rtk", runtimeKey);
      }
      // Marks settings that came from the config form. The key is written in lowercase to match
      // the other normalized keys.
      if (driverOnlyConfig) {
        validatedDriverOnlyProperties.put("DriverConfigOnly".toLowerCase(), "true");
      }
      // Settings are created from the normalized connection string and both tables. The cast
      // requires create to return a ConnectionSettings, and a mismatch raises ClassCastException,
      // which the catch below converts.
      ConnectionSettings connectionSettings = (ConnectionSettings)ConnectionManager.getInstance().create("JDBC Driver", connectionString, validatedDriverOnlyProperties, allValidatedProperties);
      connection = new AdobeExperienceManagerConnection(connectionSettings);
      // Initialization goes through the unwrapped ConnectionInitializer, which receives this
      // driver and only the caller-derived properties. The URL stored afterwards is the full
      // original one, prefixes included, not the parsed segment.
      ConnectionInitializer init = (ConnectionInitializer) ConnectionHelper.unwrap(connection);

      init.initialize(this, validatedProperties);
      init.setUrl(url);
    }
    catch (java.lang.Exception e) {
      // Every exception inside the try, from parsing, create or initialize, leaves through
      // ConnectionHelper.toSQLException, so the caller sees a java.sql.SQLException.
      throw ConnectionHelper.toSQLException(e);
    }
    // Non-null whenever no exception was thrown, because the constructor call either returns an
    // object or throws.
    return connection;
  }

  @Override
  public int getMajorVersion() {
    // Reports 26 as the major version; together with getMinorVersion the driver identifies itself
    // as 26.0.
    return 26;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  /**
   * Describes connection properties for a URL without connecting. Product-prefixed URLs return
   * their definitions as they are, ignoring info. Other URLs get a fixed, ordered list whose
   * values come from the URL when present, else from info, else from a hard-coded default. Unlike
   * connect, it does not call acceptsURL, so the prefix-restricting setting plays no part here.
   */
  @Override
  public java.sql.DriverPropertyInfo[] getPropertyInfo(final java.lang.String url, java.util.Properties info) throws java.sql.SQLException {
    // A null info is replaced by an empty Properties, so each getProperty call below falls back to
    // its default.
    if (null == info) {
      info = new java.util.Properties();
    }
    // Stays empty unless a base prefix with text after it matches. An empty segment leaves the
    // URL-derived table empty.
    java.lang.String connectionStringSegment = "";
    // Case-insensitive prefix tests like connect's. The segment is cut from the original URL, so
    // values keep their case.
    if (url.toLowerCase().startsWith("jdbc:cdata:adobeexperiencemanager:") && url.length() > "jdbc:cdata:adobeexperiencemanager:".length()) {
      connectionStringSegment = url.substring("jdbc:cdata:adobeexperiencemanager:".length());
    } else if (url.toLowerCase().startsWith("jdbc:adobeexperiencemanager:") && url.length() > "jdbc:adobeexperiencemanager:".length()) {
      connectionStringSegment = url.substring("jdbc:adobeexperiencemanager:".length());
    } else {
      java.lang.String lowerCaseUrl = url.toLowerCase();
      PropertyDefinitions propertyDefinitions = null;
      // Same loop shape as connect, starting at index 1. Here the first matching entry returns at
      // once, so its definitions are the whole answer.
      for (int i = 1; i < urlPrefixes.length; i++) {
        java.lang.String prefixToSearch = urlPrefixes[i] + ":" + "jdbc:adobeexperiencemanager:";
        java.lang.String alternateSyntax = urlPrefixes[i] + ":" + "jdbc:cdata:adobeexperiencemanager:";
        if (lowerCaseUrl.startsWith(prefixToSearch) || lowerCaseUrl.startsWith(alternateSyntax)) {
          propertyDefinitions = PropertyDefinitionLoader.load(urlPrefixes[i]);
          // The definitions become the full result through toPropertyInfos, which advances their
          // cursor to the end.
          return toPropertyInfos(propertyDefinitions);
        }
      }
    }

    // Starts empty so that a URL with no parsed segment still produces the full list from info and
    // defaults.
    java.util.Hashtable<java.lang.String, java.lang.String> properties = new java.util.Hashtable<>();
    // Parsing happens only for URLs that begin with a base prefix spelled exactly in lowercase.
    // Product-prefixed URLs have already returned by this point.
    if (null != url && (url.startsWith("jdbc:adobeexperiencemanager:") || url.startsWith("jdbc:cdata:adobeexperiencemanager:"))) {
      try {
        java.lang.String connectionString = ConnectionHelper.normalizeConnectionString(connectionStringSegment);
        properties = ConnectionStringParser.parse(connectionString);
      }
      catch (java.lang.Exception ex) {
        // Parse failures are converted to SQLException, so a malformed segment fails the whole
        // call rather than yielding a partial list.
        throw ConnectionHelper.toSQLException(ex);
      }
    }
    // Parsed URL properties, keyed by their lowercase name with spaces removed, as the entries below
    // look them up. Each entry starts with the URL value, not required, and with no description or
    // choices until a matching entry below fills them in.
    java.util.Hashtable<java.lang.String, ConnectionProperty> connectionProperties = new java.util.Hashtable<>();
    java.util.Enumeration<java.lang.String> propertyKeys = properties.keys();
    while (propertyKeys.hasMoreElements()) {
      java.lang.String propertyKey = propertyKeys.nextElement();
      java.lang.String propertyValue = properties.get(propertyKey);
      // Values are trimmed, so "Timeout= 30 " reports "30".
      propertyValue = propertyValue.trim();
      connectionProperties.put(propertyKey.replace(" ", "").toLowerCase(), new ConnectionProperty(propertyKey, propertyValue, false, null, null));
    }
    // The order of additions below is the order of the returned array. Each entry follows one
    // pattern: a name, a value from info with a default, a description, a comma list of choices
    // and a required flag, then either reuse of the URL entry or a new one.
    java.util.List<ConnectionProperty> propertyInfoCollection = new java.util.ArrayList<>();
    java.lang.String name = "";
    java.lang.String value = "";
    java.lang.String configName = "";
    boolean isRequired = false;
    java.lang.String desc = "";
    // AuthScheme defaults to "Basic". "Basic,None".split(",") gives two elements, so choices is
    // that array rather than null.
    name = "AuthScheme";
    value = info.getProperty("authscheme", "Basic").toString();
    desc = "Specifies the authentication scheme used to connect to the JCR server.";
    java.lang.String authSchemeChoiceList = "Basic,None";
    java.lang.String[] authSchemeChoices = authSchemeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty authSchemeProperty = null;
    // A URL entry under the lowercase name is reused, keeping the URL's value ahead of both info
    // and the default, and only its metadata is overwritten. Otherwise a new entry takes the value
    // from info or the default.
    if (connectionProperties.containsKey(configName)) {
      authSchemeProperty = connectionProperties.get(configName);
      authSchemeProperty.description = desc;
      authSchemeProperty.name = name;
      authSchemeProperty.required = isRequired;
      // The length test turns a choice string without commas into null. "".split(",") yields one
      // empty element, so free-text properties report no choices.
      authSchemeProperty.choices = authSchemeChoices.length == 1 ? null : authSchemeChoices;
    } else {
      authSchemeProperty = new ConnectionProperty(name, value, isRequired, desc, authSchemeChoices.length == 1 ? null : authSchemeChoices);
    }
    propertyInfoCollection.add(authSchemeProperty);
    // URL is one of three properties reported as required, alongside User and Password, and it has
    // no default text.
    name = "URL";
    value = info.getProperty("url", "").toString();
    desc = "Specifies the full WebDAV-enabled URL of the JCR Repository.";
    java.lang.String urlChoiceList = "";
    java.lang.String[] urlChoices = urlChoiceList.split(",");
    isRequired = true;
    configName = name.toLowerCase();
    ConnectionProperty urlProperty = null;
    if (connectionProperties.containsKey(configName)) {
      urlProperty = connectionProperties.get(configName);
      urlProperty.description = desc;
      urlProperty.name = name;
      urlProperty.required = isRequired;
      urlProperty.choices = urlChoices.length == 1 ? null : urlChoices;
    } else {
      urlProperty = new ConnectionProperty(name, value, isRequired, desc, urlChoices.length == 1 ? null : urlChoices);
    }
    propertyInfoCollection.add(urlProperty);
    // User takes its value from the info key "user", the same lowercase name connect allows.
    name = "User";
    value = info.getProperty("user", "").toString();
    desc = "Specifies the authenticating user's user ID.";
    java.lang.String userChoiceList = "";
    java.lang.String[] userChoices = userChoiceList.split(",");
    isRequired = true;
    configName = name.toLowerCase();
    ConnectionProperty userProperty = null;
    if (connectionProperties.containsKey(configName)) {
      userProperty = connectionProperties.get(configName);
      userProperty.description = desc;
      userProperty.name = name;
      userProperty.required = isRequired;
      userProperty.choices = userChoices.length == 1 ? null : userChoices;
    } else {
      userProperty = new ConnectionProperty(name, value, isRequired, desc, userChoices.length == 1 ? null : userChoices);
    }
    propertyInfoCollection.add(userProperty);
    // Password is required and, like every property here, reports whatever text the URL or info
    // holds.
    name = "Password";
    value = info.getProperty("password", "").toString();
    desc = "Specifies the authenticating user's password.";
    java.lang.String passwordChoiceList = "";
    java.lang.String[] passwordChoices = passwordChoiceList.split(",");
    isRequired = true;
    configName = name.toLowerCase();
    ConnectionProperty passwordProperty = null;
    if (connectionProperties.containsKey(configName)) {
      passwordProperty = connectionProperties.get(configName);
      passwordProperty.description = desc;
      passwordProperty.name = name;
      passwordProperty.required = isRequired;
      passwordProperty.choices = passwordChoices.length == 1 ? null : passwordChoices;
    } else {
      passwordProperty = new ConnectionProperty(name, value, isRequired, desc, passwordChoices.length == 1 ? null : passwordChoices);
    }
    propertyInfoCollection.add(passwordProperty);
    // SSLServerCert has no choices and no default text, so an absent value is reported as empty.
    name = "SSLServerCert";
    value = info.getProperty("sslservercert", "").toString();
    desc = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
    java.lang.String sslServerCertChoiceList = "";
    java.lang.String[] sslServerCertChoices = sslServerCertChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty sslServerCertProperty = null;
    if (connectionProperties.containsKey(configName)) {
      sslServerCertProperty = connectionProperties.get(configName);
      sslServerCertProperty.description = desc;
      sslServerCertProperty.name = name;
      sslServerCertProperty.required = isRequired;
      sslServerCertProperty.choices = sslServerCertChoices.length == 1 ? null : sslServerCertChoices;
    } else {
      sslServerCertProperty = new ConnectionProperty(name, value, isRequired, desc, sslServerCertChoices.length == 1 ? null : sslServerCertChoices);
    }
    propertyInfoCollection.add(sslServerCertProperty);
    // FirewallAutoDetect defaults to "False". Boolean-like properties still report no choices,
    // because their choice string is empty.
    name = "FirewallAutoDetect";
    value = info.getProperty("firewallautodetect", "False").toString();
    desc = "Specifies whether the provider detects proxy settings from the environment, rather than using the firewall connection properties you specify manually.";
    java.lang.String firewallAutoDetectChoiceList = "";
    java.lang.String[] firewallAutoDetectChoices = firewallAutoDetectChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty firewallAutoDetectProperty = null;
    if (connectionProperties.containsKey(configName)) {
      firewallAutoDetectProperty = connectionProperties.get(configName);
      firewallAutoDetectProperty.description = desc;
      firewallAutoDetectProperty.name = name;
      firewallAutoDetectProperty.required = isRequired;
      firewallAutoDetectProperty.choices = firewallAutoDetectChoices.length == 1 ? null : firewallAutoDetectChoices;
    } else {
      firewallAutoDetectProperty = new ConnectionProperty(name, value, isRequired, desc, firewallAutoDetectChoices.length == 1 ? null : firewallAutoDetectChoices);
    }
    propertyInfoCollection.add(firewallAutoDetectProperty);
    name = "FirewallType";
    value = info.getProperty("firewalltype", "NONE").toString();
    desc = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
    // FirewallType lists four choices, and its default "NONE" is the first of them.
    java.lang.String firewallTypeChoiceList = "NONE,TUNNEL,SOCKS4,SOCKS5";
    java.lang.String[] firewallTypeChoices = firewallTypeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty firewallTypeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      firewallTypeProperty = connectionProperties.get(configName);
      firewallTypeProperty.description = desc;
      firewallTypeProperty.name = name;
      firewallTypeProperty.required = isRequired;
      firewallTypeProperty.choices = firewallTypeChoices.length == 1 ? null : firewallTypeChoices;
    } else {
      firewallTypeProperty = new ConnectionProperty(name, value, isRequired, desc, firewallTypeChoices.length == 1 ? null : firewallTypeChoices);
    }
    propertyInfoCollection.add(firewallTypeProperty);
    name = "FirewallServer";
    value = info.getProperty("firewallserver", "").toString();
    desc = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
    java.lang.String firewallServerChoiceList = "";
    java.lang.String[] firewallServerChoices = firewallServerChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty firewallServerProperty = null;
    if (connectionProperties.containsKey(configName)) {
      firewallServerProperty = connectionProperties.get(configName);
      firewallServerProperty.description = desc;
      firewallServerProperty.name = name;
      firewallServerProperty.required = isRequired;
      firewallServerProperty.choices = firewallServerChoices.length == 1 ? null : firewallServerChoices;
    } else {
      firewallServerProperty = new ConnectionProperty(name, value, isRequired, desc, firewallServerChoices.length == 1 ? null : firewallServerChoices);
    }
    propertyInfoCollection.add(firewallServerProperty);
    // FirewallPort defaults to "0". Values are never parsed in this method, so non-numeric text
    // from info or the URL passes through unchanged.
    name = "FirewallPort";
    value = info.getProperty("firewallport", "0").toString();
    desc = "Specifies the TCP port to be used for a proxy-based firewall.";
    java.lang.String firewallPortChoiceList = "";
    java.lang.String[] firewallPortChoices = firewallPortChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty firewallPortProperty = null;
    if (connectionProperties.containsKey(configName)) {
      firewallPortProperty = connectionProperties.get(configName);
      firewallPortProperty.description = desc;
      firewallPortProperty.name = name;
      firewallPortProperty.required = isRequired;
      firewallPortProperty.choices = firewallPortChoices.length == 1 ? null : firewallPortChoices;
    } else {
      firewallPortProperty = new ConnectionProperty(name, value, isRequired, desc, firewallPortChoices.length == 1 ? null : firewallPortChoices);
    }
    propertyInfoCollection.add(firewallPortProperty);
    name = "FirewallUser";
    value = info.getProperty("firewalluser", "").toString();
    desc = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
    java.lang.String firewallUserChoiceList = "";
    java.lang.String[] firewallUserChoices = firewallUserChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty firewallUserProperty = null;
    if (connectionProperties.containsKey(configName)) {
      firewallUserProperty = connectionProperties.get(configName);
      firewallUserProperty.description = desc;
      firewallUserProperty.name = name;
      firewallUserProperty.required = isRequired;
      firewallUserProperty.choices = firewallUserChoices.length == 1 ? null : firewallUserChoices;
    } else {
      firewallUserProperty = new ConnectionProperty(name, value, isRequired, desc, firewallUserChoices.length == 1 ? null : firewallUserChoices);
    }
    propertyInfoCollection.add(firewallUserProperty);
    name = "FirewallPassword";
    value = info.getProperty("firewallpassword", "").toString();
    desc = "Specifies the password of the user account authenticating to a proxy-based firewall.";
    java.lang.String firewallPasswordChoiceList = "";
    java.lang.String[] firewallPasswordChoices = firewallPasswordChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty firewallPasswordProperty = null;
    if (connectionProperties.containsKey(configName)) {
      firewallPasswordProperty = connectionProperties.get(configName);
      firewallPasswordProperty.description = desc;
      firewallPasswordProperty.name = name;
      firewallPasswordProperty.required = isRequired;
      firewallPasswordProperty.choices = firewallPasswordChoices.length == 1 ? null : firewallPasswordChoices;
    } else {
      firewallPasswordProperty = new ConnectionProperty(name, value, isRequired, desc, firewallPasswordChoices.length == 1 ? null : firewallPasswordChoices);
    }
    propertyInfoCollection.add(firewallPasswordProperty);
    // ProxyAutoDetect follows FirewallAutoDetect: default "False" and no choices.
    name = "ProxyAutoDetect";
    value = info.getProperty("proxyautodetect", "False").toString();
    desc = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
    java.lang.String proxyAutoDetectChoiceList = "";
    java.lang.String[] proxyAutoDetectChoices = proxyAutoDetectChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxyAutoDetectProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxyAutoDetectProperty = connectionProperties.get(configName);
      proxyAutoDetectProperty.description = desc;
      proxyAutoDetectProperty.name = name;
      proxyAutoDetectProperty.required = isRequired;
      proxyAutoDetectProperty.choices = proxyAutoDetectChoices.length == 1 ? null : proxyAutoDetectChoices;
    } else {
      proxyAutoDetectProperty = new ConnectionProperty(name, value, isRequired, desc, proxyAutoDetectChoices.length == 1 ? null : proxyAutoDetectChoices);
    }
    propertyInfoCollection.add(proxyAutoDetectProperty);
    name = "ProxyServer";
    value = info.getProperty("proxyserver", "").toString();
    desc = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
    java.lang.String proxyServerChoiceList = "";
    java.lang.String[] proxyServerChoices = proxyServerChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxyServerProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxyServerProperty = connectionProperties.get(configName);
      proxyServerProperty.description = desc;
      proxyServerProperty.name = name;
      proxyServerProperty.required = isRequired;
      proxyServerProperty.choices = proxyServerChoices.length == 1 ? null : proxyServerChoices;
    } else {
      proxyServerProperty = new ConnectionProperty(name, value, isRequired, desc, proxyServerChoices.length == 1 ? null : proxyServerChoices);
    }
    propertyInfoCollection.add(proxyServerProperty);
    // ProxyPort is the only port here with a non-zero default, "80".
    name = "ProxyPort";
    value = info.getProperty("proxyport", "80").toString();
    desc = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
    java.lang.String proxyPortChoiceList = "";
    java.lang.String[] proxyPortChoices = proxyPortChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxyPortProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxyPortProperty = connectionProperties.get(configName);
      proxyPortProperty.description = desc;
      proxyPortProperty.name = name;
      proxyPortProperty.required = isRequired;
      proxyPortProperty.choices = proxyPortChoices.length == 1 ? null : proxyPortChoices;
    } else {
      proxyPortProperty = new ConnectionProperty(name, value, isRequired, desc, proxyPortChoices.length == 1 ? null : proxyPortChoices);
    }
    propertyInfoCollection.add(proxyPortProperty);
    name = "ProxyAuthScheme";
    value = info.getProperty("proxyauthscheme", "BASIC").toString();
    desc = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
    // ProxyAuthScheme defaults to "BASIC", which appears in its five-element choice list. The
    // defaults of the choice properties use the same case as their lists.
    java.lang.String proxyAuthSchemeChoiceList = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
    java.lang.String[] proxyAuthSchemeChoices = proxyAuthSchemeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxyAuthSchemeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxyAuthSchemeProperty = connectionProperties.get(configName);
      proxyAuthSchemeProperty.description = desc;
      proxyAuthSchemeProperty.name = name;
      proxyAuthSchemeProperty.required = isRequired;
      proxyAuthSchemeProperty.choices = proxyAuthSchemeChoices.length == 1 ? null : proxyAuthSchemeChoices;
    } else {
      proxyAuthSchemeProperty = new ConnectionProperty(name, value, isRequired, desc, proxyAuthSchemeChoices.length == 1 ? null : proxyAuthSchemeChoices);
    }
    propertyInfoCollection.add(proxyAuthSchemeProperty);
    name = "ProxyUser";
    value = info.getProperty("proxyuser", "").toString();
    desc = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
    java.lang.String proxyUserChoiceList = "";
    java.lang.String[] proxyUserChoices = proxyUserChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxyUserProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxyUserProperty = connectionProperties.get(configName);
      proxyUserProperty.description = desc;
      proxyUserProperty.name = name;
      proxyUserProperty.required = isRequired;
      proxyUserProperty.choices = proxyUserChoices.length == 1 ? null : proxyUserChoices;
    } else {
      proxyUserProperty = new ConnectionProperty(name, value, isRequired, desc, proxyUserChoices.length == 1 ? null : proxyUserChoices);
    }
    propertyInfoCollection.add(proxyUserProperty);
    name = "ProxyPassword";
    value = info.getProperty("proxypassword", "").toString();
    desc = "Specifies the password of the user specified in the ProxyUser connection property.";
    java.lang.String proxyPasswordChoiceList = "";
    java.lang.String[] proxyPasswordChoices = proxyPasswordChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxyPasswordProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxyPasswordProperty = connectionProperties.get(configName);
      proxyPasswordProperty.description = desc;
      proxyPasswordProperty.name = name;
      proxyPasswordProperty.required = isRequired;
      proxyPasswordProperty.choices = proxyPasswordChoices.length == 1 ? null : proxyPasswordChoices;
    } else {
      proxyPasswordProperty = new ConnectionProperty(name, value, isRequired, desc, proxyPasswordChoices.length == 1 ? null : proxyPasswordChoices);
    }
    propertyInfoCollection.add(proxyPasswordProperty);
    name = "ProxySSLType";
    value = info.getProperty("proxyssltype", "AUTO").toString();
    desc = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
    // ProxySSLType defaults to "AUTO", the first of four choices.
    java.lang.String proxySSLTypeChoiceList = "AUTO,ALWAYS,NEVER,TUNNEL";
    java.lang.String[] proxySSLTypeChoices = proxySSLTypeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxySSLTypeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxySSLTypeProperty = connectionProperties.get(configName);
      proxySSLTypeProperty.description = desc;
      proxySSLTypeProperty.name = name;
      proxySSLTypeProperty.required = isRequired;
      proxySSLTypeProperty.choices = proxySSLTypeChoices.length == 1 ? null : proxySSLTypeChoices;
    } else {
      proxySSLTypeProperty = new ConnectionProperty(name, value, isRequired, desc, proxySSLTypeChoices.length == 1 ? null : proxySSLTypeChoices);
    }
    propertyInfoCollection.add(proxySSLTypeProperty);
    name = "ProxyExceptions";
    value = info.getProperty("proxyexceptions", "").toString();
    desc = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
    java.lang.String proxyExceptionsChoiceList = "";
    java.lang.String[] proxyExceptionsChoices = proxyExceptionsChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty proxyExceptionsProperty = null;
    if (connectionProperties.containsKey(configName)) {
      proxyExceptionsProperty = connectionProperties.get(configName);
      proxyExceptionsProperty.description = desc;
      proxyExceptionsProperty.name = name;
      proxyExceptionsProperty.required = isRequired;
      proxyExceptionsProperty.choices = proxyExceptionsChoices.length == 1 ? null : proxyExceptionsChoices;
    } else {
      proxyExceptionsProperty = new ConnectionProperty(name, value, isRequired, desc, proxyExceptionsChoices.length == 1 ? null : proxyExceptionsChoices);
    }
    propertyInfoCollection.add(proxyExceptionsProperty);
    // Logfile's configName is "logfile", matching both the info key read above and the allowed
    // name in connect.
    name = "Logfile";
    value = info.getProperty("logfile", "").toString();
    desc = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
    java.lang.String logfileChoiceList = "";
    java.lang.String[] logfileChoices = logfileChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty logfileProperty = null;
    if (connectionProperties.containsKey(configName)) {
      logfileProperty = connectionProperties.get(configName);
      logfileProperty.description = desc;
      logfileProperty.name = name;
      logfileProperty.required = isRequired;
      logfileProperty.choices = logfileChoices.length == 1 ? null : logfileChoices;
    } else {
      logfileProperty = new ConnectionProperty(name, value, isRequired, desc, logfileChoices.length == 1 ? null : logfileChoices);
    }
    propertyInfoCollection.add(logfileProperty);
    // Verbosity defaults to "1". The range given in its description is not enforced here.
    name = "Verbosity";
    value = info.getProperty("verbosity", "1").toString();
    desc = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
    java.lang.String verbosityChoiceList = "";
    java.lang.String[] verbosityChoices = verbosityChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty verbosityProperty = null;
    if (connectionProperties.containsKey(configName)) {
      verbosityProperty = connectionProperties.get(configName);
      verbosityProperty.description = desc;
      verbosityProperty.name = name;
      verbosityProperty.required = isRequired;
      verbosityProperty.choices = verbosityChoices.length == 1 ? null : verbosityChoices;
    } else {
      verbosityProperty = new ConnectionProperty(name, value, isRequired, desc, verbosityChoices.length == 1 ? null : verbosityChoices);
    }
    propertyInfoCollection.add(verbosityProperty);
    name = "LogModules";
    value = info.getProperty("logmodules", "").toString();
    desc = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
    java.lang.String logModulesChoiceList = "";
    java.lang.String[] logModulesChoices = logModulesChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty logModulesProperty = null;
    if (connectionProperties.containsKey(configName)) {
      logModulesProperty = connectionProperties.get(configName);
      logModulesProperty.description = desc;
      logModulesProperty.name = name;
      logModulesProperty.required = isRequired;
      logModulesProperty.choices = logModulesChoices.length == 1 ? null : logModulesChoices;
    } else {
      logModulesProperty = new ConnectionProperty(name, value, isRequired, desc, logModulesChoices.length == 1 ? null : logModulesChoices);
    }
    propertyInfoCollection.add(logModulesProperty);
    // MaxLogFileSize defaults to "100MB", text with a unit attached, which is carried as a plain
    // string like every other value.
    name = "MaxLogFileSize";
    value = info.getProperty("maxlogfilesize", "100MB").toString();
    desc = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
    java.lang.String maxLogFileSizeChoiceList = "";
    java.lang.String[] maxLogFileSizeChoices = maxLogFileSizeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty maxLogFileSizeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      maxLogFileSizeProperty = connectionProperties.get(configName);
      maxLogFileSizeProperty.description = desc;
      maxLogFileSizeProperty.name = name;
      maxLogFileSizeProperty.required = isRequired;
      maxLogFileSizeProperty.choices = maxLogFileSizeChoices.length == 1 ? null : maxLogFileSizeChoices;
    } else {
      maxLogFileSizeProperty = new ConnectionProperty(name, value, isRequired, desc, maxLogFileSizeChoices.length == 1 ? null : maxLogFileSizeChoices);
    }
    propertyInfoCollection.add(maxLogFileSizeProperty);
    // MaxLogFileCount defaults to "-1", and negative text is reported as given.
    name = "MaxLogFileCount";
    value = info.getProperty("maxlogfilecount", "-1").toString();
    desc = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
    java.lang.String maxLogFileCountChoiceList = "";
    java.lang.String[] maxLogFileCountChoices = maxLogFileCountChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty maxLogFileCountProperty = null;
    if (connectionProperties.containsKey(configName)) {
      maxLogFileCountProperty = connectionProperties.get(configName);
      maxLogFileCountProperty.description = desc;
      maxLogFileCountProperty.name = name;
      maxLogFileCountProperty.required = isRequired;
      maxLogFileCountProperty.choices = maxLogFileCountChoices.length == 1 ? null : maxLogFileCountChoices;
    } else {
      maxLogFileCountProperty = new ConnectionProperty(name, value, isRequired, desc, maxLogFileCountChoices.length == 1 ? null : maxLogFileCountChoices);
    }
    propertyInfoCollection.add(maxLogFileCountProperty);
    // Location's default is a literal path containing an %APPDATA% token; nothing in this method
    // expands it.
    name = "Location";
    value = info.getProperty("location", "%APPDATA%\\CData\\AdobeExperienceManager Data Provider\\Schema").toString();
    desc = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
    java.lang.String locationChoiceList = "";
    java.lang.String[] locationChoices = locationChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty locationProperty = null;
    if (connectionProperties.containsKey(configName)) {
      locationProperty = connectionProperties.get(configName);
      locationProperty.description = desc;
      locationProperty.name = name;
      locationProperty.required = isRequired;
      locationProperty.choices = locationChoices.length == 1 ? null : locationChoices;
    } else {
      locationProperty = new ConnectionProperty(name, value, isRequired, desc, locationChoices.length == 1 ? null : locationChoices);
    }
    propertyInfoCollection.add(locationProperty);
    // BrowsableSchemas, Tables and Views take comma-separated lists yet report no choices. Choices
    // come only from the fixed choice string, which is empty for all three.
    name = "BrowsableSchemas";
    value = info.getProperty("browsableschemas", "").toString();
    desc = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
    java.lang.String browsableSchemasChoiceList = "";
    java.lang.String[] browsableSchemasChoices = browsableSchemasChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty browsableSchemasProperty = null;
    if (connectionProperties.containsKey(configName)) {
      browsableSchemasProperty = connectionProperties.get(configName);
      browsableSchemasProperty.description = desc;
      browsableSchemasProperty.name = name;
      browsableSchemasProperty.required = isRequired;
      browsableSchemasProperty.choices = browsableSchemasChoices.length == 1 ? null : browsableSchemasChoices;
    } else {
      browsableSchemasProperty = new ConnectionProperty(name, value, isRequired, desc, browsableSchemasChoices.length == 1 ? null : browsableSchemasChoices);
    }
    propertyInfoCollection.add(browsableSchemasProperty);
    name = "Tables";
    value = info.getProperty("tables", "").toString();
    desc = "Specifies the list of tables you want reported in the metadata, instead of retrieving all the available tables from the data source. For example, Tables=TableA,TableB,TableC.";
    java.lang.String tablesChoiceList = "";
    java.lang.String[] tablesChoices = tablesChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty tablesProperty = null;
    if (connectionProperties.containsKey(configName)) {
      tablesProperty = connectionProperties.get(configName);
      tablesProperty.description = desc;
      tablesProperty.name = name;
      tablesProperty.required = isRequired;
      tablesProperty.choices = tablesChoices.length == 1 ? null : tablesChoices;
    } else {
      tablesProperty = new ConnectionProperty(name, value, isRequired, desc, tablesChoices.length == 1 ? null : tablesChoices);
    }
    propertyInfoCollection.add(tablesProperty);
    name = "Views";
    value = info.getProperty("views", "").toString();
    desc = "Specifies the list of views you want reported in the metadata, instead of retrieving all the available views from the data source. For example, Views=ViewA,ViewB,ViewC.";
    java.lang.String viewsChoiceList = "";
    java.lang.String[] viewsChoices = viewsChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty viewsProperty = null;
    if (connectionProperties.containsKey(configName)) {
      viewsProperty = connectionProperties.get(configName);
      viewsProperty.description = desc;
      viewsProperty.name = name;
      viewsProperty.required = isRequired;
      viewsProperty.choices = viewsChoices.length == 1 ? null : viewsChoices;
    } else {
      viewsProperty = new ConnectionProperty(name, value, isRequired, desc, viewsChoices.length == 1 ? null : viewsChoices);
    }
    propertyInfoCollection.add(viewsProperty);
    // AutoCache defaults to "False". CacheTolerance's description depends on it, but no
    // cross-check between properties happens here.
    name = "AutoCache";
    value = info.getProperty("autocache", "False").toString();
    desc = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
    java.lang.String autoCacheChoiceList = "";
    java.lang.String[] autoCacheChoices = autoCacheChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty autoCacheProperty = null;
    if (connectionProperties.containsKey(configName)) {
      autoCacheProperty = connectionProperties.get(configName);
      autoCacheProperty.description = desc;
      autoCacheProperty.name = name;
      autoCacheProperty.required = isRequired;
      autoCacheProperty.choices = autoCacheChoices.length == 1 ? null : autoCacheChoices;
    } else {
      autoCacheProperty = new ConnectionProperty(name, value, isRequired, desc, autoCacheChoices.length == 1 ? null : autoCacheChoices);
    }
    propertyInfoCollection.add(autoCacheProperty);
    name = "CacheDriver";
    value = info.getProperty("cachedriver", "").toString();
    desc = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
    java.lang.String cacheDriverChoiceList = "";
    java.lang.String[] cacheDriverChoices = cacheDriverChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty cacheDriverProperty = null;
    if (connectionProperties.containsKey(configName)) {
      cacheDriverProperty = connectionProperties.get(configName);
      cacheDriverProperty.description = desc;
      cacheDriverProperty.name = name;
      cacheDriverProperty.required = isRequired;
      cacheDriverProperty.choices = cacheDriverChoices.length == 1 ? null : cacheDriverChoices;
    } else {
      cacheDriverProperty = new ConnectionProperty(name, value, isRequired, desc, cacheDriverChoices.length == 1 ? null : cacheDriverChoices);
    }
    propertyInfoCollection.add(cacheDriverProperty);
    name = "CacheConnection";
    value = info.getProperty("cacheconnection", "").toString();
    desc = "Specifies the connection string for the specified cache database.";
    java.lang.String cacheConnectionChoiceList = "";
    java.lang.String[] cacheConnectionChoices = cacheConnectionChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty cacheConnectionProperty = null;
    if (connectionProperties.containsKey(configName)) {
      cacheConnectionProperty = connectionProperties.get(configName);
      cacheConnectionProperty.description = desc;
      cacheConnectionProperty.name = name;
      cacheConnectionProperty.required = isRequired;
      cacheConnectionProperty.choices = cacheConnectionChoices.length == 1 ? null : cacheConnectionChoices;
    } else {
      cacheConnectionProperty = new ConnectionProperty(name, value, isRequired, desc, cacheConnectionChoices.length == 1 ? null : cacheConnectionChoices);
    }
    propertyInfoCollection.add(cacheConnectionProperty);
    name = "CacheLocation";
    value = info.getProperty("cachelocation", "%APPDATA%\\CData\\AdobeExperienceManager Data Provider").toString();
    desc = "Specifies the path to the cache when caching to a file.";
    java.lang.String cacheLocationChoiceList = "";
    java.lang.String[] cacheLocationChoices = cacheLocationChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty cacheLocationProperty = null;
    if (connectionProperties.containsKey(configName)) {
      cacheLocationProperty = connectionProperties.get(configName);
      cacheLocationProperty.description = desc;
      cacheLocationProperty.name = name;
      cacheLocationProperty.required = isRequired;
      cacheLocationProperty.choices = cacheLocationChoices.length == 1 ? null : cacheLocationChoices;
    } else {
      cacheLocationProperty = new ConnectionProperty(name, value, isRequired, desc, cacheLocationChoices.length == 1 ? null : cacheLocationChoices);
    }
    propertyInfoCollection.add(cacheLocationProperty);
    // CacheTolerance defaults to "600" and is reported independently of AutoCache's value.
    name = "CacheTolerance";
    value = info.getProperty("cachetolerance", "600").toString();
    desc = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
    java.lang.String cacheToleranceChoiceList = "";
    java.lang.String[] cacheToleranceChoices = cacheToleranceChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty cacheToleranceProperty = null;
    if (connectionProperties.containsKey(configName)) {
      cacheToleranceProperty = connectionProperties.get(configName);
      cacheToleranceProperty.description = desc;
      cacheToleranceProperty.name = name;
      cacheToleranceProperty.required = isRequired;
      cacheToleranceProperty.choices = cacheToleranceChoices.length == 1 ? null : cacheToleranceChoices;
    } else {
      cacheToleranceProperty = new ConnectionProperty(name, value, isRequired, desc, cacheToleranceChoices.length == 1 ? null : cacheToleranceChoices);
    }
    propertyInfoCollection.add(cacheToleranceProperty);
    name = "Offline";
    value = info.getProperty("offline", "False").toString();
    desc = "Gets the data from the specified cache database instead of live Adobe Experience Manager data.";
    java.lang.String offlineChoiceList = "";
    java.lang.String[] offlineChoices = offlineChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty offlineProperty = null;
    if (connectionProperties.containsKey(configName)) {
      offlineProperty = connectionProperties.get(configName);
      offlineProperty.description = desc;
      offlineProperty.name = name;
      offlineProperty.required = isRequired;
      offlineProperty.choices = offlineChoices.length == 1 ? null : offlineChoices;
    } else {
      offlineProperty = new ConnectionProperty(name, value, isRequired, desc, offlineChoices.length == 1 ? null : offlineChoices);
    }
    propertyInfoCollection.add(offlineProperty);
    name = "CacheMetadata";
    value = info.getProperty("cachemetadata", "False").toString();
    desc = "Determines whether the provider caches table metadata to a file-based cache database.";
    java.lang.String cacheMetadataChoiceList = "";
    java.lang.String[] cacheMetadataChoices = cacheMetadataChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty cacheMetadataProperty = null;
    if (connectionProperties.containsKey(configName)) {
      cacheMetadataProperty = connectionProperties.get(configName);
      cacheMetadataProperty.description = desc;
      cacheMetadataProperty.name = name;
      cacheMetadataProperty.required = isRequired;
      cacheMetadataProperty.choices = cacheMetadataChoices.length == 1 ? null : cacheMetadataChoices;
    } else {
      cacheMetadataProperty = new ConnectionProperty(name, value, isRequired, desc, cacheMetadataChoices.length == 1 ? null : cacheMetadataChoices);
    }
    propertyInfoCollection.add(cacheMetadataProperty);
    // BatchSize defaults to "0", and so does ConnectionLifeTime below.
    name = "BatchSize";
    value = info.getProperty("batchsize", "0").toString();
    desc = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
    java.lang.String batchSizeChoiceList = "";
    java.lang.String[] batchSizeChoices = batchSizeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty batchSizeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      batchSizeProperty = connectionProperties.get(configName);
      batchSizeProperty.description = desc;
      batchSizeProperty.name = name;
      batchSizeProperty.required = isRequired;
      batchSizeProperty.choices = batchSizeChoices.length == 1 ? null : batchSizeChoices;
    } else {
      batchSizeProperty = new ConnectionProperty(name, value, isRequired, desc, batchSizeChoices.length == 1 ? null : batchSizeChoices);
    }
    propertyInfoCollection.add(batchSizeProperty);
    // ConnectionLifeTime has a capital T, but configName lowercases it to "connectionlifetime",
    // the same form connect allows.
    name = "ConnectionLifeTime";
    value = info.getProperty("connectionlifetime", "0").toString();
    desc = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
    java.lang.String connectionLifeTimeChoiceList = "";
    java.lang.String[] connectionLifeTimeChoices = connectionLifeTimeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty connectionLifeTimeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      connectionLifeTimeProperty = connectionProperties.get(configName);
      connectionLifeTimeProperty.description = desc;
      connectionLifeTimeProperty.name = name;
      connectionLifeTimeProperty.required = isRequired;
      connectionLifeTimeProperty.choices = connectionLifeTimeChoices.length == 1 ? null : connectionLifeTimeChoices;
    } else {
      connectionLifeTimeProperty = new ConnectionProperty(name, value, isRequired, desc, connectionLifeTimeChoices.length == 1 ? null : connectionLifeTimeChoices);
    }
    propertyInfoCollection.add(connectionLifeTimeProperty);
    name = "ConnectOnOpen";
    value = info.getProperty("connectonopen", "False").toString();
    desc = "Specifies whether the provider establishes a connection to Adobe Experience Manager immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
    java.lang.String connectOnOpenChoiceList = "";
    java.lang.String[] connectOnOpenChoices = connectOnOpenChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty connectOnOpenProperty = null;
    if (connectionProperties.containsKey(configName)) {
      connectOnOpenProperty = connectionProperties.get(configName);
      connectOnOpenProperty.description = desc;
      connectOnOpenProperty.name = name;
      connectOnOpenProperty.required = isRequired;
      connectOnOpenProperty.choices = connectOnOpenChoices.length == 1 ? null : connectOnOpenChoices;
    } else {
      connectOnOpenProperty = new ConnectionProperty(name, value, isRequired, desc, connectOnOpenChoices.length == 1 ? null : connectOnOpenChoices);
    }
    propertyInfoCollection.add(connectOnOpenProperty);
    // MaxRows defaults to "-1", the same text as MaxLogFileCount.
    name = "MaxRows";
    value = info.getProperty("maxrows", "-1").toString();
    desc = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
    java.lang.String maxRowsChoiceList = "";
    java.lang.String[] maxRowsChoices = maxRowsChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty maxRowsProperty = null;
    if (connectionProperties.containsKey(configName)) {
      maxRowsProperty = connectionProperties.get(configName);
      maxRowsProperty.description = desc;
      maxRowsProperty.name = name;
      maxRowsProperty.required = isRequired;
      maxRowsProperty.choices = maxRowsChoices.length == 1 ? null : maxRowsChoices;
    } else {
      maxRowsProperty = new ConnectionProperty(name, value, isRequired, desc, maxRowsChoices.length == 1 ? null : maxRowsChoices);
    }
    propertyInfoCollection.add(maxRowsProperty);
    // Other takes free text, with no default text and no choices.
    name = "Other";
    value = info.getProperty("other", "").toString();
    desc = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
    java.lang.String otherChoiceList = "";
    java.lang.String[] otherChoices = otherChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty otherProperty = null;
    if (connectionProperties.containsKey(configName)) {
      otherProperty = connectionProperties.get(configName);
      otherProperty.description = desc;
      otherProperty.name = name;
      otherProperty.required = isRequired;
      otherProperty.choices = otherChoices.length == 1 ? null : otherChoices;
    } else {
      otherProperty = new ConnectionProperty(name, value, isRequired, desc, otherChoices.length == 1 ? null : otherChoices);
    }
    propertyInfoCollection.add(otherProperty);
    // The four pool properties default to "60", "100", "1" and "60" in the order they are added.
    // UseConnectionPooling, which their descriptions depend on, is reported separately later.
    name = "PoolIdleTimeout";
    value = info.getProperty("poolidletimeout", "60").toString();
    desc = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
    java.lang.String poolIdleTimeoutChoiceList = "";
    java.lang.String[] poolIdleTimeoutChoices = poolIdleTimeoutChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty poolIdleTimeoutProperty = null;
    if (connectionProperties.containsKey(configName)) {
      poolIdleTimeoutProperty = connectionProperties.get(configName);
      poolIdleTimeoutProperty.description = desc;
      poolIdleTimeoutProperty.name = name;
      poolIdleTimeoutProperty.required = isRequired;
      poolIdleTimeoutProperty.choices = poolIdleTimeoutChoices.length == 1 ? null : poolIdleTimeoutChoices;
    } else {
      poolIdleTimeoutProperty = new ConnectionProperty(name, value, isRequired, desc, poolIdleTimeoutChoices.length == 1 ? null : poolIdleTimeoutChoices);
    }
    propertyInfoCollection.add(poolIdleTimeoutProperty);
    name = "PoolMaxSize";
    value = info.getProperty("poolmaxsize", "100").toString();
    desc = "Specifies the maximum number of connections allowed in the connection pool.";
    java.lang.String poolMaxSizeChoiceList = "";
    java.lang.String[] poolMaxSizeChoices = poolMaxSizeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty poolMaxSizeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      poolMaxSizeProperty = connectionProperties.get(configName);
      poolMaxSizeProperty.description = desc;
      poolMaxSizeProperty.name = name;
      poolMaxSizeProperty.required = isRequired;
      poolMaxSizeProperty.choices = poolMaxSizeChoices.length == 1 ? null : poolMaxSizeChoices;
    } else {
      poolMaxSizeProperty = new ConnectionProperty(name, value, isRequired, desc, poolMaxSizeChoices.length == 1 ? null : poolMaxSizeChoices);
    }
    propertyInfoCollection.add(poolMaxSizeProperty);
    name = "PoolMinSize";
    value = info.getProperty("poolminsize", "1").toString();
    desc = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
    java.lang.String poolMinSizeChoiceList = "";
    java.lang.String[] poolMinSizeChoices = poolMinSizeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty poolMinSizeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      poolMinSizeProperty = connectionProperties.get(configName);
      poolMinSizeProperty.description = desc;
      poolMinSizeProperty.name = name;
      poolMinSizeProperty.required = isRequired;
      poolMinSizeProperty.choices = poolMinSizeChoices.length == 1 ? null : poolMinSizeChoices;
    } else {
      poolMinSizeProperty = new ConnectionProperty(name, value, isRequired, desc, poolMinSizeChoices.length == 1 ? null : poolMinSizeChoices);
    }
    propertyInfoCollection.add(poolMinSizeProperty);
    name = "PoolWaitTime";
    value = info.getProperty("poolwaittime", "60").toString();
    desc = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
    java.lang.String poolWaitTimeChoiceList = "";
    java.lang.String[] poolWaitTimeChoices = poolWaitTimeChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty poolWaitTimeProperty = null;
    if (connectionProperties.containsKey(configName)) {
      poolWaitTimeProperty = connectionProperties.get(configName);
      poolWaitTimeProperty.description = desc;
      poolWaitTimeProperty.name = name;
      poolWaitTimeProperty.required = isRequired;
      poolWaitTimeProperty.choices = poolWaitTimeChoices.length == 1 ? null : poolWaitTimeChoices;
    } else {
      poolWaitTimeProperty = new ConnectionProperty(name, value, isRequired, desc, poolWaitTimeChoices.length == 1 ? null : poolWaitTimeChoices);
    }
    propertyInfoCollection.add(poolWaitTimeProperty);
    name = "PseudoColumns";
    value = info.getProperty("pseudocolumns", "").toString();
    desc = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
    java.lang.String pseudoColumnsChoiceList = "";
    java.lang.String[] pseudoColumnsChoices = pseudoColumnsChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty pseudoColumnsProperty = null;
    if (connectionProperties.containsKey(configName)) {
      pseudoColumnsProperty = connectionProperties.get(configName);
      pseudoColumnsProperty.description = desc;
      pseudoColumnsProperty.name = name;
      pseudoColumnsProperty.required = isRequired;
      pseudoColumnsProperty.choices = pseudoColumnsChoices.length == 1 ? null : pseudoColumnsChoices;
    } else {
      pseudoColumnsProperty = new ConnectionProperty(name, value, isRequired, desc, pseudoColumnsChoices.length == 1 ? null : pseudoColumnsChoices);
    }
    propertyInfoCollection.add(pseudoColumnsProperty);
    // QueryPassthrough and Readonly default to lowercase "false", unlike the "False" used by
    // earlier boolean-like properties; the text is reported exactly as written.
    name = "QueryPassthrough";
    value = info.getProperty("querypassthrough", "false").toString();
    desc = "This option passes the query to the Adobe Experience Manager server as is.";
    java.lang.String queryPassthroughChoiceList = "";
    java.lang.String[] queryPassthroughChoices = queryPassthroughChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty queryPassthroughProperty = null;
    if (connectionProperties.containsKey(configName)) {
      queryPassthroughProperty = connectionProperties.get(configName);
      queryPassthroughProperty.description = desc;
      queryPassthroughProperty.name = name;
      queryPassthroughProperty.required = isRequired;
      queryPassthroughProperty.choices = queryPassthroughChoices.length == 1 ? null : queryPassthroughChoices;
    } else {
      queryPassthroughProperty = new ConnectionProperty(name, value, isRequired, desc, queryPassthroughChoices.length == 1 ? null : queryPassthroughChoices);
    }
    propertyInfoCollection.add(queryPassthroughProperty);
    name = "Readonly";
    value = info.getProperty("readonly", "false").toString();
    desc = "Toggles read-only access to Adobe Experience Manager from the provider.";
    java.lang.String readonlyChoiceList = "";
    java.lang.String[] readonlyChoices = readonlyChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty readonlyProperty = null;
    if (connectionProperties.containsKey(configName)) {
      readonlyProperty = connectionProperties.get(configName);
      readonlyProperty.description = desc;
      readonlyProperty.name = name;
      readonlyProperty.required = isRequired;
      readonlyProperty.choices = readonlyChoices.length == 1 ? null : readonlyChoices;
    } else {
      readonlyProperty = new ConnectionProperty(name, value, isRequired, desc, readonlyChoices.length == 1 ? null : readonlyChoices);
    }
    propertyInfoCollection.add(readonlyProperty);
    // RTK reports only what the URL or info holds. The static runtimeKey that connect falls back
    // to plays no part here.
    name = "RTK";
    value = info.getProperty("rtk", "").toString();
    desc = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
    java.lang.String rtkChoiceList = "";
    java.lang.String[] rtkChoices = rtkChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty rtkProperty = null;
    if (connectionProperties.containsKey(configName)) {
      rtkProperty = connectionProperties.get(configName);
      rtkProperty.description = desc;
      rtkProperty.name = name;
      rtkProperty.required = isRequired;
      rtkProperty.choices = rtkChoices.length == 1 ? null : rtkChoices;
    } else {
      rtkProperty = new ConnectionProperty(name, value, isRequired, desc, rtkChoices.length == 1 ? null : rtkChoices);
    }
    propertyInfoCollection.add(rtkProperty);
    // Timeout defaults to "60".
    name = "Timeout";
    value = info.getProperty("timeout", "60").toString();
    desc = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
    java.lang.String timeoutChoiceList = "";
    java.lang.String[] timeoutChoices = timeoutChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty timeoutProperty = null;
    if (connectionProperties.containsKey(configName)) {
      timeoutProperty = connectionProperties.get(configName);
      timeoutProperty.description = desc;
      timeoutProperty.name = name;
      timeoutProperty.required = isRequired;
      timeoutProperty.choices = timeoutChoices.length == 1 ? null : timeoutChoices;
    } else {
      timeoutProperty = new ConnectionProperty(name, value, isRequired, desc, timeoutChoices.length == 1 ? null : timeoutChoices);
    }
    propertyInfoCollection.add(timeoutProperty);
    name = "UseConnectionPooling";
    value = info.getProperty("useconnectionpooling", "False").toString();
    desc = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
    java.lang.String useConnectionPoolingChoiceList = "";
    java.lang.String[] useConnectionPoolingChoices = useConnectionPoolingChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty useConnectionPoolingProperty = null;
    if (connectionProperties.containsKey(configName)) {
      useConnectionPoolingProperty = connectionProperties.get(configName);
      useConnectionPoolingProperty.description = desc;
      useConnectionPoolingProperty.name = name;
      useConnectionPoolingProperty.required = isRequired;
      useConnectionPoolingProperty.choices = useConnectionPoolingChoices.length == 1 ? null : useConnectionPoolingChoices;
    } else {
      useConnectionPoolingProperty = new ConnectionProperty(name, value, isRequired, desc, useConnectionPoolingChoices.length == 1 ? null : useConnectionPoolingChoices);
    }
    propertyInfoCollection.add(useConnectionPoolingProperty);
    // UserDefinedViews is the last entry, so the list always ends up with 51 entries whatever the
    // URL contains. URL properties whose names match none of these entries are not reported.
    name = "UserDefinedViews";
    value = info.getProperty("userdefinedviews", "").toString();
    desc = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
    java.lang.String userDefinedViewsChoiceList = "";
    java.lang.String[] userDefinedViewsChoices = userDefinedViewsChoiceList.split(",");
    isRequired = false;
    configName = name.toLowerCase();
    ConnectionProperty userDefinedViewsProperty = null;
    if (connectionProperties.containsKey(configName)) {
      userDefinedViewsProperty = connectionProperties.get(configName);
      userDefinedViewsProperty.description = desc;
      userDefinedViewsProperty.name = name;
      userDefinedViewsProperty.required = isRequired;
      userDefinedViewsProperty.choices = userDefinedViewsChoices.length == 1 ? null : userDefinedViewsChoices;
    } else {
      userDefinedViewsProperty = new ConnectionProperty(name, value, isRequired, desc, userDefinedViewsChoices.length == 1 ? null : userDefinedViewsChoices);
    }
    propertyInfoCollection.add(userDefinedViewsProperty);
    // Conversion keeps list order, and each ConnectionProperty becomes a new DriverPropertyInfo
    // through createPropertyInfo.
    java.util.List<java.sql.DriverPropertyInfo> finalProperties = new java.util.ArrayList<>();
    for (int i = 0; i < propertyInfoCollection.size(); i++) {
      ConnectionProperty cprop = propertyInfoCollection.get(i);
      java.lang.String propName = cprop.name;
      // User and password names are reported with a trailing space.
      if (propName.equalsIgnoreCase("user")) {
        propName = propName + " ";
      } else if (propName.equalsIgnoreCase("password")) {
        propName = propName + " ";
      }
      // Every entry's name was set to its fixed spelling above, so the case-insensitive tests
      // change only User and Password.
      DriverPropertyInfo dpi = createPropertyInfo(propName, cprop.value, cprop.required, cprop.description, cprop.choices);
      finalProperties.add(dpi);
    }
    // toArray with a zero-length array lets the list allocate a result of the right size.
    return finalProperties.toArray(new java.sql.DriverPropertyInfo[0]);
  }

  /**
   * Converts a definitions cursor into DriverPropertyInfo entries. Field 0 is read as the name, 3
   * as the value, 5 as the description, 6 as the required flag and 4 as the choice list. It calls
   * next() until that returns false, so the cursor is left at its end.
   */
  private java.sql.DriverPropertyInfo[] toPropertyInfos(final PropertyDefinitions pds) {
    java.util.List<java.sql.DriverPropertyInfo> dpis = new java.util.ArrayList<>();
    while (pds.next()) {
      final java.lang.String choiceList = pds.get(4);
      // Required is true only for a case-insensitive "true" in field 6. Choices are split only
      // when field 4 contains a comma, so "A,B" gives two choices, while "A" gives null, matching
      // the single-element rule in getPropertyInfo.
      dpis.add(createPropertyInfo(pds.get(0), pds.get(3), pds.get(6).equalsIgnoreCase("true"), pds.get(5), choiceList.indexOf(",") > -1 ? choiceList.split(",") : null));
    }
    // The array is sized exactly to the collected entries, so it holds one element per definition
    // row.
    return dpis.toArray(new java.sql.DriverPropertyInfo[dpis.size()]);
  }

  /**
   * Copies one property from properties into the table under key, choosing by type and presence. A
   * CustomizedLog entry is copied as the raw object, and only when present. An InputStream is
   * stored as the stream itself, and any other present value as its string. An absent value gets
   * defaultValue, or nothing when that is null.
   */
  private static void putProperty(final java.util.Hashtable hashtable, final java.lang.String name, final java.util.Properties properties, final java.lang.String key, final java.lang.String defaultValue) {
    java.lang.Object value = properties.get(key);
    // SettingsReader.namesMatch decides whether key counts as CustomizedLog. This branch is tested
    // first, so such an entry is never given a default and never converted to text.
    if (SettingsReader.namesMatch("CustomizedLog", key)) {
      if (properties.containsKey(key)) {
        hashtable.put(key, value);
      }
    } else if (value instanceof java.io.InputStream) {
      // toString on a stream would give only its object description, so the stream itself is
      // stored for later readers.
      hashtable.put(key, value);
    } else if (properties.containsKey(key)) {
      // containsKey, not a null check on value, decides presence here. Properties cannot hold null
      // values, so a present key always has an object to convert.
      hashtable.put(key, value.toString());
    } else if (defaultValue != null) {
      // Reached only when the key is absent. A null default leaves the table without the key, as
      // happens for the internal names.
      hashtable.put(key, defaultValue);
    }
  }

  /**
   * Applies the same type rule as putProperty without presence checks or defaults: streams are
   * stored as objects and everything else as toString text. The value must be non-null, which
   * caller Properties values always are.
   */
  private static void putValue(final java.util.Hashtable hashtable, final java.lang.String key, final java.lang.Object value) {
    if (value instanceof java.io.InputStream) {
      hashtable.put(key, value);
    } else {
      hashtable.put(key, value.toString());
    }
  }

  /**
   * Builds the DriverPropertyInfo with its name, then fills the public fields. A null value stays
   * null rather than becoming text, and null choices means the property has no fixed list.
   */
  private DriverPropertyInfo createPropertyInfo(java.lang.String name, java.lang.String value, boolean required, java.lang.String description, java.lang.String[] choices){
    DriverPropertyInfo dpi = new DriverPropertyInfo(name, null);
    dpi.value = value != null ? value.toString() : null;
    dpi.required = required;
    dpi.description = description;
    dpi.choices = choices;
    return dpi;
  }

  @Override
  public boolean jdbcCompliant() {
    // Reports that the driver does not claim full JDBC compliance.
    return false;
  }

  @Override
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    // Always throws UnsupportedOperationException, so no logger is ever returned.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Mutable holder used by getPropertyInfo. Entries parsed from the URL are created with the URL
   * value, then have their name, description, required flag and choices overwritten in place. As a
   * non-static inner class it needs a driver instance, which getPropertyInfo supplies as this.
   */
  class ConnectionProperty {
    public java.lang.String name;
    public java.lang.String value;
    public boolean required;
    public java.lang.String description;
    public java.lang.String[] choices;

    /**
     * Stores the arguments as given. description and choices may be null, as they are for entries
     * built from the URL before a matching property fills them.
     */
    public ConnectionProperty(final java.lang.String name, final java.lang.String value, final boolean required,
        final java.lang.String description, final java.lang.String[] choices) {
      this.name = name;
      this.value = value;
      this.required = required;
      this.description = description;
      this.choices = choices;
    }
  }
}
