/*
 * Column metadata holder: catalog, schema, table and column names, type, precision, scale,
 * nullability, defaults and key columns.
 */
package BririTra;

public class FieldSpec
{
    public String catalogName;
    public int precision;
    public int scale;
    public String schemaName;
    public int type;
    public String tableName;
    public String columnName;
    public boolean nullable = true;
    public boolean searchable = true;
    public String typeName;
    public String comment;
    public String remarks;
    public String defaultValue;
    public String[] keyColumns;
    public int position = 0;

    public FieldSpec()
      {
        // Until precision is assigned, getSize returns the scale: with scale 4 it gives 4, and
        // once precision is 10 it gives 10.
        precision = 65535;
      }

    // a precision of 65535 means none was set, so the scale is used.
    public int getSize()
    {
        if (precision == 65535)
        {
            return scale;
        }
        else
        {
            return precision;
        }
    }
}
