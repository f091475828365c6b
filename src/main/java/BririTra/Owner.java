/*
 * Something that owns a filter and can be closed.
 */
package BririTra;

interface Owner {

  boolean isClosed();
}
