/*
 * The context a component runs in.
 */
package BririTra;

public interface ComponentContext {
}
