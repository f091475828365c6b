package BririTra;

public class DefaultMetrics
        extends MetricsBase {

    public DefaultMetrics() {

        super();
        width = 384;
        height = 104;
        init();

    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {

        DefaultMetrics newDef = new DefaultMetrics();
        copyTo(newDef);

        return newDef;

    }

}
