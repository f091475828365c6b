/*
 * The text of a tag attribute, evaluated when the tag runs: each [item.attr] reference becomes the
 * value of attribute attr of the context's element item, or empty when either is missing.
 */
package BririTra;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttributeValue {

  private static final Pattern REFERENCE = Pattern.compile("\\[([^\\[\\].]+)\\.([^\\[\\]]+)\\]");

  private final String text;

  public AttributeValue(String text, OperationConfig tag) {
    this.text = text;
  }

  public String evaluate(ExecutionContext ctx) {
    Matcher m = REFERENCE.matcher(text);
    StringBuffer out = new StringBuffer();
    while (m.find()) {
      Element element = ctx.getElement(m.group(1));
      String value = element == null ? null : element.getAttribute(m.group(2));
      m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value));
    }
    return m.appendTail(out).toString();
  }
}
