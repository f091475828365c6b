/*
 * SqlException subtype whose only addition is a constructor that passes its text to the base
 * exception.
 */
package BririTra;

public class NamedResource extends SqlException
{
    /**
     * Construct the exception with the given text.
     * 
     * @param resource
     *            the text passed to the base exception.
     */
    public NamedResource(String resource)
    {
        super(resource);
    }
}
