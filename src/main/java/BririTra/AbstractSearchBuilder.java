/*
 * Base of a property-definition builder: the definition's name, its declaring node type, the
 * auto-created, mandatory and protected flags, and the on-parent-version action.
 */
package BririTra;

public abstract class AbstractSearchBuilder {

  /**
   * Before their setters run, the name and declaring type are null, the flags are false and the
   * action code is 0.
   */
  private NodeId name;
  private NodeId declaringType;
  private boolean autoCreated;
  private int onParentVersion;
  private boolean mandatory;
  /**
   * Named isProtected because protected is a Java keyword.
   */
  private boolean isProtected;

  public NodeId getName() {
    return name;
  }

  public void setName(NodeId name) {
    this.name = name;
  }

  public NodeId getDeclaringType() {
    return declaringType;
  }

  public void setDeclaringType(NodeId declaringType) {
    this.declaringType = declaringType;
  }

  public boolean isAutoCreated() {
    return autoCreated;
  }

  public void setAutoCreated(boolean autoCreated) {
    this.autoCreated = autoCreated;
  }

  public int getOnParentVersion() {
    return onParentVersion;
  }

  /**
   * The value is stored as given, with no check that it is a known action code.
   */
  public void setOnParentVersion(int onParentVersion) {
    this.onParentVersion = onParentVersion;
  }

  public boolean isMandatory() {
    return mandatory;
  }

  public void setMandatory(boolean mandatory) {
    this.mandatory = mandatory;
  }

  public boolean isProtected() {
    return isProtected;
  }

  public void setProtected(boolean isProtected) {
    this.isProtected = isProtected;
  }
}
