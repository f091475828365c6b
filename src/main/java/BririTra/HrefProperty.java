/*
 * A WebDAV property whose value is a list of references.
 */
package BririTra;

public class HrefProperty implements Visitable {

  private final PropertyName name;
  private final String[] hrefs;

  public HrefProperty(PropertyName name, String[] hrefs) {
    this.name = name;
    this.hrefs = hrefs;
  }

  public PropertyName getName() {
    return name;
  }

  public String[] getHrefs() {
    return hrefs;
  }

  @Override
  public <R, A> R accept(DavVisitor<R, A> visitor, A argument) {
    return visitor.visitHrefList(this, argument);
  }
}
