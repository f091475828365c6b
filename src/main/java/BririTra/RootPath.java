/*
 * Represents the root path as one shared instance that is also its own only element. Every query
 * returns a fixed value: root, absolute, canonical and normalized, depth 1, index 0, and the
 * string {}. Normalizing or canonicalizing returns the same object, and the private constructor
 * keeps INSTANCE as the only object.
 */
package BririTra;

/**
 * <code>RootPath</code> is a singleton representing the special root
 * path <i>/</i> with exactly 1 element, the empty (and absolute!) <code>PathElement</code>.
 */
public class RootPath extends PathBase {

    /**
     * the <code>RootPath</code> singleton instance
     */
    public static final RootPath INSTANCE = new RootPath();

    /**
     * Root path is represented by the <i>empty</i> name
     */
    public static final NodeId ROOT_NAME = NameFactoryProvider.getDefault().create("", "");

    //-------------------------------------------------< Path implementation >

    /**
     * Private constructor.
     */
    private RootPath() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeId getName() {
        // Returns the shared ROOT_NAME, which the NodeIdFactory instance creates once when the
        // class loads.
        return ROOT_NAME;
    }

    /**
     * Always returns <code>true</code>.
     *
     * @return <code>true</code> always.
     */
    @Override
    public boolean isRoot() {
        return true;
    }

    /**
     * Always returns <code>false</code>.
     *
     * @return <code>false</code> always.
     */
    @Override
    public boolean isIdentifierBased() {
        return false;
    }

    /**
     * Always returns <code>true</code>.
     *
     * @return <code>true</code> always.
     */
    @Override
    public boolean isAbsolute() {
        return true;
    }

    /**
     * Always returns <code>true</code>.
     *
     * @return <code>true</code> always.
     */
    @Override
    public boolean isCanonical() {
        return true;
    }

    /**
     * Always returns <code>true</code>.
     *
     * @return <code>true</code> always.
     */
    @Override
    public boolean isNormalized() {
        return true;
    }

    /**
     * Always returns this path object.
     *
     * @return this path object.
     */
    @Override
    public ItemProperties getNormalizedPath() {
        return this;
    }

    /**
     * Always returns this path object.
     *
     * @return this path object.
     */
    @Override
    public ItemProperties getCanonicalPath() throws PathResolutionException {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ItemProperties getAncestor(int degree)
            throws IllegalArgumentException, InvalidPathException, PathResolutionException {
        // Degree 0 is the root itself; a negative degree is rejected as an argument error, and any
        // positive degree fails because the root has no ancestor.
        if (degree < 0) {
            throw new IllegalArgumentException("Invalid ancestor degree " + degree);
        } else if (degree > 0) {
            throw new InvalidPathException("Invalid ancestor path at degree " + degree);
        }
        return this;
    }

    /**
     * Always returns an array with 1 element, <i>this</i> path object.
     *
     * @return array of path elements.
     */
    @Override
    public PathElement[] getElements() {
        // A new one-element array is built on each call, so a caller that changes it does not
        // affect later calls.
        return new PathElement[]{INSTANCE};
    }

    /**
     * Always returns this path object.
     *
     * @return this path object.
     */
    @Override
    public PathElement getNameElement() {
        // The root is its own name element.
        return INSTANCE;
    }

    /**
     * Always returns <i>1</i>.
     *
     * @return depth <i>1</i>
     */
    @Override
    public int getDepth() {
        return 1;
    }

    /**
     * Always returns <i>0</i>.
     *
     * @return index <i>0</i>
     */
    @Override
    public int getIndex() {
        return 0;
    }

    /**
     * Always returns "<i>{}</i>".
     *
     * @return "<i>{}</i>"
     */
    @Override
    public String getString() {
        return "{}";
    }

}
