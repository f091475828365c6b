/*
 * Marker subtype that adds no members of its own.
 */
package BririTra;

public interface ExtendedMarker extends Marker
{
}
