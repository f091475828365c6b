/*
 * Where a property handler passes on what it receives.
 */
package BririTra;

interface Sink {
}
