/*
 * Marks a handler of configuration state.
 */
package BririTra;

interface ConfigHandler {
}
