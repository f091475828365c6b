/*
 * Base of the items of a compound item: a kind, a name, a comment and flags. The label is the
 * name unless a subclass gives another.
 */
package BririTra;

public class ItemBase {

  protected int kind;
  protected String name = "";
  protected String comment = "";
  protected int flags = 1;

  public void setKind(int kind) {
    this.kind = kind;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public String getDefaultLabel() {
    return name;
  }

  public String getLabel() {
    return getDefaultLabel();
  }
}
