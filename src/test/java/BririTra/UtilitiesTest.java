/*
 * Unit tests for standalone helpers: glob matching and a file filter built on it, two interning
 * caches, an XML element writer with path lookup, regex option bits, a cache that releases its
 * entries on clear, and a snapshot key enumeration. Each test builds its own objects, and the
 * tests share no state.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.PatternSyntaxException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitiesTest {

  @Test
  void wildcardsMatchGlobs() {
    // '*' spans any run of characters, [b-c] matches one character in the range, and a backslash
    // makes the next wildcard literal.
    assertTrue(WildcardMatcher.matches("abc", "a*c"));
    assertTrue(WildcardMatcher.matches("abd", "a[b-c]d"));
    assertTrue(WildcardMatcher.matches("a*", "a\\*"));
    // A third argument of true makes the comparison ignore case.
    assertTrue(WildcardMatcher.matchesIgnoreCase("ABC", "abc", true));
    assertFalse(WildcardMatcher.matches("abc", "a*d"));
    // an unclosed bracket or a trailing escape fails without an exception
    assertFalse(WildcardMatcher.matches("a", "[b"));
    assertFalse(WildcardMatcher.matches("a", "a\\"));
  }

  @Test
  void fileFilterListsMatchingFiles(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("a.log"), "x");
    Files.writeString(dir.resolve("b.txt"), "x");
    Files.createDirectory(dir.resolve("c.log"));
    // The directory c.log matches the pattern but is left out, so the filter accepts files only.
    assertArrayEquals(new String[] {"a.log"}, dir.toFile().list(new WildcardFileFilter("*.log")));
  }

  @Test
  void internersReturnTheFirstInstance() {
    StringInterner interner = new StringInterner();
    String first = interner.intern(new StringBuilder("abc"));
    // The lookup goes by the characters of the builder, so a different builder with equal content
    // returns the String stored first.
    assertSame(first, interner.intern(new StringBuilder("ab").append('c')));
    HashedObjectCache<String> cache = new HashedObjectCache<>(4);
    String s1 = new String("abc");
    assertSame(s1, cache.intern(s1));
    // An equal but distinct String returns the instance that was cached first.
    assertSame(s1, cache.intern(new String("abc")));
  }

  @Test
  void xmlElementWritesEscapedMarkup() {
    XmlElement channel = new XmlElement("channel", "");
    channel.putValue("title", "A&B");
    // "link@href" sets the href attribute of a link child and gives it no text.
    channel.putValue("link@href", "http://x/?a=1&b=2\"");
    StringBuffer out = new StringBuffer();
    channel.appendTo(out);
    // Each tag ends with CRLF, '&' and '"' are escaped, and a child with no text is written
    // self-closed.
    assertEquals("<channel>\r\n<title>A&amp;B</title>\r\n<link href=\"http://x/?a=1&amp;b=2&quot;\"/>\r\n</channel>\r\n",
        out.toString());
    assertEquals("A&B", channel.lookupValue("title"));
    // A missing child gives "", but a missing attribute on an existing child gives null.
    assertEquals("", channel.lookupValue("missing"));
    assertNull(channel.lookupValue("link@nope"));
    assertEquals("1", channel.countByName("link"));
    // "linkx[1]" counts from the first linkx, not from link, whose tag is a prefix of it
    channel.add(new XmlElement("linkx", "p"));
    channel.add(new XmlElement("linkx", "q"));
    assertEquals("q", channel.lookupValue("linkx[1]"));
  }

  @Test
  void regexOptionsBecomeFlags() {
    // Bit 2 enables multiline mode, so '^' also matches after the newline; with 0 it matches only
    // at the start.
    assertTrue(new RegexMatcherFactory("^b.*$", 2).matcher("a\nbc").find());
    assertFalse(new RegexMatcherFactory("^b.*$", 0).matcher("a\nbc").find());
    // Bit 4 makes matching ignore case.
    assertTrue(new RegexMatcherFactory("B", 4).matcher("abc").find());
    // bits 1 and 2 are exclusive: 3 is DOTALL alone
    assertTrue(new RegexMatcherFactory("a.b", 3).matcher("a\nb").find());
    assertFalse(new RegexMatcherFactory("^b", 3).matcher("a\nb").find());
    // The single-argument constructor compiles the pattern at once, so bad syntax throws here.
    assertThrows(PatternSyntaxException.class, () -> new RegexMatcherFactory("("));
  }

  @Test
  void cacheClearReleasesEveryEntryAndLogsFailures() {
    List<String> released = new ArrayList<>();
    List<String> logged = new ArrayList<>();
    HashtableCache cache = new HashtableCache((level, category, message) -> logged.add(level + " " + category + " " + message));
    cache.put("a", () -> released.add("a"));
    cache.put("b", () -> {
      throw new IllegalStateException("busy");
    });
    cache.put("c", () -> released.add("c"));
    assertNull(cache.get("x"));
    assertNotNull(cache.get("a"));
    // Clear calls every entry's release; the release that throws is logged with the "[Cache
    // Release]" category and its message, and the other entries are still released.
    cache.clear();
    // Release order follows the table's iteration order, which is not fixed, so the list is sorted
    // first.
    Collections.sort(released);
    assertEquals(List.of("a", "c"), released);
    assertEquals(List.of("4 [Cache Release] busy"), logged);
    assertNull(cache.get("a"));
  }

  @Test
  void keyIteratorWalksACopy() {
    Hashtable<String, Integer> table = new Hashtable<>();
    table.put("a", 1);
    table.put("b", 2);
    // The keys are copied when the enumeration is made, so "c", added afterwards, is never
    // returned.
    Enumeration keys = ThreadMapUtils.keyIterator(table);
    table.put("c", 3);
    List<Object> seen = new ArrayList<>();
    while (keys.hasMoreElements()) {
      seen.add(keys.nextElement());
    }
    Collections.sort((List) seen);
    assertEquals(List.of("a", "b"), seen);
  }
}
