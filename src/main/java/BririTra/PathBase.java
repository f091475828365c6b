/*
 * Base of a path that answers the path queries itself and is also a path element. It starts as the
 * empty absolute path, so the path factory and path comparisons treat it as the root.
 */
package BririTra;

import java.util.List;

public abstract class PathBase extends ItemProperties implements PathElement {

  protected PathBase() {
    super(true, List.of(), List.of());
  }

  public abstract boolean isIdentifierBased();

  public abstract boolean isCanonical();

  public abstract boolean isNormalized();

  public abstract ItemProperties getNormalizedPath();

  public abstract ItemProperties getCanonicalPath() throws PathResolutionException;

  public abstract PathElement[] getElements();

  public abstract PathElement getNameElement();

  public abstract int getDepth();
}
