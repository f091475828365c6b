/*
 * Three mutable boolean switches, each true until a caller clears it.
 */
package BririTra;

class ConfigFlags {
    public boolean enabledFirst = true;
    public boolean enabledSecond = true;
    public boolean enabledThird = true;
}
