/*
 * Visits WebDAV request and response objects; DavXmlWriter writes them as XML.
 */
package BririTra;

/**
 * R is what each visit returns and A is an extra argument the caller passes into every visit. A
 * visitor that needs no result or argument can use Void for either. Each method handles one kind
 * of object, so adding a visit here means adding it to every implementing visitor.
 */
public interface DavVisitor<R, A> {

  R visitPropertyElement(PropertyElementList list, A argument);

  R visitPropertyTextValue(PropertyTextList list, A argument);

  R visitPropertyName(PropertyName name, A argument);

  R visitMultiStatus(MultiStatus status, A argument);

  R visitResponse(DavResponse response, A argument);

  R visitPropFind(PropFind propFind, A argument);

  R visitStatusLine(DavStatus status, A argument);

  <T> R visitTypedProperty(TypedProperty<T> property, A argument);

  R visitSearchRequest(SearchRequest request, A argument);

  R visitElement(DavElement element, A argument);

  R visitUnsupported(OpaqueElement element, A argument);

  R visitHrefList(HrefProperty property, A argument);
}
