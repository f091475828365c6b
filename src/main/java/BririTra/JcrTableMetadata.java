/*
 * Serves table and column metadata and query cursors for a JCR repository through the SQL layer.
 * getTables lists node types as views and records each node type's name under
 * "other:internalname". getColumns reads that name back, loads the node type's property
 * definitions and adds a fixed jcr:path column. openCursor runs a statement's text directly when
 * the connection-string parser matches it. Otherwise it rewrites the statement into JCR-SQL2 text
 * and runs that. Both paths go through runSql2Query on the repository session and wrap the result
 * in CursorImpl.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Metadata provider for AEM (JCR) tables.
 * Node types are taken as tables, and their property definitions as columns.
 * Only mixin node types are taken as tables.
 * JCR-SQL2 is used to access data.
 */
public class JcrTableMetadata extends AbstractTableProvider  {

   /**
    * Columns appended to every table after its property columns; their names always go through
    * toColumnName, whatever rawNames says.
    */
   private static final String[] EXTRA_COLUMNS = { "jcr:path" };
   /**
    * When true, node type and property names are used unchanged as table and column names.
    */
   private final boolean rawNames;
   /**
    * Fixed to true, so getTables always skips non-mixin node types.
    */
   private final boolean mixinsOnly;
   private final ColumnMapper columnMapper;

   public JcrTableMetadata( ConnectionContext context, ConfigContext config ) {
      super( context, config );
      rawNames = ((JcrRepository) context).useRawNames();
      mixinsOnly = true;
      // Supplies SQL type, size, radix and nullability for each column built in getColumns.
      columnMapper = new ColumnSizes( (JcrRepository) context );
   }

   /**
    * Picks one of three paths: bypass queries go to the delegate, statements the connection-string
    * parser matches run as written, and all others are rewritten into SQL2.
    */
   @Override
   public Cursor openCursor( QueryRequest request, Bindings paramBindings, int requestNumber ) throws Exception {
      if ( request.getStatement().getQuery().isBypass() )
         return delegate.openCursor( request, paramBindings, requestNumber );

      if ( ConnectionStringParser.isQueryPassthrough( (JcrRepository) repository, request.getStatement() ) ) {
         return openTableCursor( request );
      } else {
         // the first request rewrites the SQL.
         if ( requestNumber == 0 ) {
            // Only request number 0 parses the rewritten SQL and attaches it to the request, so
            // later requests with the same request object reuse that node and do not rebind
            // parameters.
            String sql = request.getStatement().getQuery().getQueryString().toString();

            SqlRewriter rewriter = new SqlRewriter();
            // Parameter bindings are applied here, before parsing, so the parsed node already
            // holds the bound values.
            String rewrittenSql = rewriter.rewrite( sql, paramBindings );

            request.addNode( new ParsedNode( SqlNode.parse( rewrittenSql ), 0 ) );
         }
         return openQueryCursor( request );
      }
   }

   // runs the query text of the statement as is.
   private Cursor openTableCursor( QueryRequest request ) throws Exception {
      // Passing -1 for both bounds leaves the query with neither a limit nor an offset.
      QueryResult queryResult = runSql2Query( request.getStatement().getQuery().getQueryText(), -1L, -1L );

      return new CursorImpl( (JcrRepository) repository, queryResult );
   }

   // rewrites the parsed query to SQL2 and runs it.
   private Cursor openQueryCursor( QueryRequest request ) throws Exception {
      SqlNode node = request.getStatement().getQuery().getRootNode();
      QueryRewriter rewriter = new QueryRewriter( (JcrRepository) repository );

      // The rewrite must run first: the expression read below, the two time values and the column
      // map all come from the rewritten tree and the rewriter's state.
      rewriter.rewrite( node );

      ExpressionNode sql2Node = node.getExpression();
      ExpressionFormatter formatter = ExpressionFormatter.create();

      formatter.append( (ResultBase) sql2Node );

      String sql2 = formatter.toExpression();
      // The rewriter keeps the LIMIT as its end time and the OFFSET as its start time.
      QueryResult queryResult = runSql2Query( sql2, rewriter.getLimit(), rewriter.getOffset() );
      // The column map from the rewriter is passed to the cursor along with the result, which the
      // table path does not do.
      HashMap columns = rewriter.getColumns();

      return new CursorImpl( (JcrRepository) repository, queryResult, columns );
   }

   // helper method to execute SQL2 query.
   private QueryResult runSql2Query( String sql2, long limit, long offset ) throws ValidationFailedException, JcrException {
      RepositorySession session = RepositoryUtils.getSession( (JcrRepository) repository );
      QueryManager manager = session.getWorkspace().getQueryManager();
      QueryBuilder builder = manager.createQuery( sql2, "JCR-SQL2" );
      // -1 means the value is not set on the query.
      if ( limit != -1L )
         builder.setLimit( limit );
      if ( offset != -1L )
         builder.setOffset( offset );
      return builder.execute();
   }

   /**
    * Returns the tables, one for each mixin node type.
    * @return the list of tables.
    * @throws Exception if an error occurs.
    */
   @Override
   public TableDescriptor[] getTables( String catalog, String schema, String table, String types[] ) throws Exception {
      RepositorySession session = RepositoryUtils.getSession( (JcrRepository) repository );
      NodeTypeManager manager = session.getWorkspace().getNodeTypeManager();
      NodeTypeIterator it = manager.getAllNodeTypes();
      // The array is sized for every node type; skipped types leave no entry, and the slots after
      // the last filled one are cut off at the end.
      TableDescriptor descriptors[] = new TableDescriptor[(int) it.getSize()];
      int pos = 0;

      while ( it.hasNext() ) {
         // only mixin node types are taken as tables.
         NodeType type = it.nextNodeType();
         if ( !type.isMixin() ) {
            if ( mixinsOnly )
               continue;
         }

         ArrayList<String> properties = new ArrayList<String>();

         properties.add( "other:internalname" );
         properties.add( type.getName() );

         // Example: with rawNames off, a type named "mix:title" becomes table "MixTitle".
         String name = rawNames ? type.getName() : toColumnName( type.getName() );
         // The properties list holds "other:internalname" followed by the raw type name;
         // getColumns reads that pair back to find the node type.
         TableDescriptor descriptor = new TableDescriptor( "CData", "AdobeExperienceManager", name, "VIEW", "", "", false, properties );
         descriptors[ pos++ ] = descriptor;
      }

      return Arrays.copyOf( descriptors, pos );
   }

   /**
    * Returns the columns (properties) of a table.
    * @param catalogName the catalog name.
    * @param schemaName the schema name.
    * @param tableName the table name.
    * @param columnFilter the column filter (unused).
    * @return the columns.
    * @throws Exception if an error occurs.
    */
   @SuppressWarnings( "deprecation" )
   @Override
   public ColumnInfo[] getColumns( String catalogName, String schemaName, String tableName, String columnFilter ) throws Exception {
      // Reads back the raw node type name that getTables stored under "other:internalname".
      String internalName = ConnectionStringParser.findTable( repository, catalogName, schemaName, tableName, true, false ).getProperty( "other:internalname" );

      if ( StringUtils.isEmpty( internalName ) )
         throw ErrorFactory.create( 0, ErrorCategory.DATA_SOURCE, StringUtils.format( "Missing internal name for table '{0}'", tableName ) );

      // build set of relevant property defs.
      RepositorySession session = RepositoryUtils.getSession( (JcrRepository) repository );
      // The raw name is mapped through the workspace name mapper before the node type lookup, and
      // the same mapper turns each property definition name back into text below.
      SearchConfig definitions[] = session.getWorkspace().getNodeTypeRegistry()
            .getNodeType( session.getWorkspace().getNameMapper().map( internalName ) ).getPropertyDefinitions();
      ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
      // Numbers columns from 0 in the order they are added, property columns first and extra
      // columns after them.
      int col = 0;

      for ( int i = 0; i < definitions.length; ++i ) {
         SearchConfig definition = definitions[ i ];

         // Wildcard (residual) property definitions have no fixed name, so they get no column.
         if ( definition.getName().equals( NameConstants.WILDCARD ) )
            continue;

         ArrayList<String> properties = new ArrayList<String>();
         properties.add( "other:internalname" );

         String propName = session.getWorkspace().getNameMapper().map( definition.getName() );
         properties.add( propName );

         String colName = rawNames ? propName : toColumnName( propName );
         // Each definition's getRequiredType value is passed to toJdbcType as a JCR type code, so any
         // code not listed there gives a VARCHAR column.
         ColumnMetadata metadata = columnMapper.getSizes( toJdbcType( definition.getRequiredType() ), null, null, null );
         ColumnInfo info = new ColumnInfoImpl(
               col++,    // column number.
               "CData",   // catalog name.
               "AdobeExperienceManager",
               tableName, // table name.
               tableName, // original table name.
               colName,   // column name.
               colName,
               metadata.sqlType, // JDBC SQL type.
               0,     // scale.
               metadata.size, // size.
               metadata.radix,   // radix.
               metadata.nullable,  // null value.
               false,   // readonly.
               false,   // updatable.
               false,   // searchable.
               true,          // auto increment.
               true, // generated/calculated.
               false,   // identity value.
               false,         // trivial type.
               null,          // default value.
               null,
               properties
         );

         columns.add( info );
      }

      // add extra columns.
      for ( String extraCol : EXTRA_COLUMNS ) {
         ArrayList<String> properties = new ArrayList<String>();
         properties.add( "other:internalname" );
         properties.add( extraCol );

         // jcr:path is the only extra column marked as identity, and so the only column with auto
         // increment switched off; its name becomes "JcrPath".
         boolean isIdentity = StringUtils.equalsIgnoreCase( extraCol, "jcr:path" );
         ColumnMetadata metadata = columnMapper.getSizes( java.sql.Types.VARCHAR, null, null, null, isIdentity );
         ColumnInfo column = new ColumnInfoImpl(
               col++,         // column number.
               "CData",   // catalog name.
               "AdobeExperienceManager",
               tableName, // table name.
               tableName, // original table name.
               toColumnName( extraCol ),   // column name.
               toColumnName( extraCol ),
               metadata.sqlType, // JDBC SQL type.
               0,     // scale.
               metadata.size, // size.
               metadata.radix,   // radix.
               metadata.nullable,  // null value.
               false,   // readonly.
               false,   // updatable.
               false,   // searchable.
               !isIdentity, // auto increment.
               true, // generated/calculated.
               isIdentity, // identity value.
               false,         // trivial type.
               null,          // default value.
               null,
               properties
         );

         columns.add( column );
      }

      // An empty property list still yields the extra columns, so every table has at least one
      // column.
      return columns.toArray( new ColumnInfo[ 0 ] );
   }

   // transforms a property name to a column name, for example 'jcr:score' to 'JcrScore'.
   @SuppressWarnings( "deprecation" )
   private static String toColumnName( String name ) {
      // Every colon-separated part is capitalized and the parts are joined with no separator; a
      // name without a colon is only capitalized.
      String parts[] = StringUtils.split( name, ":" );
      String colName = "";

      for ( String part : parts )
         colName += StringUtils.capitalize( part );

      return colName;
   }

   // maps a JCR property type code to a JDBC type.
   public static int toJdbcType( int jcrType ) {
      // Any code not listed here maps to VARCHAR.
      if ( jcrType == 12 )
         return java.sql.Types.DECIMAL;
      else if ( jcrType == 3 )
         return java.sql.Types.BIGINT;
      else if ( jcrType == 4 )
         return java.sql.Types.DOUBLE;
      else if ( jcrType == 6 )
         return java.sql.Types.BOOLEAN;
      else if ( jcrType == 5 )
         return java.sql.Types.TIMESTAMP;

      return java.sql.Types.VARCHAR;
   }

   // maps a JDBC type to a JCR property type code.
   public static int toJcrType( int jdbcType ) {
      // Inverse of toJdbcType, used for writing back; any JDBC type not listed gives code 1.
      if ( jdbcType == java.sql.Types.DECIMAL )
         return 12;
      else if ( jdbcType == java.sql.Types.BIGINT )
         return 3;
      else if ( jdbcType == java.sql.Types.DOUBLE )
         return 4;
      else if ( jdbcType == java.sql.Types.BOOLEAN )
         return 6;
      else if ( jdbcType == java.sql.Types.TIMESTAMP )
         return 5;

      return 1;
   }
}
