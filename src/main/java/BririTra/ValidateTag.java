/*
 * Implements a configuration tag that asserts that a required element or attribute exists and is
 * non-empty. The constructor turns the tag's attributes into AttributeValue references. execute
 * wraps the static validate call in the context's start, fail and end hooks. validate evaluates
 * the references at run time and throws a ConfigException with a configured or a built-in code and
 * message.
 */
package BririTra;

import java.util.Enumeration;

/**
 * Class validate required setting.
 */
public class ValidateTag implements Action
{
  /**
   * The tag answers to any of these names; resolveName picks the one used by the given
   * configuration.
   */
  static final TagNames DEFINITION = new TagNames(
    "validate",
    "rsb:validate",
    "api:validate",
    "arc:validate",
    "assert");

  private String name = null;
  protected AttributeValue itemRef = null;
  protected AttributeValue attrRef = null;
  protected AttributeValue codeRef = null;
  protected AttributeValue messageRef = null;

  protected OperationConfig tag;


  /**
   * Create ValidateTag instance and initialize it from configuration.
   * @param tag configuration of the tag.
   * @throws ConfigException An error occurs during initialization.
   */
  public ValidateTag(OperationConfig tag) throws ConfigException
  {
    this.tag = tag;
    this.name = DEFINITION.resolveName(this.tag);

    Enumeration en = this.tag.attributes.elements();
    while(en.hasMoreElements())
    {
      ConfigElement cfe = (ConfigElement)en.nextElement();
      String an = cfe.getName();
      String av = cfe.getValue();
      // Matching ignores case. "item" and "code" must match exactly, while "attr", "desc" and
      // "mes" are prefixes, so "attribute" or "message" also work. A repeated attribute overwrites
      // the earlier one.
      String lan = an.toLowerCase();
      if (lan.equals("item"))
      {
        this.itemRef = new AttributeValue(av, this.tag);
      }
      else if(lan.startsWith("attr"))
      {
        this.attrRef = new AttributeValue(av, this.tag);
      }
      else if(lan.equals("code"))
      {
        this.codeRef = new AttributeValue(av, this.tag);
      }
      else if(lan.startsWith("desc") || lan.startsWith("mes"))
      {
        this.messageRef = new AttributeValue(av, this.tag);
      }
      else
      {
        throw new ConfigException(
          getName(), "Unknown attribute " + lan + ".", this.tag);
      }
    }
    // At least one target must be given; code and message are optional.
    if (this.attrRef == null && this.itemRef == null)
    {
      throw new ConfigException(
        getName(), "Attribute 'item' or 'attr' must be specified for "+getName()+".", this.tag);
    }
  }

  /**
   * Execute the tag.
   * @throws ActionException An error occurs during execution of the tag.
   * @param ctx Context for runtime.
   */
  @Override
  public void execute(ExecutionContext ctx) throws ActionException
  {
    ctx.setPosition(this.tag.position);
    ctx.startAction(this);
    try
    {
      ValidateTag.validate(this, ctx);
    }
    catch(ActionException ex)
    {
      // failAction is called only for an ActionException, and endAction runs on every path.
      ctx.failAction(this, ex);
      throw ex;
    }
    finally
    {
      ctx.endAction(this);
    }
  }

  /**
   * Execute <code>validate</code> system tag.
   * @param validateTag reference to <code>validate</code> tag.
   * @param ctx execution context.
   * @throws ActionException The required setting is missing.
   */
  public static void validate(ValidateTag validateTag, ExecutionContext ctx) throws ActionException
  {
    boolean ok = true;
    String attrName = "";
    String item = "";
    Element targetElem = null;
    if(validateTag.itemRef != null)
    {
      item = validateTag.itemRef.evaluate(ctx);
      targetElem = ctx.getElement(item);
    }
    if(validateTag.attrRef != null)
    {
      attrName = validateTag.attrRef.evaluate(ctx);
      // Text before the first dot names the element and the rest names the attribute: "db.user"
      // checks attribute "user" of element "db", and "a.b.c" checks "b.c" of "a".
      int ix = attrName.indexOf('.');
      if (ix >= 0)
      {
        item = attrName.substring(0, ix);
        targetElem = ctx.getElement(item);
        attrName = attrName.substring(ix + 1);
      }
      else
      {
        // Without a dot, the attribute is read from the item element when item is set, else from
        // the current element.
        if (validateTag.itemRef == null) targetElem = ctx.getCurrentElement();
      }
    }
    if (ok && targetElem == null) ok = false;
    if (ok && !StringUtils.isEmpty(attrName))
    {
      // The element must hold the attribute, and the attribute's value must be non-empty.
      if (ok && targetElem.attributeCount(attrName) <= 0) ok = false;
      if (ok && StringUtils.isEmpty(targetElem.getAttribute(attrName))) ok = false;
    }

    if (!ok)
    {
      // By default the code is the tag name and the message names the attribute, or the item when
      // no attribute was checked, e.g. "The user setting is required.".
      String code = validateTag.getName();
      if(validateTag.codeRef != null) code = validateTag.codeRef.evaluate(ctx);
      String descr = "The ";
      if (StringUtils.isEmpty(attrName)) descr += item;
      else descr += attrName;
      descr += " setting is required.";
      if (validateTag.messageRef != null) descr = validateTag.messageRef.evaluate(ctx);
      throw new ConfigException(code, descr, validateTag.tag);
    }

  }

  /**
   * Return name of tag as <code>String</code>.
   * @return Name of tag
   */
  public String getName()
  {
    return this.name;
  }

}
