/*
 * A document of resource nodes that node processors process.
 */
package BririTra;

public interface ResourceDocument {
}
