/*
 * Groups the session, connection, caches, factories and helpers of one SQL context in public
 * fields that callers set and read directly.
 */
package BririTra;

class ContextHolder {
	public SqlSession session;
	public SqlConnection connection;
	public ResultCache resultCache;
	public StatementFactory statementFactory;
	public CryptoProvider cryptoProvider;
	public MetadataStore metadataStore;
	public QueryPlanner queryPlanner;
	public ScriptRunner scriptRunner;
	public SchemaCache schemaCache;
}
