/*
 * Something a session acts as, of a kind and with an id, that decides whether a session is
 * authorized.
 */
package BririTra;

abstract class AccessEntity {

  private final String kind;
  private final String id;

  protected AccessEntity(String kind, String id) {
    this.kind = kind;
    this.id = id;
  }

  public String getKind() {
    return kind;
  }

  public String getId() {
    return id;
  }

  public abstract void setState(int state);

  public abstract void bind(AccessContext session);

  public abstract boolean isAuthorized(AccessContext session) throws Exception;

  public abstract AccessEntity copy();
}
