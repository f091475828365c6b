/*
 * An element the WebDAV writer does not know how to write.
 */
package BririTra;

public class OpaqueElement {
}
