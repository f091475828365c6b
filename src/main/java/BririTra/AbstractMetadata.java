/*
 * Base of metadata holders that callers copy with clone.
 */
package BririTra;

public abstract class AbstractMetadata implements Cloneable {
}
