/*
 * Exercises ItemList's lookups by key, 1-based position and alias, its insertion and removal, and
 * its loading of listed contents. It then checks CountedIterable expansion, CompoundItem size
 * totals and listener calls, and ItemBuilder's build rules. The Key, Listed and Entry types
 * implement just the interfaces ItemList needs. The list helper builds an ItemList from a source
 * Entry carrying a chosen status, plus an iterator over Listed records that FACTORY turns into
 * entries. Order checks rely on Entry.toString joining the key name and alias.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ItemListTest {

  record Key(String name) implements ListKey {
  }

  /**
   * listedIndex is the 1-based position under its own key, so A's x is 1 and y is 2 in the first
   * test, while B's entry is counted separately.
   */
  record Listed(ListKey listedKey, String listedAlias, int listedIndex) implements ListedEntry {
  }

  static final class Entry implements KeyedEntry {
    final ListKey key;
    final String alias;
    final int status;

    Entry(ListKey key, String alias, int status) {
      this.key = key;
      this.alias = alias;
      this.status = status;
    }

    public ListKey listKey() {
      return key;
    }

    public String entryAlias() {
      return alias;
    }

    public int entryStatus() {
      return status;
    }

    @Override
    public String toString() {
      // The key is cast to Key, and a null alias prints nothing, so an entry without alias shows
      // as the bare key name, e.g. "b" or the "c" entries made at index 1 and 2.
      return ((Key) key).name() + (alias == null ? "" : alias);
    }
  }

  static final Key A = new Key("a");
  static final Key B = new Key("b");
  /**
   * The source argument is ignored and every entry built through this factory gets status 1.
   */
  static final KeyedEntryFactory FACTORY = (source, key, alias) -> new Entry(key, alias, 1);

  static ItemList list(int status, Listed... contents) {
    // A null contents array passes a null iterator, which leaves the list unloaded so that
    // isListComplete stays false until loadAll.
    return new ItemList(new Entry(null, null, status), FACTORY, contents == null ? null : SafeIterators.of(List.<ListedEntry>of(contents)));
  }

  static List<String> names(SafeIterator<KeyedEntry> it) {
    List<String> names = new ArrayList<>();
    // forEachRemaining drains the iterator, so the list of names follows the iteration order
    // exactly.
    it.forEachRemaining(e -> names.add(e.toString()));
    return names;
  }

  @Test
  void itemListFindsByKeyPositionAndAliasAndKeepsOrder() {
    // B's entry sits between A's two, so entriesFor(A) must skip it while iterateEntries keeps all
    // three in listed order.
    ItemList list = list(1, new Listed(A, "x", 1), new Listed(B, null, 1), new Listed(A, "y", 2));
    assertEquals("[ax, ay]", list.entriesFor(A).toString());
    assertEquals("ay", list.entryAt(A, 2).toString());
    assertEquals("ay", list.entryByAlias(A, "y").toString());
    // Index 3 lies past A's two entries and gives null rather than an exception; only index 0 is
    // refused, in itemListRejectsBadArguments.
    assertNull(list.entryAt(A, 3));
    KeyedEntry ax = list.entryAt(A, 1);
    Entry inserted = new Entry(A, "n", 1);
    // Inserting at 1 puts the new entry first under A and, in the overall order, just before the
    // old first A entry: an, ax, b, ay.
    list.insertEntry(inserted, 1);
    assertEquals("[an, ax, ay]", list.entriesFor(A).toString());
    assertEquals(List.of("an", "ax", "b", "ay"), names(list.iterateEntries()));
    // removeEntry returns the entry it removed, and a second call gives null because the entry is
    // no longer held.
    assertSame(ax, list.removeEntry(ax));
    assertNull(list.removeEntry(ax));
    assertEquals("[an, ay]", list.entriesFor(A).toString());
    assertEquals(List.of("an", "b", "ay"), names(list.iterateEntries()));
    // inserting at 3 under a new key makes placeholders at 1 and 2
    Key c = new Key("c");
    list.insertEntry(new Entry(c, "z", 1), 3);
    assertEquals("[c, c, cz]", list.entriesFor(c).toString());
  }

  @Test
  void itemListLoadsAndMergesContents() {
    // The cast makes the varargs array itself null instead of an array holding one null element.
    ItemList list = list(1, (Listed[]) null);
    assertFalse(list.isListComplete());
    list.loadAll(SafeIterators.of(List.<ListedEntry>of(new Listed(A, "x", 1), new Listed(B, null, 1))));
    assertTrue(list.isListComplete());
    // The second load lists B first, and the result follows that new order with two entries, not
    // four.
    list.loadAll(SafeIterators.of(List.<ListedEntry>of(new Listed(B, null, 1), new Listed(A, "x", 1))));
    assertEquals(List.of("b", "ax"), names(list.iterateEntries()));
    // a terminal source status counts as complete even before loading
    assertTrue(list(8, (Listed[]) null).isListComplete());
  }

  @Test
  void itemListRejectsBadArguments() {
    // An empty contents array still yields a non-null iterator, unlike the null array in the test
    // above.
    ItemList list = list(1);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> list.entryAt(A, 0));
    assertEquals("index is 1-based", e.getMessage());
    e = assertThrows(IllegalArgumentException.class, () -> list.insertEntry(new Entry(A, null, 1), -1));
    assertEquals("Invalid index-1", e.getMessage());
    assertThrows(IllegalArgumentException.class, () -> list.entryByAlias(null, "y"));
  }

  static List<GroupEntry> entries(ItemGroup group) {
    List<GroupEntry> entries = new ArrayList<>();
    group.iterator().forEachRemaining(e -> entries.add((GroupEntry) e));
    return entries;
  }

  @Test
  void countedIterableExpandsRepetitions() throws Exception {
    // r has three repetitions and s has two, and each expansion groups the next repetition of
    // every item.
    GroupEntry r0 = new GroupEntry("r0"), r1 = new GroupEntry("r1"), r2 = new GroupEntry("r2");
    GroupEntry s0 = new GroupEntry("s0"), s1 = new GroupEntry("s1");
    CountedIterable group = new CountedIterable(false, "g", null, null, null);
    group.addItem(new RepeatingEntry("r", r0, r1, r2));
    group.addItem(new RepeatingEntry("s", s0, s1));
    // Passing true starts from the first repetitions, and false advances both items by one.
    assertEquals(List.of(r0, s0), entries(group.nextExpansion(true)));
    assertEquals(List.of(r1, s1), entries(group.nextExpansion(false)));
    // s runs out at the third repetition, which drops it
    assertNull(group.nextExpansion(false));
    List<ItemGroup> dirty = new ArrayList<>();
    // The map returns an entry whose callback records the group, so dirty shows which groups
    // markExpanded reported.
    group.markExpanded(new ItemGroupMap() {
      public java.util.Collection getGroups() {
        return List.of(group);
      }

      public Entry get(ItemGroup g) {
        return () -> dirty.add(g);
      }
    });
    assertEquals(List.of(group), dirty);

    // An entry with no repetitions expands once into the group itself and then gives null.
    CountedIterable plain = new CountedIterable(false, "p", null, null, null);
    plain.addItem(r0);
    assertSame(plain, plain.nextExpansion(true));
    assertNull(plain.nextExpansion(false));
  }

  @Test
  void compoundItemTotalsEntrySizes() {
    CompoundItem list = new CompoundItem();
    list.addEntry("A", 0, 10, 1);
    list.addEntry("B", 10, 5, 1, true, "second");
    list.addFlagEntry("F", false);
    // The expected 15 is the 10 plus 5 of the two sized entries, while the flag entry still counts
    // as the third item.
    assertEquals(15, list.getTotalSize());
    assertEquals(3, list.getItemCount());
    // Index 2 is the flag entry, a TypedItem, and index 3 is past the three items, so it gives
    // null.
    assertInstanceOf(TypedItem.class, list.getTypedItem(2));
    assertNull(list.getItem(3));
    List<String> heard = new ArrayList<>();
    list.addHandler((context, type, id, count, p1, p2, options) -> heard.add(id + type));
    // The handler records id followed by type, so type 2 with id "changed" becomes "changed2".
    list.notifyListeners(null, 2, "changed", 0, 0, 0, null);
    assertEquals(List.of("changed2"), heard);
  }

  @Test
  void itemBuilderBuildsADefinition() {
    ItemBuilder builder = new ItemBuilder();
    // build throws while no name has been set.
    assertThrows(IllegalStateException.class, builder::build);
    // An empty SearchEntry is enough here, since only its identity is compared after build.
    SearchEntry constraint = new SearchEntry() {
    };
    NodeId name = new NodeId("", "title");
    builder.setName(name);
    builder.setRequiredType(1);
    builder.addValueConstraint(constraint);
    SearchConfig definition = builder.build();
    assertSame(name, definition.getName());
    assertEquals(1, definition.getRequiredType());
    assertArrayEquals(new SearchEntry[] {constraint}, definition.getValueConstraints());
    // Fields left unset come back as defaults: no default values, the shared query operators,
    // full-text searchable and single-valued.
    assertNull(definition.getDefaultValues());
    assertArrayEquals(DefaultValues.getQueryOperators(), definition.getQueryOperators());
    assertTrue(definition.isFullTextSearchable());
    assertFalse(definition.isMultiple());
  }
}
