/*
 * The repository side of one connection: its settings, read by property name without regard to
 * case, and the metadata provider that serves its tables and queries. It is its own connection
 * and configuration context.
 */
package BririTra;

public class JcrRepository implements ConnectionContext, ConfigContext {

  private final ConnectionSettings settings;
  private AbstractTableProvider provider;
  /** The logged-in session, kept by RepositoryUtils. */
  RepositorySession session;

  public JcrRepository(ConnectionSettings settings) {
    this.settings = settings;
  }

  public String getProperty(String name) {
    return settings.getProperty(name);
  }

  /** Table and column names are derived from repository names (mix:title gives MixTitle). */
  public boolean useRawNames() {
    return false;
  }

  @Override
  public Object getRepository() {
    return this;
  }

  public AbstractTableProvider getProvider() {
    return provider;
  }

  public void setProvider(AbstractTableProvider provider) {
    this.provider = provider;
  }

  public PropertyRules getPropertyRules() {
    return new PropertyRules(this);
  }

  /** No setting of this driver turns a feature on or off, so each has the caller's default. */
  public boolean isEnabled(Feature feature, boolean defaultValue) {
    return defaultValue;
  }

  /** The scalar functions of JCR-SQL2, in the order the JCR specification lists them. */
  private static final String[][] FUNCTIONS = { { "LENGTH", "The length of a property value." },
      { "NAME", "The name of a node." }, { "LOCALNAME", "The local name of a node." },
      { "SCORE", "The full-text search score of a node." }, { "LOWER", "A value in lower case." },
      { "UPPER", "A value in upper case." } };

  /**
   * The functions with the given catalog, schema and name (null matches any): those of JCR-SQL2
   * when the server lists that language (javax.jcr.query.JCR-SQL2) in its query.languages descriptor, else none.
   */
  public FunctionInfo[] findFunctions(String catalog, String schema, String name, FunctionFilterOptions options) throws Exception {
    boolean sql2 = false;
    for (Value language : RepositoryUtils.getSession(this).getWorkspace().getDescriptors(this).getOrDefault("query.languages", new Value[0])) {
      sql2 |= language.getString().endsWith("JCR-SQL2");
    }
    java.util.ArrayList<FunctionInfo> found = new java.util.ArrayList<>();
    for (int i = 0; sql2 && options.includeFunctions && i < FUNCTIONS.length; i++) {
      if ((catalog == null || catalog.equalsIgnoreCase("CData")) && (schema == null || schema.equalsIgnoreCase("AdobeExperienceManager"))
          && (name == null || name.equalsIgnoreCase(FUNCTIONS[i][0]))) {
        found.add(new FunctionInfo("CData", "AdobeExperienceManager", FUNCTIONS[i][0], options.includeDetails ? FUNCTIONS[i][1] : null));
      }
    }
    if (options.sort) {
      found.sort(java.util.Comparator.comparing(FunctionInfo::getName));
    }
    return found.toArray(new FunctionInfo[0]);
  }
}
