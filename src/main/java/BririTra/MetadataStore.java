/*
 * The metadata store of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface MetadataStore {
}
