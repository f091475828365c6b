/*
 * Writes a D:href element, with its own namespace declaration, around an escaped reference.
 */
package BririTra;

public class Hrefs {

  public static String toElement(String href) {
    return "<D:href xmlns:D=\"DAV:\">" + XmlBuilder.escape(href) + "</D:href>";
  }
}
