/*
 * Holds descriptive metadata for one database column: database, schema, table, name, type, size,
 * comment, sequence and owner. All values are fixed by the constructor, and only comment, sequence
 * name and owner have getters in this class.
 */
package BririTra;

/**
 *  <code>ColumnDescriptor</code> abstracts column information.
 */
public class ColumnDescriptor extends AbstractMetadata
{
  /*
   *  Attributes
   */
  private String      databaseName,
                      schemaName,
                      tableName,
                      columnName,
                      typeName,
                      comment,
                      sequenceName,
                      ownerName;

  /**
   * Column length as passed to the constructor; 0 for a descriptor made by the no-argument
   * constructor.
   */
  private long        size;

  /*
   *  Construction/Initialization
   */

  /**
   *  <code>ColumnDescriptor</code> abstracts column information.
   *
   *@param  databaseName  database name
   *@param  typeName      data type name
   *@param  schemaName    schema name
   *@param  columnName    column name
   *@param  tableName     table column belongs to
   *@param  size          column length
   *@param  comment       column comment
   *@param  sequenceName  sequence name
   *@param  ownerName     owner name
   */
  public ColumnDescriptor
  (
    String    databaseName,
    String    typeName,
    String    schemaName,
    String    columnName,
    String    tableName,
    long      size,
    String    comment,
    String    sequenceName,
    String    ownerName
  )
  {
    // The parameter order differs from the field order: typeName comes second and columnName
    // fourth, ahead of tableName, so callers must follow the declared parameter order.
    this.databaseName = databaseName;
    this.typeName     = typeName;
    this.schemaName   = schemaName;
    this.columnName   = columnName;
    this.tableName    = tableName;
    this.size         = size;
    this.comment      = comment;
    this.sequenceName = sequenceName;
    this.ownerName = ownerName;
  } // end ColumnDescriptor(...)

  /**
   * Creates a descriptor with empty values.
   */
  public ColumnDescriptor() {
    // Every string field starts as an empty string rather than null, so the getters never return
    // null for a default descriptor.
    this (
      "",
      "",
      "",
      "",
      "",
      0,
      "",
      "",
      ""
    );

  } // end ColumnDescriptor()

  public String getComment() {
      return comment;
  }

    public String getSequenceName() {
        return sequenceName;
    }

      public String getOwnerName() {
      return ownerName;
      }

  /*
   *  Instance methods
   */

  /**
   *  Clones this descriptor and returns the clone.
   *
   *@return                          clone of this descriptor
   *@exception  CloneNotSupportedException  issue cloning
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates to AbstractMetadata's clone; the declared return type is Object, so callers must
    // cast the result.
    return super.clone();
  } // end clone()

} // end class ColumnDescriptor
