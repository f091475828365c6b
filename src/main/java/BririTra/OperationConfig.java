/*
 * One tag of an operation's configuration: its name, its attributes in order and its position in
 * the configuration text.
 */
package BririTra;

import java.util.Vector;

public class OperationConfig {

  public String name;
  public Vector<ConfigElement> attributes = new Vector<>();
  public int position;

  public OperationConfig(String name) {
    this.name = name;
  }
}
