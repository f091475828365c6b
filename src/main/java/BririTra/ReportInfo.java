/*
 * The body of a REPORT: an element of the report's name holding the content added to it.
 */
package BririTra;

public class ReportInfo implements DavElement, Visitable {

  private final String name;
  private final Namespace namespace;
  private final StringBuilder content = new StringBuilder();

  public ReportInfo(String name, Namespace namespace) {
    this.name = name;
    this.namespace = namespace;
  }

  /** Adds an XML fragment to the report element. */
  public void addContent(String xml) {
    content.append(xml);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Namespace getNamespace() {
    return namespace;
  }

  @Override
  public String getContent() {
    return content.length() == 0 ? null : content.toString();
  }

  @Override
  public <R, A> R accept(DavVisitor<R, A> visitor, A argument) {
    return visitor.visitElement(this, argument);
  }
}
