/*
 * Exercises several components: the name/value table model, WSDL generation from a ServiceSpec,
 * the validate tag, a processor chain walking proxy resource nodes, and the view field
 * transformer. Helpers build validate configs from name/value pairs, stub resource nodes with
 * dynamic proxies that log processor assignments, and collect schema elements from parsed WSDL so
 * the tests can check names and maxOccurs.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class ComponentsTest {

  @Test
  void tableModelEditsOnlyTheValueColumn() {
    ArrayList<NameValueRow> rows = new ArrayList<>(List.of(new NameValueRow("a", "1")));
    ItemTableModel model = new ItemTableModel(rows);
    assertEquals("a", model.getValueAt(0, 0));
    assertFalse(model.isCellEditable(0, 0));
    assertTrue(model.isCellEditable(0, 1));
    model.setValueAt("2", 0, 1);
    // Only column 1 is editable, so the write to column 0 leaves "a". Column 5 lies past the two
    // columns and reads as null.
    model.setValueAt("z", 0, 0);
    assertEquals("2", model.getValueAt(0, 1));
    assertEquals("a", model.getValueAt(0, 0));
    assertNull(model.getValueAt(0, 5));
  }

  /**
   * Maps each schema element's name to its maxOccurs, in any namespace. A missing attribute reads
   * as "" by DOM rules, and a repeated name keeps the last value seen.
   */
  static Map<String, String> elements(Document doc) {
    Map<String, String> maxOccurs = new HashMap<>();
    NodeList list = doc.getElementsByTagNameNS("*", "element");
    for (int i = 0; i < list.getLength(); i++) {
      org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
      maxOccurs.put(e.getAttribute("name"), e.getAttribute("maxOccurs"));
    }
    return maxOccurs;
  }

  @Test
  void wsdlDescribesOneOperation(@TempDir Path dir) throws Exception {
    ServiceSpec spec = new ServiceSpec();
    spec.inputs.add(new ColumnDef("id", ""));
    spec.outputs.add(new ColumnDef("name", ""));
    spec.outputs.add(new ColumnDef("tags#", "string"));
    // Before any service is entered, the builder still emits the SvcCall element.
    assertTrue(new WsdlBuilder().buildWsdl(spec, new DataRecord()).contains("<element name='SvcCall'>"));

    // The script file name drives the operation: orders.svc.rsb yields the elements orders and
    // ordersResponse.
    Path script = Files.writeString(dir.resolve("orders.svc.rsb"), "");
    ServiceContext service = new ServiceContext();
    service.serviceDetails = new ServiceDetails(script.toString(), "http://h/x.rsb");
    // After enter(), the builder's output reflects this service's script and URL, as the checks
    // below show.
    service.enter();
    String wsdl = new WsdlBuilder().buildWsdl(spec, new DataRecord());
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(wsdl.getBytes(StandardCharsets.UTF_8)));
    assertEquals("definitions", doc.getDocumentElement().getLocalName());
    Map<String, String> elements = elements(doc);
    // The plain column id is single, with maxOccurs "1". The trailing # on tags# drops from the
    // element name and makes the element unbounded.
    assertEquals("1", elements.get("id"));
    assertEquals("unbounded", elements.get("tags"));
    assertTrue(elements.containsKey("orders"));
    assertTrue(elements.containsKey("ordersResponse"));
    org.w3c.dom.Element address = (org.w3c.dom.Element) doc
        .getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap/", "address").item(0);
    // The SOAP address is the service URL with "?@soap=" appended, and the WSDL has exactly one
    // binding.
    assertEquals("http://h/x.rsb?@soap=", address.getAttribute("location"));
    assertEquals(1, doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "binding").getLength());

    // A script path that does not exist still yields the generic SvcCallBinding.
    service.serviceDetails = new ServiceDetails(dir.resolve("missing.rsb").toString(), "http://h/x.rsb");
    assertTrue(new WsdlBuilder().buildWsdl(spec, new DataRecord()).contains("<binding name='SvcCallBinding'"));
  }

  /**
   * Builds a validate tag config from alternating attribute names and values, so the arguments
   * must come in pairs.
   */
  static OperationConfig tag(String... attributes) {
    OperationConfig tag = new OperationConfig("validate");
    for (int i = 0; i < attributes.length; i += 2) {
      tag.attributes.add(new ConfigElement(attributes[i], attributes[i + 1]));
    }
    return tag;
  }

  @Test
  void validateTagRequiresASetting() throws Exception {
    ExecutionContext ctx = new ServiceContext().newExecution();
    Element db = new Element("");
    db.setAttribute("user", "");
    db.setAttribute("host", "h1");
    ctx.elements.put("db", db);
    // An empty user counts as missing, so this validate fails with the default message and the
    // code "validate".
    ValidateTag tag = new ValidateTag(tag("attr", "db.user"));
    ConfigException e = assertThrows(ConfigException.class, () -> tag.execute(ctx));
    assertEquals("The user setting is required.", e.getMessage());
    assertEquals("validate", e.getCode());
    // A custom code and message replace the defaults, and [db.host] in the message is filled with
    // the host value h1.
    e = assertThrows(ConfigException.class,
        () -> new ValidateTag(tag("attr", "db.port", "code", "DB1", "message", "need [db.host]")).execute(ctx));
    assertEquals("need h1", e.getMessage());
    assertEquals("DB1", e.getCode());
    // Once user is non-empty, the same tag passes.
    db.setAttribute("user", "sa");
    tag.execute(ctx);
  }

  @Test
  void validateTagRejectsBadAttributes() {
    // Both checks happen when the tag is constructed: an unknown attribute name, and a config that
    // lacks item or attr.
    ConfigException e = assertThrows(ConfigException.class, () -> new ValidateTag(tag("foo", "x")));
    assertEquals("Unknown attribute foo.", e.getMessage());
    e = assertThrows(ConfigException.class, () -> new ValidateTag(tag("code", "E1")));
    assertEquals("Attribute 'item' or 'attr' must be specified for validate.", e.getMessage());
  }

  /**
   * Proxies a resource node that answers only getChildren, getParent and assignProcessor, logging
   * the processor passed as the second argument. Any other call throws, so unexpected use of the
   * node fails the test.
   */
  @SuppressWarnings("unchecked")
  static <T> T node(Class<T> type, List<ChildResourceNode> children, ResourceNode parent, List<String> log) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      switch (method.getName()) {
        case "getChildren":
          return children;
        case "getParent":
          return parent;
        case "assignProcessor":
          log.add("assign " + args[1]);
          return null;
        default:
          throw new UnsupportedOperationException(method.getName());
      }
    });
  }

  @Test
  void processorChainRunsProcessorsInOrder() throws Exception {
    List<String> log = new ArrayList<>();
    List<NodeProcessor> processors = new ArrayList<>();
    for (String name : List.of("P1", "P2")) {
      processors.add(new NodeProcessor() {
        public void processDocument(ResourceDocument doc) {
          log.add(name + " doc");
        }

        public void handleEvent(ResourceEvent evt) {
          log.add(name + " event");
        }

        @Override
        public String toString() {
          return name;
        }
      });
    }
    ProcessorChain chain = new ProcessorChain(processors);
    chain.process(new ResourceDocument() {
    });
    chain.processEvent(new ResourceEvent() {
    });
    // Documents and events each go to every processor, in list order.
    assertEquals(List.of("P1 doc", "P2 doc", "P1 event", "P2 event"), log);
    log.clear();
    List<ChildResourceNode> children = new ArrayList<>();
    ResourceNode root = node(ResourceNode.class, children, null, log);
    // A root with one child, whose parent points back at the root.
    children.add(node(ChildResourceNode.class, null, root, log));
    chain.processAll(List.of(root));
    // Walking the tree records a single assignment, of P1.
    assertEquals(List.of("assign P1"), log);
    // processEvent alone builds the registry that processAll uses
    ProcessorChain eventsOnly = new ProcessorChain(processors);
    log.clear();
    eventsOnly.processEvent(new ResourceEvent() {
    });
    eventsOnly.processAll(List.of(root));
    assertEquals(List.of("P1 event", "P2 event", "assign P1"), log);
  }

  @Test
  void viewFieldTransformerKeepsAndSkipsNoField() {
    ViewFieldTransformer transformer = new ViewFieldTransformer();
    ViewField field = ViewField.create("k", "l", "t").withWidth(4).build();
    // A field with width 4 is kept and not skipped in a table view.
    assertTrue(transformer.shouldKeep(field, ViewType.TABLE));
    assertFalse(transformer.shouldSkip(field, ViewType.TABLE));
  }
}
