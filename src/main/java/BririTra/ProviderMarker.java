/*
 * Declares no members; implementing it only tags a class with this type.
 */
package BririTra;

public interface ProviderMarker {
}
