/*
 * A resource held on this machine.
 */
package BririTra;

public interface LocalResource extends Resource {
}
