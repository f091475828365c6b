package BririTra;

/**
 * Handler that is informed about the different events of a report.
 */
public interface ReportSink {
    

    /**
     * Handles event of type <literal>definition</literal>
     * 
     * @param libName name of definition library
     * @param contextName name of context in library
     * @param dataType type of data/fields in current context
     * @param dataValues values of data/fields in current context
     * @param isEmpty <code>true</code> if parsed record does not have values
     */
    public void onDefinition(String libName, String contextName, String dataType, String[] dataValues, boolean isEmpty);

    /**
     * Handles event of type <literal>title</literal>
     * 
     * @param name text of title
     */
    public void onName(String name);


    /**
     * Handles event of type <literal>errorCode</literal>
     * 
     * @param code numeric error code
     * @param message error text
     * @param internalCode internal code
     */
    public void onCode(int code, String message, String internalCode);

    /**
     * Handles event of type <literal>data</literal>.
     * 
     * @param text initial text of data
     * @param appName application name
     * @param tableName table name
     * @param locale report regional settings
     */
    public void onData(byte[] text, String appName, String tableName, String locale, String codePage, String firstRecordNo, String lastRecordNo, boolean[] condition);

    /**
     * Handles event of type <literal>list</literal>.
     * 
     * @param names names of fields
     */
    public void onList(String[] names);
}
