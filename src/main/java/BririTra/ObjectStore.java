/*
 * Declares a store of byte arrays keyed by string, whose keys can also be read by index.
 */
package BririTra;

interface ObjectStore
{

    public String keyAt(int index)

    ;

    public void put(String key, byte[] buffer)

    ;

    public byte[] get(String key)

    ;

}
