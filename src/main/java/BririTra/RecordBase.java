/*
 * Exception base whose protected constructor passes its message on to SqlException.
 */
package BririTra;

public class RecordBase extends SqlException 
{
    protected RecordBase(String message)  { super(message); }

    protected RecordBase() { super(null); }

}
