/*
 * A property value that is ready-made XML.
 */
package BririTra;

public interface XmlFragment {

  String getXml();
}
