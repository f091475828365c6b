/*
 * A logger whose level can be read and set, and which can append its own properties to a text.
 */
package BririTra;

public interface LogConfigurable {

  int getLogLevel();

  void setLogLevel(int level);

  boolean appendProperty(StringBuffer buffer, String name);
}
