/*
 * The values of one system-table row, in the order of the table's result columns.
 */
package BririTra;

import java.util.HashMap;
import java.util.Vector;

public class RecordData {

  final Vector<?> values;

  /** The engine reads values by column position, so the flag, name index and source are not kept. */
  public RecordData(boolean changed, HashMap<String, Integer> index, Vector<?> values, Object source) {
    this.values = values;
  }
}
