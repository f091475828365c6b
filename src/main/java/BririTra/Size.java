/*
 * Holds a width and a height, both assigned once by the package-private constructor, which
 * replaces the zero initializers right away.
 */
package BririTra;

/**
 *
 * This class stores the size of an object which can be identified as width x height.
 */
class Size {
    /** The width. */
    private int width = 0;

    /** The height. */
    private int height = 0;

    /**
     * Instantiates a new Size.
     *
     * @param w width
     * @param h height
     */
    Size(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
