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
    boolean required1 = false;
    java.lang.String desc = "";
    // AuthScheme defaults to "Basic". "Basic,None".split(",") gives two elements, so choices is
    // that array rather than null.
    name = "AuthScheme";
    value = info.getProperty("authscheme", "Basic").toString();
    desc = "Specifies the authentication scheme used to connect to the JCR server.";
    java.lang.String propertyValuesAsString = "Basic,None";
    java.lang.String[] propertyValues = propertyValuesAsString.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop = null;
    // A URL entry under the lowercase name is reused, keeping the URL's value ahead of both info
    // and the default, and only its metadata is overwritten. Otherwise a new entry takes the value
    // from info or the default.
    if (connectionProperties.containsKey(configName)) {
      prop = connectionProperties.get(configName);
      prop.description = desc;
      prop.name = name;
      prop.required = required1;
      // The length test turns a choice string without commas into null. "".split(",") yields one
      // empty element, so free-text properties report no choices.
      prop.choices = propertyValues.length == 1 ? null : propertyValues;
    } else {
      prop = new ConnectionProperty(name, value, required1, desc, propertyValues.length == 1 ? null : propertyValues);
    }
    propertyInfoCollection.add(prop);
    // URL is one of three properties reported as required, alongside User and Password, and it has
    // no default text.
    name = "URL";
    value = info.getProperty("url", "").toString();
    desc = "Specifies the full WebDAV-enabled URL of the JCR Repository.";
    java.lang.String propertyValuesAsString1 = "";
    java.lang.String[] propertyValues1 = propertyValuesAsString1.split(",");
    required1 = true;
    configName = name.toLowerCase();
    ConnectionProperty prop1 = null;
    if (connectionProperties.containsKey(configName)) {
      prop1 = connectionProperties.get(configName);
      prop1.description = desc;
      prop1.name = name;
      prop1.required = required1;
      prop1.choices = propertyValues1.length == 1 ? null : propertyValues1;
    } else {
      prop1 = new ConnectionProperty(name, value, required1, desc, propertyValues1.length == 1 ? null : propertyValues1);
    }
    propertyInfoCollection.add(prop1);
    // User takes its value from the info key "user", the same lowercase name connect allows.
    name = "User";
    value = info.getProperty("user", "").toString();
    desc = "Specifies the authenticating user's user ID.";
    java.lang.String propertyValuesAsString2 = "";
    java.lang.String[] propertyValues2 = propertyValuesAsString2.split(",");
    required1 = true;
    configName = name.toLowerCase();
    ConnectionProperty prop2 = null;
    if (connectionProperties.containsKey(configName)) {
      prop2 = connectionProperties.get(configName);
      prop2.description = desc;
      prop2.name = name;
      prop2.required = required1;
      prop2.choices = propertyValues2.length == 1 ? null : propertyValues2;
    } else {
      prop2 = new ConnectionProperty(name, value, required1, desc, propertyValues2.length == 1 ? null : propertyValues2);
    }
    propertyInfoCollection.add(prop2);
    // Password is required and, like every property here, reports whatever text the URL or info
    // holds.
    name = "Password";
    value = info.getProperty("password", "").toString();
    desc = "Specifies the authenticating user's password.";
    java.lang.String propertyValuesAsString3 = "";
    java.lang.String[] propertyValues3 = propertyValuesAsString3.split(",");
    required1 = true;
    configName = name.toLowerCase();
    ConnectionProperty prop3 = null;
    if (connectionProperties.containsKey(configName)) {
      prop3 = connectionProperties.get(configName);
      prop3.description = desc;
      prop3.name = name;
      prop3.required = required1;
      prop3.choices = propertyValues3.length == 1 ? null : propertyValues3;
    } else {
      prop3 = new ConnectionProperty(name, value, required1, desc, propertyValues3.length == 1 ? null : propertyValues3);
    }
    propertyInfoCollection.add(prop3);
    // SSLServerCert has no choices and no default text, so an absent value is reported as empty.
    name = "SSLServerCert";
    value = info.getProperty("sslservercert", "").toString();
    desc = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
    java.lang.String propertyValuesAsString4 = "";
    java.lang.String[] propertyValues4 = propertyValuesAsString4.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop4 = null;
    if (connectionProperties.containsKey(configName)) {
      prop4 = connectionProperties.get(configName);
      prop4.description = desc;
      prop4.name = name;
      prop4.required = required1;
      prop4.choices = propertyValues4.length == 1 ? null : propertyValues4;
    } else {
      prop4 = new ConnectionProperty(name, value, required1, desc, propertyValues4.length == 1 ? null : propertyValues4);
    }
    propertyInfoCollection.add(prop4);
    // FirewallAutoDetect defaults to "False". Boolean-like properties still report no choices,
    // because their choice string is empty.
    name = "FirewallAutoDetect";
    value = info.getProperty("firewallautodetect", "False").toString();
    desc = "Specifies whether the provider detects proxy settings from the environment, rather than using the firewall connection properties you specify manually.";
    java.lang.String propertyValuesAsString5 = "";
    java.lang.String[] propertyValues5 = propertyValuesAsString5.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop5 = null;
    if (connectionProperties.containsKey(configName)) {
      prop5 = connectionProperties.get(configName);
      prop5.description = desc;
      prop5.name = name;
      prop5.required = required1;
      prop5.choices = propertyValues5.length == 1 ? null : propertyValues5;
    } else {
      prop5 = new ConnectionProperty(name, value, required1, desc, propertyValues5.length == 1 ? null : propertyValues5);
    }
    propertyInfoCollection.add(prop5);
    name = "FirewallType";
    value = info.getProperty("firewalltype", "NONE").toString();
    desc = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
    // FirewallType lists four choices, and its default "NONE" is the first of them.
    java.lang.String propertyValuesAsString6 = "NONE,TUNNEL,SOCKS4,SOCKS5";
    java.lang.String[] propertyValues6 = propertyValuesAsString6.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop6 = null;
    if (connectionProperties.containsKey(configName)) {
      prop6 = connectionProperties.get(configName);
      prop6.description = desc;
      prop6.name = name;
      prop6.required = required1;
      prop6.choices = propertyValues6.length == 1 ? null : propertyValues6;
    } else {
      prop6 = new ConnectionProperty(name, value, required1, desc, propertyValues6.length == 1 ? null : propertyValues6);
    }
    propertyInfoCollection.add(prop6);
    name = "FirewallServer";
    value = info.getProperty("firewallserver", "").toString();
    desc = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
    java.lang.String propertyValuesAsString7 = "";
    java.lang.String[] propertyValues7 = propertyValuesAsString7.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop7 = null;
    if (connectionProperties.containsKey(configName)) {
      prop7 = connectionProperties.get(configName);
      prop7.description = desc;
      prop7.name = name;
      prop7.required = required1;
      prop7.choices = propertyValues7.length == 1 ? null : propertyValues7;
    } else {
      prop7 = new ConnectionProperty(name, value, required1, desc, propertyValues7.length == 1 ? null : propertyValues7);
    }
    propertyInfoCollection.add(prop7);
    // FirewallPort defaults to "0". Values are never parsed in this method, so non-numeric text
    // from info or the URL passes through unchanged.
    name = "FirewallPort";
    value = info.getProperty("firewallport", "0").toString();
    desc = "Specifies the TCP port to be used for a proxy-based firewall.";
    java.lang.String propertyValuesAsString8 = "";
    java.lang.String[] propertyValues8 = propertyValuesAsString8.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop8 = null;
    if (connectionProperties.containsKey(configName)) {
      prop8 = connectionProperties.get(configName);
      prop8.description = desc;
      prop8.name = name;
      prop8.required = required1;
      prop8.choices = propertyValues8.length == 1 ? null : propertyValues8;
    } else {
      prop8 = new ConnectionProperty(name, value, required1, desc, propertyValues8.length == 1 ? null : propertyValues8);
    }
    propertyInfoCollection.add(prop8);
    name = "FirewallUser";
    value = info.getProperty("firewalluser", "").toString();
    desc = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
    java.lang.String propertyValuesAsString9 = "";
    java.lang.String[] propertyValues9 = propertyValuesAsString9.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop9 = null;
    if (connectionProperties.containsKey(configName)) {
      prop9 = connectionProperties.get(configName);
      prop9.description = desc;
      prop9.name = name;
      prop9.required = required1;
      prop9.choices = propertyValues9.length == 1 ? null : propertyValues9;
    } else {
      prop9 = new ConnectionProperty(name, value, required1, desc, propertyValues9.length == 1 ? null : propertyValues9);
    }
    propertyInfoCollection.add(prop9);
    name = "FirewallPassword";
    value = info.getProperty("firewallpassword", "").toString();
    desc = "Specifies the password of the user account authenticating to a proxy-based firewall.";
    java.lang.String propertyValuesAsString10 = "";
    java.lang.String[] propertyValues10 = propertyValuesAsString10.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop10 = null;
    if (connectionProperties.containsKey(configName)) {
      prop10 = connectionProperties.get(configName);
      prop10.description = desc;
      prop10.name = name;
      prop10.required = required1;
      prop10.choices = propertyValues10.length == 1 ? null : propertyValues10;
    } else {
      prop10 = new ConnectionProperty(name, value, required1, desc, propertyValues10.length == 1 ? null : propertyValues10);
    }
    propertyInfoCollection.add(prop10);
    // ProxyAutoDetect follows FirewallAutoDetect: default "False" and no choices.
    name = "ProxyAutoDetect";
    value = info.getProperty("proxyautodetect", "False").toString();
    desc = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
    java.lang.String propertyValuesAsString11 = "";
    java.lang.String[] propertyValues11 = propertyValuesAsString11.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop11 = null;
    if (connectionProperties.containsKey(configName)) {
      prop11 = connectionProperties.get(configName);
      prop11.description = desc;
      prop11.name = name;
      prop11.required = required1;
      prop11.choices = propertyValues11.length == 1 ? null : propertyValues11;
    } else {
      prop11 = new ConnectionProperty(name, value, required1, desc, propertyValues11.length == 1 ? null : propertyValues11);
    }
    propertyInfoCollection.add(prop11);
    name = "ProxyServer";
    value = info.getProperty("proxyserver", "").toString();
    desc = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
    java.lang.String propertyValuesAsString12 = "";
    java.lang.String[] propertyValues12 = propertyValuesAsString12.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop12 = null;
    if (connectionProperties.containsKey(configName)) {
      prop12 = connectionProperties.get(configName);
      prop12.description = desc;
      prop12.name = name;
      prop12.required = required1;
      prop12.choices = propertyValues12.length == 1 ? null : propertyValues12;
    } else {
      prop12 = new ConnectionProperty(name, value, required1, desc, propertyValues12.length == 1 ? null : propertyValues12);
    }
    propertyInfoCollection.add(prop12);
    // ProxyPort is the only port here with a non-zero default, "80".
    name = "ProxyPort";
    value = info.getProperty("proxyport", "80").toString();
    desc = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
    java.lang.String propertyValuesAsString13 = "";
    java.lang.String[] propertyValues13 = propertyValuesAsString13.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop13 = null;
    if (connectionProperties.containsKey(configName)) {
      prop13 = connectionProperties.get(configName);
      prop13.description = desc;
      prop13.name = name;
      prop13.required = required1;
      prop13.choices = propertyValues13.length == 1 ? null : propertyValues13;
    } else {
      prop13 = new ConnectionProperty(name, value, required1, desc, propertyValues13.length == 1 ? null : propertyValues13);
    }
    propertyInfoCollection.add(prop13);
    name = "ProxyAuthScheme";
    value = info.getProperty("proxyauthscheme", "BASIC").toString();
    desc = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
    // ProxyAuthScheme defaults to "BASIC", which appears in its five-element choice list. The
    // defaults of the choice properties use the same case as their lists.
    java.lang.String propertyValuesAsString14 = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
    java.lang.String[] propertyValues14 = propertyValuesAsString14.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop14 = null;
    if (connectionProperties.containsKey(configName)) {
      prop14 = connectionProperties.get(configName);
      prop14.description = desc;
      prop14.name = name;
      prop14.required = required1;
      prop14.choices = propertyValues14.length == 1 ? null : propertyValues14;
    } else {
      prop14 = new ConnectionProperty(name, value, required1, desc, propertyValues14.length == 1 ? null : propertyValues14);
    }
    propertyInfoCollection.add(prop14);
    name = "ProxyUser";
    value = info.getProperty("proxyuser", "").toString();
    desc = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
    java.lang.String propertyValuesAsString15 = "";
    java.lang.String[] propertyValues15 = propertyValuesAsString15.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop15 = null;
    if (connectionProperties.containsKey(configName)) {
      prop15 = connectionProperties.get(configName);
      prop15.description = desc;
      prop15.name = name;
      prop15.required = required1;
      prop15.choices = propertyValues15.length == 1 ? null : propertyValues15;
    } else {
      prop15 = new ConnectionProperty(name, value, required1, desc, propertyValues15.length == 1 ? null : propertyValues15);
    }
    propertyInfoCollection.add(prop15);
    name = "ProxyPassword";
    value = info.getProperty("proxypassword", "").toString();
    desc = "Specifies the password of the user specified in the ProxyUser connection property.";
    java.lang.String propertyValuesAsString16 = "";
    java.lang.String[] propertyValues16 = propertyValuesAsString16.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop16 = null;
    if (connectionProperties.containsKey(configName)) {
      prop16 = connectionProperties.get(configName);
      prop16.description = desc;
      prop16.name = name;
      prop16.required = required1;
      prop16.choices = propertyValues16.length == 1 ? null : propertyValues16;
    } else {
      prop16 = new ConnectionProperty(name, value, required1, desc, propertyValues16.length == 1 ? null : propertyValues16);
    }
    propertyInfoCollection.add(prop16);
    name = "ProxySSLType";
    value = info.getProperty("proxyssltype", "AUTO").toString();
    desc = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
    // ProxySSLType defaults to "AUTO", the first of four choices.
    java.lang.String propertyValuesAsString17 = "AUTO,ALWAYS,NEVER,TUNNEL";
    java.lang.String[] propertyValues17 = propertyValuesAsString17.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop17 = null;
    if (connectionProperties.containsKey(configName)) {
      prop17 = connectionProperties.get(configName);
      prop17.description = desc;
      prop17.name = name;
      prop17.required = required1;
      prop17.choices = propertyValues17.length == 1 ? null : propertyValues17;
    } else {
      prop17 = new ConnectionProperty(name, value, required1, desc, propertyValues17.length == 1 ? null : propertyValues17);
    }
    propertyInfoCollection.add(prop17);
    name = "ProxyExceptions";
    value = info.getProperty("proxyexceptions", "").toString();
    desc = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
    java.lang.String propertyValuesAsString18 = "";
    java.lang.String[] propertyValues18 = propertyValuesAsString18.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop18 = null;
    if (connectionProperties.containsKey(configName)) {
      prop18 = connectionProperties.get(configName);
      prop18.description = desc;
      prop18.name = name;
      prop18.required = required1;
      prop18.choices = propertyValues18.length == 1 ? null : propertyValues18;
    } else {
      prop18 = new ConnectionProperty(name, value, required1, desc, propertyValues18.length == 1 ? null : propertyValues18);
    }
    propertyInfoCollection.add(prop18);
    // Logfile's configName is "logfile", matching both the info key read above and the allowed
    // name in connect.
    name = "Logfile";
    value = info.getProperty("logfile", "").toString();
    desc = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
    java.lang.String propertyValuesAsString19 = "";
    java.lang.String[] propertyValues19 = propertyValuesAsString19.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop19 = null;
    if (connectionProperties.containsKey(configName)) {
      prop19 = connectionProperties.get(configName);
      prop19.description = desc;
      prop19.name = name;
      prop19.required = required1;
      prop19.choices = propertyValues19.length == 1 ? null : propertyValues19;
    } else {
      prop19 = new ConnectionProperty(name, value, required1, desc, propertyValues19.length == 1 ? null : propertyValues19);
    }
    propertyInfoCollection.add(prop19);
    // Verbosity defaults to "1". The range given in its description is not enforced here.
    name = "Verbosity";
    value = info.getProperty("verbosity", "1").toString();
    desc = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
    java.lang.String propertyValuesAsString20 = "";
    java.lang.String[] propertyValues20 = propertyValuesAsString20.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop20 = null;
    if (connectionProperties.containsKey(configName)) {
      prop20 = connectionProperties.get(configName);
      prop20.description = desc;
      prop20.name = name;
      prop20.required = required1;
      prop20.choices = propertyValues20.length == 1 ? null : propertyValues20;
    } else {
      prop20 = new ConnectionProperty(name, value, required1, desc, propertyValues20.length == 1 ? null : propertyValues20);
    }
    propertyInfoCollection.add(prop20);
    name = "LogModules";
    value = info.getProperty("logmodules", "").toString();
    desc = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
    java.lang.String propertyValuesAsString21 = "";
    java.lang.String[] propertyValues21 = propertyValuesAsString21.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop21 = null;
    if (connectionProperties.containsKey(configName)) {
      prop21 = connectionProperties.get(configName);
      prop21.description = desc;
      prop21.name = name;
      prop21.required = required1;
      prop21.choices = propertyValues21.length == 1 ? null : propertyValues21;
    } else {
      prop21 = new ConnectionProperty(name, value, required1, desc, propertyValues21.length == 1 ? null : propertyValues21);
    }
    propertyInfoCollection.add(prop21);
    // MaxLogFileSize defaults to "100MB", text with a unit attached, which is carried as a plain
    // string like every other value.
    name = "MaxLogFileSize";
    value = info.getProperty("maxlogfilesize", "100MB").toString();
    desc = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
    java.lang.String propertyValuesAsString22 = "";
    java.lang.String[] propertyValues22 = propertyValuesAsString22.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop22 = null;
    if (connectionProperties.containsKey(configName)) {
      prop22 = connectionProperties.get(configName);
      prop22.description = desc;
      prop22.name = name;
      prop22.required = required1;
      prop22.choices = propertyValues22.length == 1 ? null : propertyValues22;
    } else {
      prop22 = new ConnectionProperty(name, value, required1, desc, propertyValues22.length == 1 ? null : propertyValues22);
    }
    propertyInfoCollection.add(prop22);
    // MaxLogFileCount defaults to "-1", and negative text is reported as given.
    name = "MaxLogFileCount";
    value = info.getProperty("maxlogfilecount", "-1").toString();
    desc = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
    java.lang.String propertyValuesAsString23 = "";
    java.lang.String[] propertyValues23 = propertyValuesAsString23.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop23 = null;
    if (connectionProperties.containsKey(configName)) {
      prop23 = connectionProperties.get(configName);
      prop23.description = desc;
      prop23.name = name;
      prop23.required = required1;
      prop23.choices = propertyValues23.length == 1 ? null : propertyValues23;
    } else {
      prop23 = new ConnectionProperty(name, value, required1, desc, propertyValues23.length == 1 ? null : propertyValues23);
    }
    propertyInfoCollection.add(prop23);
    // Location's default is a literal path containing an %APPDATA% token; nothing in this method
    // expands it.
    name = "Location";
    value = info.getProperty("location", "%APPDATA%\\CData\\AdobeExperienceManager Data Provider\\Schema").toString();
    desc = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
    java.lang.String propertyValuesAsString24 = "";
    java.lang.String[] propertyValues24 = propertyValuesAsString24.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop24 = null;
    if (connectionProperties.containsKey(configName)) {
      prop24 = connectionProperties.get(configName);
      prop24.description = desc;
      prop24.name = name;
      prop24.required = required1;
      prop24.choices = propertyValues24.length == 1 ? null : propertyValues24;
    } else {
      prop24 = new ConnectionProperty(name, value, required1, desc, propertyValues24.length == 1 ? null : propertyValues24);
    }
    propertyInfoCollection.add(prop24);
    // BrowsableSchemas, Tables and Views take comma-separated lists yet report no choices. Choices
    // come only from the fixed choice string, which is empty for all three.
    name = "BrowsableSchemas";
    value = info.getProperty("browsableschemas", "").toString();
    desc = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
    java.lang.String propertyValuesAsString25 = "";
    java.lang.String[] propertyValues25 = propertyValuesAsString25.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop25 = null;
    if (connectionProperties.containsKey(configName)) {
      prop25 = connectionProperties.get(configName);
      prop25.description = desc;
      prop25.name = name;
      prop25.required = required1;
      prop25.choices = propertyValues25.length == 1 ? null : propertyValues25;
    } else {
      prop25 = new ConnectionProperty(name, value, required1, desc, propertyValues25.length == 1 ? null : propertyValues25);
    }
    propertyInfoCollection.add(prop25);
    name = "Tables";
    value = info.getProperty("tables", "").toString();
    desc = "Specifies the list of tables you want reported in the metadata, instead of retrieving all the available tables from the data source. For example, Tables=TableA,TableB,TableC.";
    java.lang.String propertyValuesAsString26 = "";
    java.lang.String[] propertyValues26 = propertyValuesAsString26.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop26 = null;
    if (connectionProperties.containsKey(configName)) {
      prop26 = connectionProperties.get(configName);
      prop26.description = desc;
      prop26.name = name;
      prop26.required = required1;
      prop26.choices = propertyValues26.length == 1 ? null : propertyValues26;
    } else {
      prop26 = new ConnectionProperty(name, value, required1, desc, propertyValues26.length == 1 ? null : propertyValues26);
    }
    propertyInfoCollection.add(prop26);
    name = "Views";
    value = info.getProperty("views", "").toString();
    desc = "Specifies the list of views you want reported in the metadata, instead of retrieving all the available views from the data source. For example, Views=ViewA,ViewB,ViewC.";
    java.lang.String propertyValuesAsString27 = "";
    java.lang.String[] propertyValues27 = propertyValuesAsString27.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop27 = null;
    if (connectionProperties.containsKey(configName)) {
      prop27 = connectionProperties.get(configName);
      prop27.description = desc;
      prop27.name = name;
      prop27.required = required1;
      prop27.choices = propertyValues27.length == 1 ? null : propertyValues27;
    } else {
      prop27 = new ConnectionProperty(name, value, required1, desc, propertyValues27.length == 1 ? null : propertyValues27);
    }
    propertyInfoCollection.add(prop27);
    // AutoCache defaults to "False". CacheTolerance's description depends on it, but no
    // cross-check between properties happens here.
    name = "AutoCache";
    value = info.getProperty("autocache", "False").toString();
    desc = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
    java.lang.String propertyValuesAsString28 = "";
    java.lang.String[] propertyValues28 = propertyValuesAsString28.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop28 = null;
    if (connectionProperties.containsKey(configName)) {
      prop28 = connectionProperties.get(configName);
      prop28.description = desc;
      prop28.name = name;
      prop28.required = required1;
      prop28.choices = propertyValues28.length == 1 ? null : propertyValues28;
    } else {
      prop28 = new ConnectionProperty(name, value, required1, desc, propertyValues28.length == 1 ? null : propertyValues28);
    }
    propertyInfoCollection.add(prop28);
    name = "CacheDriver";
    value = info.getProperty("cachedriver", "").toString();
    desc = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
    java.lang.String propertyValuesAsString29 = "";
    java.lang.String[] propertyValues29 = propertyValuesAsString29.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop29 = null;
    if (connectionProperties.containsKey(configName)) {
      prop29 = connectionProperties.get(configName);
      prop29.description = desc;
      prop29.name = name;
      prop29.required = required1;
      prop29.choices = propertyValues29.length == 1 ? null : propertyValues29;
    } else {
      prop29 = new ConnectionProperty(name, value, required1, desc, propertyValues29.length == 1 ? null : propertyValues29);
    }
    propertyInfoCollection.add(prop29);
    name = "CacheConnection";
    value = info.getProperty("cacheconnection", "").toString();
    desc = "Specifies the connection string for the specified cache database.";
    java.lang.String propertyValuesAsString30 = "";
    java.lang.String[] propertyValues30 = propertyValuesAsString30.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop30 = null;
    if (connectionProperties.containsKey(configName)) {
      prop30 = connectionProperties.get(configName);
      prop30.description = desc;
      prop30.name = name;
      prop30.required = required1;
      prop30.choices = propertyValues30.length == 1 ? null : propertyValues30;
    } else {
      prop30 = new ConnectionProperty(name, value, required1, desc, propertyValues30.length == 1 ? null : propertyValues30);
    }
    propertyInfoCollection.add(prop30);
    name = "CacheLocation";
    value = info.getProperty("cachelocation", "%APPDATA%\\CData\\AdobeExperienceManager Data Provider").toString();
    desc = "Specifies the path to the cache when caching to a file.";
    java.lang.String propertyValuesAsString31 = "";
    java.lang.String[] propertyValues31 = propertyValuesAsString31.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop31 = null;
    if (connectionProperties.containsKey(configName)) {
      prop31 = connectionProperties.get(configName);
      prop31.description = desc;
      prop31.name = name;
      prop31.required = required1;
      prop31.choices = propertyValues31.length == 1 ? null : propertyValues31;
    } else {
      prop31 = new ConnectionProperty(name, value, required1, desc, propertyValues31.length == 1 ? null : propertyValues31);
    }
    propertyInfoCollection.add(prop31);
    // CacheTolerance defaults to "600" and is reported independently of AutoCache's value.
    name = "CacheTolerance";
    value = info.getProperty("cachetolerance", "600").toString();
    desc = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
    java.lang.String propertyValuesAsString32 = "";
    java.lang.String[] propertyValues32 = propertyValuesAsString32.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop32 = null;
    if (connectionProperties.containsKey(configName)) {
      prop32 = connectionProperties.get(configName);
      prop32.description = desc;
      prop32.name = name;
      prop32.required = required1;
      prop32.choices = propertyValues32.length == 1 ? null : propertyValues32;
    } else {
      prop32 = new ConnectionProperty(name, value, required1, desc, propertyValues32.length == 1 ? null : propertyValues32);
    }
    propertyInfoCollection.add(prop32);
    name = "Offline";
    value = info.getProperty("offline", "False").toString();
    desc = "Gets the data from the specified cache database instead of live Adobe Experience Manager data.";
    java.lang.String propertyValuesAsString33 = "";
    java.lang.String[] propertyValues33 = propertyValuesAsString33.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop33 = null;
    if (connectionProperties.containsKey(configName)) {
      prop33 = connectionProperties.get(configName);
      prop33.description = desc;
      prop33.name = name;
      prop33.required = required1;
      prop33.choices = propertyValues33.length == 1 ? null : propertyValues33;
    } else {
      prop33 = new ConnectionProperty(name, value, required1, desc, propertyValues33.length == 1 ? null : propertyValues33);
    }
    propertyInfoCollection.add(prop33);
    name = "CacheMetadata";
    value = info.getProperty("cachemetadata", "False").toString();
    desc = "Determines whether the provider caches table metadata to a file-based cache database.";
    java.lang.String propertyValuesAsString34 = "";
    java.lang.String[] propertyValues34 = propertyValuesAsString34.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop34 = null;
    if (connectionProperties.containsKey(configName)) {
      prop34 = connectionProperties.get(configName);
      prop34.description = desc;
      prop34.name = name;
      prop34.required = required1;
      prop34.choices = propertyValues34.length == 1 ? null : propertyValues34;
    } else {
      prop34 = new ConnectionProperty(name, value, required1, desc, propertyValues34.length == 1 ? null : propertyValues34);
    }
    propertyInfoCollection.add(prop34);
    // BatchSize defaults to "0", and so does ConnectionLifeTime below.
    name = "BatchSize";
    value = info.getProperty("batchsize", "0").toString();
    desc = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
    java.lang.String propertyValuesAsString35 = "";
    java.lang.String[] propertyValues35 = propertyValuesAsString35.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop35 = null;
    if (connectionProperties.containsKey(configName)) {
      prop35 = connectionProperties.get(configName);
      prop35.description = desc;
      prop35.name = name;
      prop35.required = required1;
      prop35.choices = propertyValues35.length == 1 ? null : propertyValues35;
    } else {
      prop35 = new ConnectionProperty(name, value, required1, desc, propertyValues35.length == 1 ? null : propertyValues35);
    }
    propertyInfoCollection.add(prop35);
    // ConnectionLifeTime has a capital T, but configName lowercases it to "connectionlifetime",
    // the same form connect allows.
    name = "ConnectionLifeTime";
    value = info.getProperty("connectionlifetime", "0").toString();
    desc = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
    java.lang.String propertyValuesAsString36 = "";
    java.lang.String[] propertyValues36 = propertyValuesAsString36.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop36 = null;
    if (connectionProperties.containsKey(configName)) {
      prop36 = connectionProperties.get(configName);
      prop36.description = desc;
      prop36.name = name;
      prop36.required = required1;
      prop36.choices = propertyValues36.length == 1 ? null : propertyValues36;
    } else {
      prop36 = new ConnectionProperty(name, value, required1, desc, propertyValues36.length == 1 ? null : propertyValues36);
    }
    propertyInfoCollection.add(prop36);
    name = "ConnectOnOpen";
    value = info.getProperty("connectonopen", "False").toString();
    desc = "Specifies whether the provider establishes a connection to Adobe Experience Manager immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
    java.lang.String propertyValuesAsString37 = "";
    java.lang.String[] propertyValues37 = propertyValuesAsString37.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop37 = null;
    if (connectionProperties.containsKey(configName)) {
      prop37 = connectionProperties.get(configName);
      prop37.description = desc;
      prop37.name = name;
      prop37.required = required1;
      prop37.choices = propertyValues37.length == 1 ? null : propertyValues37;
    } else {
      prop37 = new ConnectionProperty(name, value, required1, desc, propertyValues37.length == 1 ? null : propertyValues37);
    }
    propertyInfoCollection.add(prop37);
    // MaxRows defaults to "-1", the same text as MaxLogFileCount.
    name = "MaxRows";
    value = info.getProperty("maxrows", "-1").toString();
    desc = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
    java.lang.String propertyValuesAsString38 = "";
    java.lang.String[] propertyValues38 = propertyValuesAsString38.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop38 = null;
    if (connectionProperties.containsKey(configName)) {
      prop38 = connectionProperties.get(configName);
      prop38.description = desc;
      prop38.name = name;
      prop38.required = required1;
      prop38.choices = propertyValues38.length == 1 ? null : propertyValues38;
    } else {
      prop38 = new ConnectionProperty(name, value, required1, desc, propertyValues38.length == 1 ? null : propertyValues38);
    }
    propertyInfoCollection.add(prop38);
    // Other takes free text, with no default text and no choices.
    name = "Other";
    value = info.getProperty("other", "").toString();
    desc = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
    java.lang.String propertyValuesAsString39 = "";
    java.lang.String[] propertyValues39 = propertyValuesAsString39.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop39 = null;
    if (connectionProperties.containsKey(configName)) {
      prop39 = connectionProperties.get(configName);
      prop39.description = desc;
      prop39.name = name;
      prop39.required = required1;
      prop39.choices = propertyValues39.length == 1 ? null : propertyValues39;
    } else {
      prop39 = new ConnectionProperty(name, value, required1, desc, propertyValues39.length == 1 ? null : propertyValues39);
    }
    propertyInfoCollection.add(prop39);
    // The four pool properties default to "60", "100", "1" and "60" in the order they are added.
    // UseConnectionPooling, which their descriptions depend on, is reported separately later.
    name = "PoolIdleTimeout";
    value = info.getProperty("poolidletimeout", "60").toString();
    desc = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
    java.lang.String propertyValuesAsString40 = "";
    java.lang.String[] propertyValues40 = propertyValuesAsString40.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop40 = null;
    if (connectionProperties.containsKey(configName)) {
      prop40 = connectionProperties.get(configName);
      prop40.description = desc;
      prop40.name = name;
      prop40.required = required1;
      prop40.choices = propertyValues40.length == 1 ? null : propertyValues40;
    } else {
      prop40 = new ConnectionProperty(name, value, required1, desc, propertyValues40.length == 1 ? null : propertyValues40);
    }
    propertyInfoCollection.add(prop40);
    name = "PoolMaxSize";
    value = info.getProperty("poolmaxsize", "100").toString();
    desc = "Specifies the maximum number of connections allowed in the connection pool.";
    java.lang.String propertyValuesAsString41 = "";
    java.lang.String[] propertyValues41 = propertyValuesAsString41.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop41 = null;
    if (connectionProperties.containsKey(configName)) {
      prop41 = connectionProperties.get(configName);
      prop41.description = desc;
      prop41.name = name;
      prop41.required = required1;
      prop41.choices = propertyValues41.length == 1 ? null : propertyValues41;
    } else {
      prop41 = new ConnectionProperty(name, value, required1, desc, propertyValues41.length == 1 ? null : propertyValues41);
    }
    propertyInfoCollection.add(prop41);
    name = "PoolMinSize";
    value = info.getProperty("poolminsize", "1").toString();
    desc = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
    java.lang.String propertyValuesAsString42 = "";
    java.lang.String[] propertyValues42 = propertyValuesAsString42.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop42 = null;
    if (connectionProperties.containsKey(configName)) {
      prop42 = connectionProperties.get(configName);
      prop42.description = desc;
      prop42.name = name;
      prop42.required = required1;
      prop42.choices = propertyValues42.length == 1 ? null : propertyValues42;
    } else {
      prop42 = new ConnectionProperty(name, value, required1, desc, propertyValues42.length == 1 ? null : propertyValues42);
    }
    propertyInfoCollection.add(prop42);
    name = "PoolWaitTime";
    value = info.getProperty("poolwaittime", "60").toString();
    desc = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
    java.lang.String propertyValuesAsString43 = "";
    java.lang.String[] propertyValues43 = propertyValuesAsString43.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop43 = null;
    if (connectionProperties.containsKey(configName)) {
      prop43 = connectionProperties.get(configName);
      prop43.description = desc;
      prop43.name = name;
      prop43.required = required1;
      prop43.choices = propertyValues43.length == 1 ? null : propertyValues43;
    } else {
      prop43 = new ConnectionProperty(name, value, required1, desc, propertyValues43.length == 1 ? null : propertyValues43);
    }
    propertyInfoCollection.add(prop43);
    name = "PseudoColumns";
    value = info.getProperty("pseudocolumns", "").toString();
    desc = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
    java.lang.String propertyValuesAsString44 = "";
    java.lang.String[] propertyValues44 = propertyValuesAsString44.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop44 = null;
    if (connectionProperties.containsKey(configName)) {
      prop44 = connectionProperties.get(configName);
      prop44.description = desc;
      prop44.name = name;
      prop44.required = required1;
      prop44.choices = propertyValues44.length == 1 ? null : propertyValues44;
    } else {
      prop44 = new ConnectionProperty(name, value, required1, desc, propertyValues44.length == 1 ? null : propertyValues44);
    }
    propertyInfoCollection.add(prop44);
    // QueryPassthrough and Readonly default to lowercase "false", unlike the "False" used by
    // earlier boolean-like properties; the text is reported exactly as written.
    name = "QueryPassthrough";
    value = info.getProperty("querypassthrough", "false").toString();
    desc = "This option passes the query to the Adobe Experience Manager server as is.";
    java.lang.String propertyValuesAsString45 = "";
    java.lang.String[] propertyValues45 = propertyValuesAsString45.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop45 = null;
    if (connectionProperties.containsKey(configName)) {
      prop45 = connectionProperties.get(configName);
      prop45.description = desc;
      prop45.name = name;
      prop45.required = required1;
      prop45.choices = propertyValues45.length == 1 ? null : propertyValues45;
    } else {
      prop45 = new ConnectionProperty(name, value, required1, desc, propertyValues45.length == 1 ? null : propertyValues45);
    }
    propertyInfoCollection.add(prop45);
    name = "Readonly";
    value = info.getProperty("readonly", "false").toString();
    desc = "Toggles read-only access to Adobe Experience Manager from the provider.";
    java.lang.String propertyValuesAsString46 = "";
    java.lang.String[] propertyValues46 = propertyValuesAsString46.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop46 = null;
    if (connectionProperties.containsKey(configName)) {
      prop46 = connectionProperties.get(configName);
      prop46.description = desc;
      prop46.name = name;
      prop46.required = required1;
      prop46.choices = propertyValues46.length == 1 ? null : propertyValues46;
    } else {
      prop46 = new ConnectionProperty(name, value, required1, desc, propertyValues46.length == 1 ? null : propertyValues46);
    }
    propertyInfoCollection.add(prop46);
    // RTK reports only what the URL or info holds. The static runtimeKey that connect falls back
    // to plays no part here.
    name = "RTK";
    value = info.getProperty("rtk", "").toString();
    desc = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
    java.lang.String propertyValuesAsString47 = "";
    java.lang.String[] propertyValues47 = propertyValuesAsString47.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop47 = null;
    if (connectionProperties.containsKey(configName)) {
      prop47 = connectionProperties.get(configName);
      prop47.description = desc;
      prop47.name = name;
      prop47.required = required1;
      prop47.choices = propertyValues47.length == 1 ? null : propertyValues47;
    } else {
      prop47 = new ConnectionProperty(name, value, required1, desc, propertyValues47.length == 1 ? null : propertyValues47);
    }
    propertyInfoCollection.add(prop47);
    // Timeout defaults to "60".
    name = "Timeout";
    value = info.getProperty("timeout", "60").toString();
    desc = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
    java.lang.String propertyValuesAsString48 = "";
    java.lang.String[] propertyValues48 = propertyValuesAsString48.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop48 = null;
    if (connectionProperties.containsKey(configName)) {
      prop48 = connectionProperties.get(configName);
      prop48.description = desc;
      prop48.name = name;
      prop48.required = required1;
      prop48.choices = propertyValues48.length == 1 ? null : propertyValues48;
    } else {
      prop48 = new ConnectionProperty(name, value, required1, desc, propertyValues48.length == 1 ? null : propertyValues48);
    }
    propertyInfoCollection.add(prop48);
    name = "UseConnectionPooling";
    value = info.getProperty("useconnectionpooling", "False").toString();
    desc = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
    java.lang.String propertyValuesAsString49 = "";
    java.lang.String[] propertyValues49 = propertyValuesAsString49.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop49 = null;
    if (connectionProperties.containsKey(configName)) {
      prop49 = connectionProperties.get(configName);
      prop49.description = desc;
      prop49.name = name;
      prop49.required = required1;
      prop49.choices = propertyValues49.length == 1 ? null : propertyValues49;
    } else {
      prop49 = new ConnectionProperty(name, value, required1, desc, propertyValues49.length == 1 ? null : propertyValues49);
    }
    propertyInfoCollection.add(prop49);
    // UserDefinedViews is the last entry, so the list always ends up with 51 entries whatever the
    // URL contains. URL properties whose names match none of these entries are not reported.
    name = "UserDefinedViews";
    value = info.getProperty("userdefinedviews", "").toString();
    desc = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
    java.lang.String propertyValuesAsString50 = "";
    java.lang.String[] propertyValues50 = propertyValuesAsString50.split(",");
    required1 = false;
    configName = name.toLowerCase();
    ConnectionProperty prop50 = null;
    if (connectionProperties.containsKey(configName)) {
      prop50 = connectionProperties.get(configName);
      prop50.description = desc;
      prop50.name = name;
      prop50.required = required1;
      prop50.choices = propertyValues50.length == 1 ? null : propertyValues50;
    } else {
      prop50 = new ConnectionProperty(name, value, required1, desc, propertyValues50.length == 1 ? null : propertyValues50);
    }
    propertyInfoCollection.add(prop50);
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
