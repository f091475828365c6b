/*
 * The list type of the SQL model: an ArrayList with removal by position under its own name.
 */
package BririTra;

import java.util.ArrayList;

public class ObjectList<E> extends ArrayList<E> {

  public E removeAt(int index) {
    return remove(index);
  }
}
