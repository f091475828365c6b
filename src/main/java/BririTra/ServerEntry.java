/*
 * Holds a server's name, host, user, path and port as public fields.
 */
package BririTra;

public class ServerEntry
{
    public String  name;
    public String  host;
    public String  user;
    public String  path;
    public int     port;
}
