/*
 * Features a connection may offer to its system tables.
 */
package BririTra;

public enum Feature {
  CustomizedProcedures, ExpandCatalogSchemas, SortProcedures
}
