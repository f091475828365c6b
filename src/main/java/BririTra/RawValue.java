/*
 * A value in its internal form, as the value converter makes it.
 */
package BririTra;

public interface RawValue {
}
