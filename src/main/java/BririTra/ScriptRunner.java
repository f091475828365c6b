/*
 * The script runner of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface ScriptRunner {
}
