package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ItemLayerTest {

  static final WorkQueue ids = TransportFactory.getDefault();
  static final Listeners paths = NamespaceFactory.getDefault();

  static NodeId name(String local) {
    return CredentialsFactory.getDefault().create("", local);
  }

  @Test
  void buildsAndParsesItemIds() {
    ItemKey root = ids.parseItemId("abc");
    assertEquals("abc", root.getUniqueId());
    assertNull(root.getPath());
    assertEquals(ids.itemIdOf("abc", paths.resolve("x")), ids.parseItemId("abc@x"));
    assertEquals("abc", ids.parseItemId("%61bc@x").getUniqueId());
    ItemPath child = ids.childItemIdWithName(ids.itemIdOf("abc", paths.resolve("/a")), name("b"));
    assertEquals(paths.resolve("/a/b"), child.getPath());
    assertEquals(name("b"), child.getItemName());
  }

  @Test
  void findsLargestRegisteredSubsetOfNodeTypes() {
    EffectiveNodeTypeCache cache = new EffectiveNodeTypeCache();
    NodeId a = name("a"), b = name("b"), c = name("c");
    NodeTypeDefinition d1 = () -> new NodeId[] { a };
    NodeTypeDefinition d2 = () -> new NodeId[] { a, b };
    cache.register(d1);
    cache.register(d2);
    MergeableRange key = cache.findEquivalent(cache.createSet(new NodeId[] { a, b, c }));
    assertSame(d2, cache.get(key));
    assertEquals("w=1, 2=c", cache.createSet(new NodeId[] { a, b, c }).intersect(key).toString());
  }

  @Test
  void setsDifferingInUpperHalfWordBitsStayDistinct() {
    EffectiveNodeTypeCache cache = new EffectiveNodeTypeCache();
    NodeId[] types = new NodeId[18];
    for (int i = 0; i < types.length; i++) {
      types[i] = name("t" + i);
    }
    cache.createSet(types);
    NodeTypeDefinition d16 = () -> new NodeId[] { types[16] };
    NodeTypeDefinition d17 = () -> new NodeId[] { types[17] };
    cache.register(d16);
    cache.register(d17);
    assertSame(d17, cache.get(cache.findEquivalent(cache.createSet(new NodeId[] { types[17], types[0] }))));
    assertSame(d16, cache.get(cache.findEquivalent(cache.createSet(new NodeId[] { types[16], types[0] }))));
  }

  @Test
  void rootPathIsTheFactoryRoot() throws Exception {
    assertSame(RootPath.INSTANCE, paths.root());
    assertEquals(1, RootPath.INSTANCE.getDepth());
    assertEquals("{}", RootPath.INSTANCE.getString());
    assertEquals(paths.resolve("/"), paths.root());
    assertEquals(paths.resolve("/a"), paths.resolveChild(paths.root(), name("a"), true));
  }

  @Test
  void pathErrors() {
    assertThrows(InvalidPathException.class, () -> RootPath.INSTANCE.getAncestor(1));
    assertThrows(IllegalArgumentException.class, () -> RootPath.INSTANCE.getAncestor(-1));
    IllegalArgumentException noId = assertThrows(IllegalArgumentException.class, () -> ids.itemIdOf(null, null));
    assertEquals("Only uniqueId or path might be null", noId.getMessage());
    assertThrows(IllegalArgumentException.class, () -> ids.childItemIdWithName(null, name("b")));
  }
}
