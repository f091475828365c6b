/*
 * Models one XML element as a Vector of child elements, with its own tag name, text value and a
 * list of Attribute objects, and writes itself out as markup. Children are read and added through
 * the Vector itself. lookupValue and putValue address a child by tag, optionally with an
 * @attribute suffix, and putValue creates missing children on the fly. appendTo drives
 * serialization by writing the open tag, then the body with all children recursively, then the
 * close tag, and it clears the modified flag that putValue sets. Elements whose tag begins with
 * image/ or, ignoring case, textinput/ produce no output at all.
 */
package BririTra;

import java.util.Vector;

class XmlElement extends Vector {
    private String tagName = "";
    private String value = "";
    boolean modified = false;
    Vector attributes = new Vector<>();
    Vector children = new Vector<>();
    public int indent = 0;

    public XmlElement(String tagName, String value) {
        this.tagName = tagName;
        this.value = value;
    }

    /**
     * Counts direct children whose tag equals the name exactly and returns the count as a decimal
     * string, for example "2" for two matching children and "0" when none match.
     */
    public String countByName(String name) {
        int count = 0;

        for(int i = 0; i < this.size(); ++i) {
            if (this.getChildAt(i).getTagName().equals(name)) {
                ++count;
            }
        }

        return "" + count;
    }

    // A path is "child" or "child@attribute".
    public String lookupValue(String path) {
        String[] parts = StringUtils.split(path, "@");
        // For "link@href", parts[0] names the child and parts[1] the attribute. A missing child
        // yields an empty string, whereas a missing attribute on an existing child yields null
        // from getAttribute.
        XmlElement child = this.findChild(parts[0]);
        if (child == null) {
            return "";
        } else {
            return parts.length > 1 ? child.getAttribute(parts[1]) : child.getValue();
        }
    }

    public void putValue(String path, String newValue) {
        String[] parts = StringUtils.split(path, "@");
        XmlElement child = this.findChild(parts[0]);
        // Missing children are appended with an empty value, so putValue on "title@lang" first
        // creates a title element and then sets its lang attribute.
        if (child == null) {
            child = new XmlElement(parts[0], "");
            this.add(child);
        }

        if (parts.length > 1) {
            child.setAttribute(parts[1], newValue);
        } else {
            child.setValue(newValue);
        }

        // Marks the element as changed; only appendTo and reset clear the flag again.
        this.modified = true;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAttribute(String name) {
        Attribute attribute = this.findAttribute(name);
        return attribute == null ? null : attribute.value;
    }

    private Attribute findAttribute(String name) {
        for(int i = 0; i < this.attributes.size(); ++i) {
            if (((Attribute)this.attributes.elementAt(i)).getName().equals(name)) {
                return (Attribute)this.attributes.elementAt(i);
            }
        }

        return null;
    }

    public void setAttribute(String name, String value) {
        Attribute attribute = this.findAttribute(name);
        // Attributes keep insertion order, and setting an existing name overwrites its value in
        // place, so this method never adds a name twice.
        if (attribute == null) {
            this.attributes.add(attribute = new Attribute());
            attribute.name = name;
        }

        attribute.value = value;
    }

    public XmlElement getChildAt(int index) {
        return (XmlElement)this.elementAt(index);
    }

    // "name[n]" selects the n-th element counted from the first one whose tag the name starts with.
    public XmlElement findChild(String name) {
        for(int i = 0; i < this.size(); ++i) {
            XmlElement child = this.getChildAt(i);
            if (child.getTagName().equals(name)) {
                return child;
            }

            if (name.startsWith(child.getTagName() + "[") && name.endsWith("]")) {
                // The index is added to the position of the first child whose tag comes before the
                // [. With children a, b, b, the name "b[1]" stops at position 1 and returns
                // the child at position 2, and an index past the end makes getChildAt throw.
                return this.getChildAt(i + Integer.parseInt(name.substring(name.indexOf("[") + 1, name.length() - 1)));
            }
        }

        return null;
    }

    public void appendOpenTag(StringBuffer buffer) {
        if (!this.tagName.startsWith("image/") && !this.tagName.toLowerCase().startsWith("textinput/")) {
            buffer.append("<" + this.tagName);
            this.appendAttributes(buffer);
            if (this.hasContent()) {
                // With a text value, the value follows the > on the same line; with only children,
                // a line break comes first so that each child starts on its own line.
                buffer.append(this.value.length() > 0 ? ">" : ">\r\n");
            } else {
                // Elements with neither text nor children are written self-closed, and
                // appendCloseTag then writes nothing for them.
                buffer.append("/>\r\n");
            }

        }
    }

    public boolean hasContent() {
        return this.value.length() > 0 || this.size() > 0;
    }

    public void appendAttributes(StringBuffer buffer) {
        for(int i = 0; i < this.attributes.size(); ++i) {
            Attribute attribute = (Attribute)this.attributes.elementAt(i);
            buffer.append(" ");
            // A non-empty prefix is written as prefix:name, ahead of the quoted and escaped value.
            if (attribute.prefix.length() > 0) {
                buffer.append(attribute.prefix + ":");
            }

            buffer.append(attribute.name + "=\"" + escape(attribute.value, true) + "\"");
        }

    }

    public void appendCloseTag(StringBuffer buffer) {
        if (!this.tagName.startsWith("image/") && !this.tagName.toLowerCase().startsWith("textinput/")) {
            if (this.hasContent()) {
                buffer.append("</" + this.tagName + ">\r\n");
            }

        }
    }

    public void appendBody(StringBuffer buffer) {
        if (!this.tagName.startsWith("image/") && !this.tagName.toLowerCase().startsWith("textinput/")) {
            if (this.hasContent()) {
                // The value is escaped only at indent 0 and is written raw at any other indent.
                // Children take this element's indent before writing, so that choice spreads down
                // the whole subtree.
                buffer.append(this.indent == 0 ? escape(this.value, false) : this.value);

                for(int i = 0; i < this.size(); ++i) {
                    this.getChildAt(i).setIndent(this.indent);
                    this.getChildAt(i).appendTo(buffer);
                }

            }
        }
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    // Quotes are only escaped inside attribute values.
    private static String escape(String text, boolean inAttribute) {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            switch (ch) {
                // Inside attribute values a quote becomes &quot; and continue skips the default
                // branch; outside them the case falls through to default and the quote is written
                // unchanged. For a"b in an attribute, the result is a&quot;b.
                case '"':
                    if (inAttribute) {
                        buffer.append("&quot;");
                        continue;
                    }
                default:
                    buffer.append(ch);
                    break;
                case '&':
                    buffer.append("&amp;");
                    break;
                case '<':
                    buffer.append("&lt;");
                    break;
                case '>':
                    buffer.append("&gt;");
                    break;
                // Whitespace is copied unchanged, the same as in the default branch.
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    buffer.append(ch);
                    break;
            }
        }

        return buffer.toString();
    }

    public void appendTo(StringBuffer buffer) {
        this.appendOpenTag(buffer);
        this.appendBody(buffer);
        this.appendCloseTag(buffer);
        // Clears only this element's flag; each child clears its own when appendBody writes it.
        this.modified = false;
    }

    public void reset() {
        this.clear();
        this.attributes.clear();
        this.children.clear();
        // The tag name is kept so the element can be refilled under the same tag, except for an
        // item tag, which is emptied.
        if (this.tagName.equals("item")) {
            this.tagName = "";
        }

        this.value = "";
        this.modified = false;
    }

    @Override
    public Object clone() {
        // Vector.clone is shallow, so the copy shares the child elements and the attributes and
        // children vectors with this element.
        return super.clone();
    }
}
