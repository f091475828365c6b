/*
 * A command a protocol session is asked to carry out next.
 */
package BririTra;

public interface ProtocolCommand {
}
