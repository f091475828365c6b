/*
 * An event on a resource document that node processors handle.
 */
package BririTra;

public interface ResourceEvent {
}
