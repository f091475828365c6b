/*
 * The key type of a configuration component's entries.
 */
package BririTra;

public class ConfigKey {
}
