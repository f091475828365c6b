/*
 * A list of items that subclasses read by position.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class BaseList {

  protected List<Object> items = new ArrayList<>();
}
