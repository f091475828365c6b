/*
 * Gives the JDBC description (type, size, radix, nullability) of a column of a given SQL type.
 */
package BririTra;

public interface ColumnMapper {

  ColumnMetadata getSizes(int sqlType, Integer length, Integer precision, String typeName);

  ColumnMetadata getSizes(int sqlType, Integer length, Integer precision, String typeName, boolean identity);
}
