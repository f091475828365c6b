/*
 * A copy of an entity taken at one time: of the same kind and id, it authorizes as the entity
 * does, and state changes and session binding are not passed on.
 */
package BririTra;

class EntitySnapshot extends AccessEntity {

  private final AccessEntity source;

  EntitySnapshot(String id, AccessEntity source) {
    super(source.getKind(), id);
    this.source = source;
  }

  @Override
  public void setState(int state) {
  }

  @Override
  public void bind(AccessContext session) {
  }

  @Override
  public boolean isAuthorized(AccessContext session) throws Exception {
    return source.isAuthorized(session);
  }

  @Override
  public AccessEntity copy() {
    return new EntitySnapshot(getId(), source);
  }
}
