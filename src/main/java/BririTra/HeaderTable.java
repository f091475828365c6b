/*
 * A QPACK header table (RFC 9204). The static one holds the 99 entries of Appendix A under
 * indexes 0 to 98. A dynamic one keeps entries in insertion order under absolute indexes (the
 * first insert is 0); each entry counts its name and value length plus 32 against the capacity,
 * and the oldest entries are evicted to make room.
 */
package BririTra;

import java.util.Vector;

/**
 * Lookups scan from the oldest held entry and return the first match, turning its position into an
 * absolute index through firstIndex: totalInserts minus the entries held for a dynamic table, 0
 * for the static one. After 5 inserts with 3 held, position 1 is index 3. Insert evicts from the
 * front while entries remain and the new entry would overflow, and setCapacity evicts likewise
 * when lowered. canInsert only asks whether the entry fits an empty table. get reverses the
 * mapping, so an evicted or future index makes Vector.get throw.
 */
public class HeaderTable {

  private static final String[] STATIC_ENTRIES = {
      ":authority", "", ":path", "/", "age", "0", "content-disposition", "", "content-length", "0",
      "cookie", "", "date", "", "etag", "", "if-modified-since", "", "if-none-match", "",
      "last-modified", "", "link", "", "location", "", "referer", "", "set-cookie", "",
      ":method", "CONNECT", ":method", "DELETE", ":method", "GET", ":method", "HEAD",
      ":method", "OPTIONS", ":method", "POST", ":method", "PUT", ":scheme", "http",
      ":scheme", "https", ":status", "103", ":status", "200", ":status", "304", ":status", "404",
      ":status", "503", "accept", "*/*", "accept", "application/dns-message",
      "accept-encoding", "gzip, deflate, br", "accept-ranges", "bytes",
      "access-control-allow-headers", "cache-control",
      "access-control-allow-headers", "content-type", "access-control-allow-origin", "*",
      "cache-control", "max-age=0", "cache-control", "max-age=2592000",
      "cache-control", "max-age=604800", "cache-control", "no-cache", "cache-control", "no-store",
      "cache-control", "public, max-age=31536000", "content-encoding", "br",
      "content-encoding", "gzip", "content-type", "application/dns-message",
      "content-type", "application/javascript", "content-type", "application/json",
      "content-type", "application/x-www-form-urlencoded", "content-type", "image/gif",
      "content-type", "image/jpeg", "content-type", "image/png", "content-type", "text/css",
      "content-type", "text/html; charset=utf-8", "content-type", "text/plain",
      "content-type", "text/plain;charset=utf-8", "range", "bytes=0-",
      "strict-transport-security", "max-age=31536000",
      "strict-transport-security", "max-age=31536000; includesubdomains",
      "strict-transport-security", "max-age=31536000; includesubdomains; preload",
      "vary", "accept-encoding", "vary", "origin", "x-content-type-options", "nosniff",
      "x-xss-protection", "1; mode=block", ":status", "100", ":status", "204", ":status", "206",
      ":status", "302", ":status", "400", ":status", "403", ":status", "421", ":status", "425",
      ":status", "500", "accept-language", "", "access-control-allow-credentials", "FALSE",
      "access-control-allow-credentials", "TRUE", "access-control-allow-headers", "*",
      "access-control-allow-methods", "get", "access-control-allow-methods", "get, post, options",
      "access-control-allow-methods", "options", "access-control-expose-headers", "content-length",
      "access-control-request-headers", "content-type", "access-control-request-method", "get",
      "access-control-request-method", "post", "alt-svc", "clear", "authorization", "",
      "content-security-policy", "script-src 'none'; object-src 'none'; base-uri 'none'",
      "early-data", "1", "expect-ct", "", "forwarded", "", "if-range", "", "origin", "",
      "purpose", "prefetch", "server", "", "timing-allow-origin", "*",
      "upgrade-insecure-requests", "1", "user-agent", "", "x-forwarded-for", "",
      "x-frame-options", "deny", "x-frame-options", "sameorigin"};

  private final boolean dynamic;
  private final Vector<HeaderEntry> entries = new Vector<>();
  private long size = 0;
  private long capacity = 0;
  /** Inserts so far; the oldest entry still held has absolute index totalInserts - entries. */
  public long totalInserts = 0;

  public HeaderTable(boolean dynamic) {
    this.dynamic = dynamic;
    if (!dynamic) {
      for (int i = 0; i < STATIC_ENTRIES.length; i += 2) {
        entries.add(new HeaderEntry(STATIC_ENTRIES[i], STATIC_ENTRIES[i + 1]));
      }
    }
  }

  /** The index of the entry with this name and value, or -1. */
  public int indexOf(String name, String value) {
    for (int i = 0; i < entries.size(); i++) {
      if (entries.get(i).getName().equals(name) && entries.get(i).getValue().equals(value)) {
        return (int) (firstIndex() + i);
      }
    }
    return -1;
  }

  /** The index of an entry with this name, or -1. */
  public int indexOfName(String name) {
    for (int i = 0; i < entries.size(); i++) {
      if (entries.get(i).getName().equals(name)) {
        return (int) (firstIndex() + i);
      }
    }
    return -1;
  }

  public boolean canInsert(String name, String value) {
    return entrySize(name, value) <= capacity;
  }

  /** Adds the entry, evicting the oldest ones while it does not fit; returns its index. */
  public int insert(String name, String value) {
    long needed = entrySize(name, value);
    while (!entries.isEmpty() && size + needed > capacity) {
      evict();
    }
    entries.add(new HeaderEntry(name, value));
    size += needed;
    return (int) totalInserts++;
  }

  public HeaderEntry get(int index) {
    return entries.get((int) (index - firstIndex()));
  }

  public long getInsertCount() {
    return totalInserts;
  }

  public long getCapacity() {
    return capacity;
  }

  public void setCapacity(long capacity) {
    this.capacity = capacity;
    while (size > capacity) {
      evict();
    }
  }

  private long firstIndex() {
    return dynamic ? totalInserts - entries.size() : 0;
  }

  private void evict() {
    HeaderEntry oldest = entries.remove(0);
    size -= entrySize(oldest.getName(), oldest.getValue());
  }

  private static long entrySize(String name, String value) {
    return name.length() + value.length() + 32;
  }
}
