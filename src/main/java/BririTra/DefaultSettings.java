/*
 * Supplies settings with fixed width and height, and clones by building a fresh instance and
 * copying state through copyTo.
 */
package BririTra;

public class DefaultSettings extends SettingsBase {
    public DefaultSettings() {
        width = 0xe0;
        height = 0x90;
        initialize();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DefaultSettings other = new DefaultSettings();
        copyTo(other);
        return other;
    }
}
