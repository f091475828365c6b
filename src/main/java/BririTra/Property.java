/*
 * A WebDAV property with a value: text, or the property's XML element when it holds elements.
 */
package BririTra;

public interface Property<T> extends DavProperty, Visitable {

  T getValue();
}
