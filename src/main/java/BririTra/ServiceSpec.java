/*
 * The interface of a service operation: its input and output columns (ColumnDef) and a description.
 */
package BririTra;

import java.util.Vector;

public class ServiceSpec {

  public Vector inputs = new Vector();
  public Vector outputs = new Vector();
  public String description = "";
}
