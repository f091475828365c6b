/*
 * Marks a filter.
 */
package BririTra;

interface Filter {
}
