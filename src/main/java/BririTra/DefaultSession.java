/*
 * The session handle the repository service gives out; it carries no state of its own.
 */
package BririTra;

public class DefaultSession implements Session {
}
