package BririTra;

/**
 * <p>
 * Holds a primary and a secondary name.
 * </p>
 */
public class NamePair
        implements Cloneable {

    private Counter primaryName = new Counter();

    private Counter secondaryName = new Counter();

    /**
     * @return the primary name.
     */
    public String getPrimaryName() {
        return primaryName.getName();
    }

    /**
     * @return the secondary name.
     */
    public String getSecondaryName() {
        return secondaryName.getName();
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        return super.clone();
    }

}
