/*
 * A WebDAV property, known by its name.
 */
package BririTra;

public interface DavProperty {

  PropertyName getName();
}
