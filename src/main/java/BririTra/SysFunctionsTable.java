/*
 * Serves the sys_functions system table. initColumns declares seven columns, and getRows asks the
 * JcrRepository for functions that match the catalog, schema and name filters, then builds one row
 * from each. The table needs the CustomizedProcedures feature. Lookup errors are rethrown only
 * when isFatal says so; otherwise the table comes back empty.
 */
package BririTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

class SysFunctionsTable extends SystemTable
{

    public SysFunctionsTable()
        throws Exception
    {
        super("sys_functions");
    }

    @Override
    public void initColumns()
        throws Exception
    {
        // These column positions match the value positions set in getRows, so adding a column
        // means changing both.
        columns = new ColumnInfo[7];

        columns[0] = textColumn(0, "CatalogName", 255);
        columns[1] = textColumn(1, "SchemaName",  255);
        columns[2] = textColumn(2, "FunctionName", 255);
        columns[3] = textColumn(3, "Description", 512);
        columns[4] = textColumn(4, "FunctionType", 512);
        columns[5] = textColumn(5, "SpecificName", 255);
        columns[6] = numberColumn(6, "FunctionKind");

        // The base initColumns runs after columns is filled, so it sees all seven entries.
        super.initColumns();

        return;
    }

    @Override
    protected Feature getRequiredFeature()

    {
        return Feature.CustomizedProcedures;
    }

    @Override
    public List<TableRow> getRows(ConfigContext context, QueryRequest query, Expression filter, Bindings values)
        throws Exception
    {
        // The context must be a ConnectionContext whose repository is a JcrRepository; otherwise
        // the casts throw.
        JcrRepository repository = (JcrRepository)((ConnectionContext)context).getRepository();

        // get the filter values.
        String catalog = getFilterValue(filter, "CatalogName", values);
        String schema  = getFilterValue(filter, "SchemaName",  values);
        String function = getFilterValue(filter, "FunctionName",  values);

        // create filter options.
        FunctionFilterOptions options = new FunctionFilterOptions();

        // Schema expansion and sorting follow repository features, with true passed as the second
        // argument to isEnabled.
        options.expandSchemas = repository.isEnabled(Feature.ExpandCatalogSchemas, true);
        // Only functions are requested, not procedures.
        options.includeProcedures = false;
        options.includeFunctions = true;
        options.sort = repository.isEnabled(Feature.SortProcedures, true);
        options.includeDetails = true;

        // fetch the functions.
        FunctionInfo[] functions = null;

        try
        {
            functions = repository.findFunctions(catalog, schema, function, options);
        }
        catch (Exception e)
        {
            // A non-fatal error leaves functions null, which yields the empty list below.
            if (isFatal(context, query, e))
            {
                throw e;
            }
        }

        // return empty list if nothing returned.
        if (functions == null)
        {
            return new ArrayList();
        }

        // convert the results to rows.
        List rows = new ArrayList();

        SortColumn[] sorts = getSortColumns(context);
        // Sort columns can make the result wider than the seven declared columns.
        ColumnInfo[] table = getResultColumns(columns, sorts);
        HashMap lookup = buildColumnIndex(table);

        for (int ii = 0; ii < functions.length; ii++)
        {
            FunctionInfo functionInfo = functions[ii];

            Vector rowValues = new Vector(table.length);
            // setSize fills the vector with nulls up to the result width, so set() works at every
            // index and unset sort slots stay null.
            rowValues.setSize(table.length);

            String functionKind = functionInfo.getProperty("FunctionKind");

            if (StringUtils.isEmpty(functionKind))
            {
                // A missing or empty FunctionKind property defaults to "1".
                functionKind = "1";
            }

            rowValues.set(0, functionInfo.getCatalog());
            rowValues.set(1, functionInfo.getSchema());
            rowValues.set(2, functionInfo.getName());
            rowValues.set(3, functionInfo.getDescription());
            rowValues.set(4, functionInfo.getType());
            rowValues.set(5, functionInfo.getSpecificName());
            rowValues.set(6, functionKind);

            // Gives sort columns their values after the seven fixed ones are set.
            applySortValues(sorts, rowValues, functionInfo);

            RecordData record = new RecordData(false, lookup, rowValues, null);

            // Each record is wrapped in an Element with an empty name.
            TableRow row = new TableRow(new Element("", record), true);

            rows.add(row);
        }

        return rows;
    }

}
