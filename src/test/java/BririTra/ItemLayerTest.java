/*
 * Tests the repository item layer: item ids and paths, a cache of effective node types, and
 * observation of server changes. Ids pair a unique id with a path, either of which may be absent
 * but not both. Several tests log in to a repository server, then either write through a separate
 * JCR session and wait for the listener, or read node types, path constraints and property values
 * back through the session's service. Other tests build item states and hierarchy entries in
 * memory and check their status changes and the listener calls they make. EventCollector tests
 * apply event bundles to a registry.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.jcr.SimpleCredentials;
import org.junit.jupiter.api.Test;

class ItemLayerTest {

  /**
   * Shared default factories; every test builds ids and paths from these same instances.
   */
  static final WorkQueue ids = ItemIdFactoryProvider.getDefault();
  static final PathFactory paths = PathFactoryProvider.getDefault();

  static NodeId name(String local) {
    // Names are made in the empty namespace with the given local name.
    return NameFactoryProvider.getDefault().create("", local);
  }

  @Test
  void buildsAndParsesItemIds() {
    // A string with no @ gives an id holding only the unique id, with a null path.
    ItemKey root = ids.parseItemId("abc");
    assertEquals("abc", root.getUniqueId());
    assertNull(root.getPath());
    // Text after @ is read as a path, so "abc@x" equals the id built from "abc" and path x.
    assertEquals(ids.itemIdOf("abc", paths.resolve("x")), ids.parseItemId("abc@x"));
    // The percent-escaped %61 reads as a, so the unique id is abc.
    assertEquals("abc", ids.parseItemId("%61bc@x").getUniqueId());
    // The child id keeps the parent's unique id and adds the name to its path, giving /a/b.
    ItemPath child = ids.childItemIdWithName(ids.itemIdOf("abc", paths.resolve("/a")), name("b"));
    assertEquals(paths.resolve("/a/b"), child.getPath());
    assertEquals(name("b"), child.getItemName());
  }

  @Test
  void findsLargestRegisteredSubsetOfNodeTypes() {
    EffectiveNodeTypeCache cache = new EffectiveNodeTypeCache();
    NodeId a = name("a"), b = name("b"), c = name("c");
    // Each definition is a lambda that lists the node type names it covers.
    NodeTypeDefinition d1 = () -> new NodeId[] { a };
    NodeTypeDefinition d2 = () -> new NodeId[] { a, b };
    cache.register(d1);
    cache.register(d2);
    // No definition covers {a, b, c}; the lookup returns the key of the largest registered subset,
    // {a, b} from d2.
    MergeableRange key = cache.findEquivalent(cache.createSet(new NodeId[] { a, b, c }));
    assertSame(d2, cache.get(key));
    // Subtracting the found key leaves only c, shown by the set's own toString.
    assertEquals("w=1, 2=c", cache.createSet(new NodeId[] { a, b, c }).subtract(key).toString());
  }

  @Test
  void setsDifferingInUpperHalfWordBitsStayDistinct() {
    EffectiveNodeTypeCache cache = new EffectiveNodeTypeCache();
    // Eighteen names, so the sets use more than sixteen positions, which the test name ties to the
    // upper half of a word.
    NodeId[] types = new NodeId[18];
    for (int i = 0; i < types.length; i++) {
      types[i] = name("t" + i);
    }
    cache.createSet(types);
    NodeTypeDefinition d16 = () -> new NodeId[] { types[16] };
    NodeTypeDefinition d17 = () -> new NodeId[] { types[17] };
    cache.register(d16);
    cache.register(d17);
    // The two lookups differ only in t17 against t16; each must find its own definition, not the
    // other.
    assertSame(d17, cache.get(cache.findEquivalent(cache.createSet(new NodeId[] { types[17], types[0] }))));
    assertSame(d16, cache.get(cache.findEquivalent(cache.createSet(new NodeId[] { types[16], types[0] }))));
  }

  @Test
  void rootPathIsTheFactoryRoot() throws Exception {
    assertSame(RootPath.INSTANCE, paths.root());
    // The root counts as depth 1 and its string form is {}.
    assertEquals(1, RootPath.INSTANCE.getDepth());
    assertEquals("{}", RootPath.INSTANCE.getString());
    assertEquals(paths.resolve("/"), paths.root());
    // The boolean argument is passed through as given; the child of the root named a equals the
    // parsed /a.
    assertEquals(paths.resolve("/a"), paths.resolveChild(paths.root(), name("a"), true));
  }

  @Test
  void pathErrors() {
    // The root has no ancestor at distance 1, but a negative distance is refused as a bad argument
    // instead.
    assertThrows(InvalidPathException.class, () -> RootPath.INSTANCE.getAncestor(1));
    assertThrows(IllegalArgumentException.class, () -> RootPath.INSTANCE.getAncestor(-1));
    // Both parts null is refused with a message.
    IllegalArgumentException noId = assertThrows(IllegalArgumentException.class, () -> ids.itemIdOf(null, null));
    assertEquals("Only uniqueId or path might be null", noId.getMessage());
    assertThrows(IllegalArgumentException.class, () -> ids.childItemIdWithName(null, name("b")));
  }

  /**
   * Each call starts a server and opens a new session as admin against it.
   */
  static RepositorySession login() throws Exception {
    Hashtable<String, Object> settings = new Hashtable<>();
    settings.put("url", RepositoryServer.start(0));
    settings.put("user", "admin");
    settings.put("password", "admin");
    return RepositoryUtils.getSession(new JcrRepository(new ConnectionSettings("", settings)));
  }

  @Test
  void listenerGetsNodeAddedEventAndCachedEntryFollows() throws Exception {
    ObservableConnection observation = login().getObservation();
    ChangePoller poller = observation.getCore();
    BlockingQueue<ItemChange> received = new LinkedBlockingQueue<>();
    Thread[] polling = new Thread[1];
    // The event item asks for type 1 changes anywhere below the root, as the true argument is
    // passed.
    EventItem nodesAdded = poller.createEventItem(1, paths.root(), true, null, null, false);
    observation.getObservationEngine().addListener(new EventSource() {
      public Collection<EventItem> getPending() {
        return List.of(nodesAdded);
      }

      public void onEvent(ChangeEvent changes) {
        // The listener records the thread it is called on, so the test can check later that this
        // thread ends.
        polling[0] = Thread.currentThread();
        changes.forEach(received::add);
      }
    });
    // The entry is checked absent before the write, so finding it afterwards shows the event made
    // it.
    assertNull(observation.getHierarchyManager().findEntry(paths.resolve("/observed")));
    javax.jcr.Session writer = RepositoryServer.Servlet.repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
    writer.getRootNode().addNode("observed", "nt:unstructured");
    writer.save();
    ItemChange change = received.poll(20, TimeUnit.SECONDS);
    // Other event types may arrive first; they are skipped, waiting up to 20 seconds each, until a
    // type 1 event comes or the wait runs out.
    while (change != null && change.getType() != 1) {
      change = received.poll(20, TimeUnit.SECONDS);
    }
    assertNotNull(change);
    assertEquals(paths.resolve("/observed"), change.getTargetId().getPath());
    HierarchyEntryParent entry = (HierarchyEntryParent) observation.getHierarchyManager().findEntry(paths.resolve("/observed"));
    assertEquals(1, entry.getStatus());
    // The new entry's parent is the very root entry the hierarchy manager holds, not a copy.
    assertSame(observation.getHierarchyManager().findEntry(paths.root()), entry.getParent());
    writer.getNode("/observed").remove();
    writer.save();
    writer.logout();
    // a discarded poller's thread ends
    poller.dispose();
    // join waits up to 10 seconds for the polling thread to end after dispose.
    polling[0].join(10_000);
    assertFalse(polling[0].isAlive());
  }

  @Test
  void idlePollWaitsForItsTimeout() throws Exception {
    RepositorySession session = login();
    RepositoryService service = session.getService();
    Subscription subscription = service.createSubscription(session.getSessionInfo(),
        new EventItem[] { service.createEventItem(session.getSessionInfo(), 1, paths.root(), true, null, null, false) });
    long start = System.nanoTime();
    // With no changes, getEvents waits its whole 1000 ms timeout; the check allows 100 ms of
    // slack, 900,000,000 ns.
    assertEquals(0, service.getEvents(subscription, 1000).length);
    assertTrue(System.nanoTime() - start > 900_000_000L);
  }

  @Test
  void registersServerNodeTypes() throws Exception {
    EffectiveNodeTypeProvider types = login().getObservation().getCoreNodeTypeRegistry().getEffectiveNodeTypeProvider();
    NodeId unstructured = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/nt/1.0", "unstructured");
    NodeId title = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/mix/1.0", "title");
    // For {unstructured, title} the largest registered subset is one of the two, so either name is
    // accepted as the principal.
    PolicyDefinition found = (PolicyDefinition) types.get(types.findEquivalent(types.createSet(new NodeId[] { unstructured, title })));
    assertTrue(List.of(unstructured, title).contains(found.getPrincipal()));
    PolicyDefinition mixin = (PolicyDefinition) types.get(types.createSet(new NodeId[] { title }));
    // The mix:title definition reports propagate, no principals and a restriction named title.
    assertTrue(mixin.isPropagate());
    assertEquals(0, mixin.getPrincipals().length);
    assertTrue(java.util.Arrays.stream(mixin.getRestrictions()).anyMatch(d -> d.getName().getLocalName().equals("title")));
    PolicyDefinition primary = (PolicyDefinition) types.get(types.createSet(new NodeId[] { unstructured }));
    // nt:unstructured has nt:base as its only principal, and nt:folder has nt:hierarchyNode.
    assertArrayEquals(new NodeId[] { NameConstants.NT_BASE }, primary.getPrincipals());
    NodeId folder = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/nt/1.0", "folder");
    NodeId hierarchyNode = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/nt/1.0", "hierarchyNode");
    assertArrayEquals(new NodeId[] { hierarchyNode }, ((PolicyDefinition) types.get(types.createSet(new NodeId[] { folder }))).getPrincipals());
  }

  @Test
  void parsesPathConstraints() throws Exception {
    RepositorySession session = login();
    PathParser parser = new HttpRepository.PathResolver(session.getSessionInfo(), (HttpRepository) session.getService());
    session.getResolver();
    // The jcr prefix is expanded to its namespace and the "." segment is dropped.
    assertEquals("/{http://www.jcp.org/jcr/1.0}content/b", PathValueConstraint.parse("/jcr:content/./b", parser).getDefinition());
    assertEquals("/a\t*", PathValueConstraint.parse("/a/*", parser).getDefinition());
    // An unknown prefix is refused with a message quoting the path given.
    InvalidConstraintException bad = assertThrows(InvalidConstraintException.class, () -> PathValueConstraint.parse("/nope:a", parser));
    assertEquals("Invalid path expression specified as value constraint: /nope:a", bad.getMessage());
  }

  static PropertyData data(boolean multiValued, Value... values) {
    // Fixed property data: getCount is the number of values passed, and isMultiValued is the flag
    // given, whatever the count.
    return new PropertyData() {
      public boolean isMultiValued() {
        return multiValued;
      }

      public int getCount() {
        return values.length;
      }

      public Value[] getValues() {
        return values;
      }
    };
  }

  @Test
  void itemStateTellsItsItemAndItsListeners() throws Exception {
    // A property entry p under a fresh registry's root; no server is involved.
    ItemStateView entry = ExistingItemState.create((HierarchyEntryParent) new ItemRegistryImpl(null, ids, paths).findEntry(paths.root()), name("p"), null);
    // Single-valued data, so getValue returns its one value.
    MultiValueState state = new MultiValueState(entry, data(false, ValueImpl.TRUE), null, null);
    assertSame(ValueImpl.TRUE, state.getValue());
    List<String> heard = new java.util.ArrayList<>();
    ItemChangeListener listener = new ItemChangeListener() {
      public void itemAttached(AbstractItem item) {
        heard.add("attached");
      }

      public void itemStatusChanged(AbstractItem item, boolean modified) {
        heard.add("changed");
      }

      public void itemRemoved(AbstractItem item) {
        heard.add("removed");
      }
    };
    // The empty anonymous subclass makes an item over the state with the one listener.
    AbstractItem item = new AbstractItem(new RepositorySession(null, null), state, new ItemChangeListener[] { listener }) {
    };
    item.checkExists();
    state.markSuspended();
    state.setStatus(1);
    state.setStatus(8);
    // Status 8 ends in REMOVED, after which the item no longer exists and any further status
    // change is refused.
    assertEquals(List.of("attached", "changed", "removed"), heard);
    assertThrows(UnknownItemException.class, item::checkExists);
    IllegalStateException terminal = assertThrows(IllegalStateException.class, () -> state.setStatus(1));
    assertEquals("State is already in terminal status REMOVED", terminal.getMessage());
  }

  @Test
  void itemStateErrors() {
    ItemStateView entry = ExistingItemState.create((HierarchyEntryParent) new ItemRegistryImpl(null, ids, paths).findEntry(paths.root()), name("p"), null);
    MultiValueState multi = new MultiValueState(entry, data(true, ValueImpl.TRUE, ValueImpl.FALSE), null, null);
    // getValue fails on multi-valued data, which has no single value.
    assertThrows(ValueStateException.class, multi::getValue);
    assertThrows(IllegalArgumentException.class, () -> multi.setStatus(4));
    // A null hierarchy entry is refused when the state is built.
    IllegalArgumentException noEntry = assertThrows(IllegalArgumentException.class, () -> new MultiValueState(null, data(false), null, null));
    assertEquals("Cannot build ItemState from 'null' HierarchyEntry", noEntry.getMessage());
  }

  @Test
  void propertyEntryReadsItsStateFromTheServer() throws Exception {
    ChangePoller poller = login().getObservation().getCore();
    ItemProperties demo = paths.resolve("/demo");
    ((HierarchyEntryParent) poller.getHierarchy().findEntry(paths.root())).apply(new HttpRepository.Event(1, ids.itemIdOf(null, demo), "id"));
    HierarchyEntryParent node = (HierarchyEntryParent) poller.getHierarchy().findEntry(demo);
    NodeId jcrTitle = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/1.0", "title");
    ItemStateView title = ExistingItemState.create(node, jcrTitle, poller);
    assertEquals(paths.resolveChild(demo, jcrTitle, true), title.getItemPath().getPath());
    // The value is read through the poller from the server, which holds Hello as /demo's
    // jcr:title.
    assertEquals("Hello", title.getMultiValueState().getValue().getString());
    // Creating the state for an unknown name succeeds; the failure comes only when its values are
    // read.
    assertThrows(UnknownItemException.class, () -> ExistingItemState.create(node, name("nope"), poller).getMultiValueState());
  }

  static ChangeEvent bundle(int type, String path) {
    // One event of the given type on the given path, wrapped as a bundle.
    return new HttpRepository.EventBundle(List.of(new HttpRepository.Event(type, ids.itemIdOf(null, paths.resolve(path)), "id")));
  }

  @Test
  void collectorAddsEntriesAndRemovesSubtrees() {
    ItemRegistryImpl registry = new ItemRegistryImpl(null, ids, paths);
    EventCollector collector = new EventCollector(null, registry, ItemType.IMMEDIATE);
    collector.onEvent(bundle(1, "/a"));
    collector.onEvent(bundle(1, "/a/b"));
    // /x does not exist, so the add for /x/y makes no entry: a parent must be present.
    collector.onEvent(bundle(1, "/x/y"));
    assertNotNull(registry.findEntry(paths.resolve("/a/b")));
    assertNull(registry.findEntry(paths.resolve("/x/y")));
    // Type 2 on /a removes /a together with its child /a/b, while the root stays.
    collector.onEvent(bundle(2, "/a"));
    assertNull(registry.findEntry(paths.resolve("/a")));
    assertNull(registry.findEntry(paths.resolve("/a/b")));
    assertNotNull(registry.findEntry(paths.root()));
  }

  @Test
  void collectorRefusesUnknownAndUnhandledTypes() {
    EventCollector collector = new EventCollector(null, new ItemRegistryImpl(null, ids, paths), ItemType.IMMEDIATE);
    // Type 3 is not a known type and is refused with its number in the message.
    IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> collector.onEvent(bundle(3, "/a")));
    assertEquals("Invalid evt type: 3", unknown.getMessage());
    // Type 32 is known but not handled, so it fails with UnsupportedOperationException.
    assertThrows(UnsupportedOperationException.class, () -> collector.onEvent(bundle(32, "/a")));
  }
}
