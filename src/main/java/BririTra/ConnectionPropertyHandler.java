/*
 * A marker interface that adds no members to Handler.
 */
package BririTra;

public interface ConnectionPropertyHandler extends Handler
{
}
