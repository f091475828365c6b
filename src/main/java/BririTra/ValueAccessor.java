/*
 * An API-level value: the internal value it stands for.
 */
package BririTra;

public interface ValueAccessor {
}
