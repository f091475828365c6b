/*
 * Turns the text of an identifier-based path into a path.
 */
package BririTra;

public interface PathParser {

  ItemProperties parse(String text) throws PathException;

  void check(String text) throws PathException;
}
