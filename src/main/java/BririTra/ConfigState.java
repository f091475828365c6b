/*
 * The state a configuration component creates for itself.
 */
package BririTra;

public class ConfigState {
}
