/*
 * Decides whether a session may act as an entity.
 */
package BririTra;

public interface AccessChecker {

  CheckResult check(AccessContext session);
}
