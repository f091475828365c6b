/*
 * The schema cache of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface SchemaCache {
}
