/*
 * One action of an ALTER statement.
 */
package BririTra;

public abstract class AlterAction {
}
