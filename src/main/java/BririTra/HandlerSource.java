/*
 * The source a handler works for.
 */
package BririTra;

interface HandlerSource {
}
