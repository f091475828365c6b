/*
 * The statuses of an item state and the moves between them: 0 invalidated, 1 existing, 2 changed
 * in the session, 3 removed in the session, 4 new, 5 changed in the session and on the server,
 * 6 changed in the session and removed on the server, 7 changed on the server (reported, then back
 * to existing), 8 removed for good.
 */
package BririTra;

public class HandleState {

  /** Whether the status is terminal (8, removed); no change may follow it. */
  public static boolean isTerminalStatus(int status) {
    return status == 8;
  }

  private static final String[] NAMES = { "INVALIDATED", "EXISTING", "EXISTING_MODIFIED", "EXISTING_REMOVED", "NEW",
      "STALE_MODIFIED", "STALE_DESTROYED", "MODIFIED", "REMOVED" };

  /** For each status, the statuses it may move to. */
  private static final String[] ALLOWED = { "178", "02378", "178", "18", "18", "18", "18", "1", "" };

  public static String statusName(int status) {
    return status >= 0 && status < NAMES.length ? NAMES[status] : "UNDEFINED";
  }

  /** A new item or a removal, not yet saved. */
  public static boolean isPendingStatus(int status) {
    return status == 3 || status == 4;
  }

  /** Changed in the session, whether or not the server changed it too. */
  public static boolean isModifiedStatus(int status) {
    return status == 2 || status == 5;
  }

  /** Whether the item still exists: not removed in the session, on the server or for good. */
  public static boolean isValidStatus(int status) {
    return status != 3 && status != 6 && status != 8;
  }

  public static boolean isTransitionAllowed(int from, int to) {
    return from >= 0 && from < ALLOWED.length && to >= 0 && to < NAMES.length && ALLOWED[from].indexOf('0' + to) >= 0;
  }

  /** A server change on an item changed in the session makes it stale. */
  public static int nextStatus(int from, int to) {
    return from == 2 && to == 7 ? 5 : from == 2 && to == 8 ? 6 : to;
  }
}
