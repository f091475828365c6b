/*
 * Allows a session whose user is the entity's own id, ignoring case, and refuses any other.
 */
package BririTra;

class DefaultAccessChecker implements AccessChecker {

  private final String id;

  DefaultAccessChecker(String id) {
    this.id = id;
  }

  @Override
  public CheckResult check(AccessContext session) {
    return session != null && id != null && id.equalsIgnoreCase(session.getUserId()) ? CheckResult.YES : CheckResult.NO;
  }
}
