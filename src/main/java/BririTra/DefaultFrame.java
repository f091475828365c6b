/*
 * Adds nothing to Frame, giving a concrete type with inherited behavior.
 */
package BririTra;

class DefaultFrame extends Frame
{
}
