/*
 * The result cache of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface ResultCache {
}
