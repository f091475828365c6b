/*
 * The list type the SQL model uses for columns, arguments and actions.
 */
package BririTra;

import java.util.ArrayList;

public class ObjectList<E> extends ArrayList<E> {
}
