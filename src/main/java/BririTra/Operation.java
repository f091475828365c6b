/*
 * An operation a Visitor visits, giving a result of type R for a parameter of type P.
 */
package BririTra;

public interface Operation<R, P> {
}
