/*
 * An access entity of kind admin whose authorization comes from a DefaultAccessChecker built from
 * its id. State changes and session binding are ignored, and both copy and clone return an
 * EntitySnapshot.
 */
package BririTra;

final class AdminUser extends AccessEntity {

    private final AccessChecker checker;

    public AdminUser(String adminId) {
        super("admin", adminId);
        checker = new DefaultAccessChecker(getId());
    }

    @Override
    public void setState(int newState) {
    }

    @Override
    public void bind(AccessContext session) {
    }

    @Override
    public boolean isAuthorized(AccessContext session) throws Exception {
        return (checker.check(session) == CheckResult.YES);
    }

    @Override
    public AccessEntity copy() {
        return new EntitySnapshot(getId(), this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
