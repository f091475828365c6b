/*
 * Settings preset to width 384 and height 104 before initialize() runs; clone builds a fresh
 * instance and copies state into it rather than calling super.clone.
 */
package BririTra;

public class DefaultMetrics
        extends SettingsBase {

    public DefaultMetrics() {

        super();
        width = 384;
        height = 104;
        initialize();

    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {

        DefaultMetrics newDef = new DefaultMetrics();
        copyTo(newDef);

        return newDef;

    }

}
