/*
 * Builds imported nodes and properties from a stream of JSON parser events. Each object pushes a
 * node and an empty property list onto two parallel stacks. Keys set the pending name, index and
 * meta flag, and value events become properties of the node on top of the stack. When an object
 * ends, its properties are attached, the node is linked to its parent, and new nodes are added to
 * the list that getNodes returns. The root passed to the constructor sits at the bottom of both
 * stacks and is the first entry in that list.
 */
package BririTra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class XmlNodeBuilder implements JsonHandler {
	/**
	 * Entries are kept in completion order: the root first, then each new node's properties
	 * followed by the node itself, so children come before their parents.
	 */
	private final ArrayList<Node> collectedNodes;
	private final NameResolver resolver;
	private final String baseUri;
	private final ValueFactoryImpl valueFactory;
	private final PathFactory pathFactory;
	private final WorkQueue idFactory;
	/**
	 * Set for colon-prefixed keys, whose values describe a property instead of forming one.
	 */
	private boolean metaKey = false;
	private NodeId currentName;
	private int currentIndex = -1;
	/**
	 * A value of 0 means no type is known yet, so the type of the value itself is used.
	 */
	private int currentType;
	private boolean inArray = false;
	private ArrayList<Value> arrayValues = new ArrayList();
	private Stack<ImportedNode> nodeStack = new Stack();
	private Stack<ArrayList<ImportedProperty>> propertyStack = new Stack();

	XmlNodeBuilder(NameResolver resolver, ImportedNode root, String baseUri, ValueFactoryImpl valueFactory, PathFactory pathFactory, WorkQueue idFactory) {
		this.resolver = resolver;
		this.baseUri = baseUri;
		this.valueFactory = valueFactory;
		this.pathFactory = pathFactory;
		this.idFactory = idFactory;
		this.collectedNodes = new ArrayList();
		this.collectedNodes.add(root);
		this.nodeStack.push(root);
		this.propertyStack.push(new ArrayList());
	}

	@Override
	public void startObject() throws IOException {
		// An object with no pending name, such as the outermost one, pushes nothing, so its
		// members go to the node already on top of the stack.
		if (this.currentName != null) {
			try {
				ImportedNode parent = this.currentNode();
				ItemProperties element = this.pathFactory.createPathElement(this.currentName, this.currentIndex);
				ItemKey key = this.idFactory.childItemId(parent.getKey(), element);
				ItemProperties parentPath = parent.getPath();
				ItemProperties path = this.pathFactory.resolveChild(parentPath, element, true);
				ImportedNode node = new ImportedNode(key, path);
				this.nodeStack.push(node);
				this.propertyStack.push(new ArrayList());
			} catch (ItemStateException e) {
				throw new IOException(StringUtils.toMessage(e), e);
			}
		}
	}

	@Override
	public void endObject() throws IOException {
		try {
			ImportedNode node = this.nodeStack.pop();
			ArrayList properties = (ArrayList) this.propertyStack.pop();
			node.setProperties((ImportedProperty[]) properties.toArray(new ImportedProperty[0]), this.idFactory);
			ImportedNode parent = this.currentNode();
			// The node is linked only when the parent's path is its direct ancestor.
			if (parent != null && node.getPath().getAncestor(1).equals(parent.getPath())) {
				ChildEntry child = new ChildEntry(node.getNodeName(), node.getIndex(), node.getKey());
				parent.addChild(child);
			}

			// Only new nodes are reported, each preceded by its own properties; the root keeps its
			// first place.
			if (node.isNew()) {
				Iterator iterator = properties.iterator();

				while (iterator.hasNext()) {
					ImportedProperty property = (ImportedProperty) iterator.next();
					this.collectedNodes.add(property);
				}

				if (node != this.collectedNodes.get(0)) {
					this.collectedNodes.add(node);
				}
			}
		} catch (ItemStateException e) {
			throw new IOException(StringUtils.toMessage(e), e);
		} finally {
			// The name and index are cleared so that a following value is not filed under this
			// object's key.
			this.currentName = null;
			this.currentIndex = 1;
		}

	}

	@Override
	public void startArray() throws IOException {
		this.inArray = true;
		this.arrayValues.clear();
	}

	@Override
	public void endArray() throws IOException {
		try {
			// When no type is given, an empty array takes the type reported for its URI, and a
			// non-empty array takes the type of its first value.
			if (this.currentType == 0) {
				if (this.arrayValues.isEmpty()) {
					this.currentType = this.valueFactory.getPropertyType(this.currentUri());
				} else {
					this.currentType = this.arrayValues.get(0).getType();
				}
			}

			ImportedNode node = this.currentNode();
			ItemProperties path = this.pathFactory.resolveChild(node.getPath(), this.currentName, true);
			ItemPath propertyKey = this.idFactory.childItemIdWithName(node.getKey(), this.currentName);
			ImportedProperty property = new ImportedProperty(propertyKey, path, this.currentType, this.arrayValues.toArray(new Value[0]));
			property.validate();
			this.currentResults().add(property);
		} catch (ItemStateException e) {
			throw new IOException(StringUtils.toMessage(e), e);
		} finally {
			this.currentType = 0;
			this.inArray = false;
			this.arrayValues.clear();
			this.currentName = null;
		}

	}

	@Override
	public void key(String name) throws IOException {
		this.metaKey = false;

		try {
			int bracket;
			// "::NodeIteratorSize" is a meta key with no name; its long value marks the current
			// node as sized instead of creating a property.
			if (name.equals("::NodeIteratorSize")) {
				this.metaKey = true;
				this.currentName = null;
			} else if (name.startsWith(":")) {
				// A string under a colon-prefixed key sets currentType, and that type stays set
				// for the next plain key, because only the bracket form clears it.
				this.metaKey = true;
				this.currentName = this.resolver.parseName(name.substring(1));
				this.currentIndex = 1;
			} else if (name.endsWith("]")) {
				bracket = name.lastIndexOf("[");
				this.currentName = this.resolver.parseName(name.substring(0, bracket));
				this.currentType = 0;
				// "child[3]" gives the name child and index 3, while all other forms use index 1;
				// a non-numeric index throws NumberFormatException, which is not wrapped in
				// IOException.
				this.currentIndex = Integer.parseInt(name.substring(bracket + 1, name.length() - 1));
			} else {
				this.currentName = this.resolver.parseName(name);
				this.currentIndex = 1;
			}
		} catch (ItemStateException e) {
			throw new IOException(StringUtils.toMessage(e), e);
		}
	}

	@Override
	public void stringValue(String value) throws IOException {
		if (this.metaKey) {
			this.currentType = TypeParser.parse(value);
		} else {
			try {
				Value importValue;
				switch (this.currentType) {
				case 0:
					// Untyped strings are created with type 1; types 7 and 8 parse the text as a
					// name or a path first.
					importValue = this.valueFactory.createTyped(value, 1);
					break;
				case 7:
					importValue = this.valueFactory.create(this.resolver.parseName(value));
					break;
				case 8:
					importValue = this.valueFactory.create(this.resolver.getPath(value));
					break;
				default:
					importValue = this.valueFactory.createTyped(value, this.currentType);
				}

				this.addValue(importValue);
			} catch (ItemStateException e) {
				throw new IOException(StringUtils.toMessage(e), e);
			}
		}

	}

	@Override
	public void booleanValue(boolean value) throws IOException {
		if (!this.metaKey) {
			try {
				this.addValue(this.valueFactory.create(value));
			} catch (ItemStateException e) {
				throw new IOException(StringUtils.toMessage(e), e);
			}
		}

	}

	@Override
	public void longValue(long value) throws IOException {
		if (this.metaKey) {
			if (this.currentName == null) {
				ImportedNode node = this.currentNode();
				if (node != null) {
					node.markSized();
				}
			} else {
				this.currentType = 2;

				try {
					// A long under a named meta key becomes a binary value read from the
					// property's URI. Its position is -1 outside an array, or the slot it fills
					// inside one, for example 2 when two values have already been collected.
					int position = !this.inArray ? -1 : this.arrayValues.size();
					this.addValue(this.valueFactory.createBinaryValue(value, this.currentUri(), position));
				} catch (ItemStateException e) {
					throw new IOException(StringUtils.toMessage(e), e);
				}
			}
		} else {
			try {
				this.addValue(this.valueFactory.create(value));
			} catch (ItemStateException e) {
				throw new IOException(StringUtils.toMessage(e), e);
			}
		}

	}

	@Override
	public void doubleValue(double value) throws IOException {
		if (!this.metaKey) {
			try {
				this.addValue(this.valueFactory.create(value));
			} catch (ItemStateException e) {
				throw new IOException(StringUtils.toMessage(e), e);
			}
		}

	}

	private void addValue(Value value) throws ItemStateException {
		// Inside an array, values only accumulate until endArray builds a single multi-valued
		// property from them.
		if (this.inArray) {
			this.arrayValues.add(value);
		} else {
			try {
				// Outside an array, each value becomes a single-valued property immediately, and
				// the finally block resets the pending name, type and meta flag whether or not
				// that succeeds.
				if (this.currentType == 0) {
					this.currentType = value.getType();
				}

				ImportedNode node = this.currentNode();
				ItemProperties path = this.pathFactory.resolveChild(node.getPath(), this.currentName, true);
				ItemPath propertyKey = this.idFactory.childItemIdWithName(node.getKey(), this.currentName);
				ImportedProperty property = new ImportedProperty(propertyKey, path, this.currentType, value);
				property.validate();
				this.currentResults().add(property);
			} finally {
				this.currentType = 0;
				this.inArray = false;
				this.arrayValues.clear();
				this.arrayValues.clear();
				this.currentName = null;
				this.metaKey = false;
			}

		}
	}

	private ImportedNode currentNode() {
		// Both lookups return null once the stacks are empty, for example after the root object
		// has ended.
		return this.nodeStack.isEmpty() ? null : this.nodeStack.peek();
	}

	private ArrayList<ImportedProperty> currentResults() {
		return this.propertyStack.isEmpty() ? null : (ArrayList) this.propertyStack.peek();
	}

	private String currentUri() throws ItemStateException {
		if (this.currentNode() == null) {
			throw new IllegalArgumentException("Cannot get URI from 'null' node");
		} else {
			// The URI is baseUri followed by the path-segment-encoded string of the current node's
			// path extended by the pending name.
			ItemProperties path = this.pathFactory.resolveChild(this.currentNode().getPath(), this.currentName, true);
			StringBuffer buffer = new StringBuffer(this.baseUri);
			buffer.append(UrlEncoder.encodePathSegment(this.resolver.formatPath(path)));
			return buffer.toString();
		}
	}

	SafeIterator<? extends Node> getNodes() {
		return SafeIterators.of(this.collectedNodes);
	}
}
