/*
 * The settings of one business message for MessageConfig: partners, process codes, timing,
 * request and response parts and credentials, kept by name. A public setter and the named
 * setting of the same value (setTransactionIdValue and TransactionId, setIncludePrologue and
 * IncludePrologueAndDTD, setApplyBase64 and ApplyBase64Encoding) share one entry. reset empties
 * them all.
 */
package BririTra;

import java.util.HashMap;

public class MessageSettings {

  /**
   * Holds every setting under its name, a String for text settings, a Boolean for flags and an
   * Integer for the timeout. A set method and a configure method for the same name write the same
   * entry, so whichever runs last wins.
   */
  private final HashMap<String, Object> values = new HashMap<>();

  /** The trace object is not read here. */
  public MessageSettings(Object trace) {
  }

  /**
   * Empties the one map, named settings and the CRLF flag included. Afterward every text getter
   * returns the empty string and every flag reads false.
   */
  public void reset() {
    values.clear();
  }

  /**
   * A missing entry and a stored null both read as the empty string, so the text getters never
   * return null. The cast relies on each name read here being written only by String setters.
   */
  private String text(String name) {
    Object value = values.get(name);
    return value == null ? "" : (String) value;
  }

  /**
   * Only a stored Boolean.TRUE reads true. A missing entry or a null reads false, so each flag is
   * false until it is set.
   */
  private boolean flag(String name) {
    return Boolean.TRUE.equals(values.get(name));
  }

  public void setContentId(String value) {
    values.put("ContentId", value);
  }

  public void setDigestSource(String value) {
    values.put("DigestSource", value);
  }

  public void setEncodedText(String value) {
    values.put("EncodedText", value);
  }

  public void setPartnerFrom(String value) {
    values.put("PartnerFrom", value);
  }

  public void setPartnerTo(String value) {
    values.put("PartnerTo", value);
  }

  /**
   * Same entry as configureTransactionCode; getTransactionCode returns whichever of the two was
   * written last.
   */
  public void setTransactionCode(String value) {
    values.put("TransactionCode", value);
  }

  /**
   * Shares the GlobalProcessCode entry with configureGlobalProcessCode. The partner classification
   * and time settings below share their entries with their configure methods the same way.
   */
  public void setGlobalProcessCode(String value) {
    values.put("GlobalProcessCode", value);
  }

  public void setFromPartnerClassificationCode(String value) {
    values.put("FromPartnerClassificationCode", value);
  }

  public void setTimeToAcknowledgeAcceptance(String value) {
    values.put("TimeToAcknowledgeAcceptance", value);
  }

  public void setTimeToAcknowledgeReceipt(String value) {
    values.put("TimeToAcknowledgeReceipt", value);
  }

  public void setTimeToPerform(String value) {
    values.put("TimeToPerform", value);
  }

  public void setFreeFormText(String value) {
    values.put("FreeFormText", value);
  }

  /**
   * Kept as text; getRequestBody converts it to bytes only when it is read.
   */
  public void setRequestBodyText(String value) {
    values.put("RequestBodyText", value);
  }

  /**
   * Read back unchanged by getRequestHeaders.
   */
  public void setRequestHeaders(String value) {
    values.put("RequestHeaders", value);
  }

  public void setPrologueText(String value) {
    values.put("PrologueText", value);
  }

  /**
   * Read back by getAuthScheme.
   */
  public void setAuthScheme(String value) {
    values.put("AuthScheme", value);
  }

  public void setAuthUser(String value) {
    values.put("AuthUser", value);
  }

  public void setPassword(String value) {
    values.put("Password", value);
  }

  public void setUserName(String value) {
    values.put("UserName", value);
  }

  public void setPasswordDigest(String value) {
    values.put("PasswordDigest", value);
  }

  public void setUserAlias(String value) {
    values.put("UserAlias", value);
  }

  public void setRequestLabel(String value) {
    values.put("RequestLabel", value);
  }

  public void setRequestTag(String value) {
    values.put("RequestTag", value);
  }

  public void setRequestUrl(String value) {
    values.put("RequestUrl", value);
  }

  public void setRequestMethod(String value) {
    values.put("RequestMethod", value);
  }

  public void setRequestPath(String value) {
    values.put("RequestPath", value);
  }

  public void setRequestQuery(String value) {
    values.put("RequestQuery", value);
  }

  public void setRequestHeaderName(String value) {
    values.put("RequestHeaderName", value);
  }

  public void setRequestHeaderValue(String value) {
    values.put("RequestHeaderValue", value);
  }

  public void setResponseCode(String value) {
    values.put("ResponseCode", value);
  }

  public void setResponseText(String value) {
    values.put("ResponseText", value);
  }

  public void setResponseHeaders(String value) {
    values.put("ResponseHeaders", value);
  }

  /**
   * Stored under the name MessageBody, not under a ResponseBody name.
   */
  public void setResponseBody(String value) {
    values.put("MessageBody", value);
  }

  public void setResponseFooter(String value) {
    values.put("ResponseFooter", value);
  }

  /**
   * Same entry as configureAllowDifferentContentType, read by isAllowDifferentContentType.
   * RequireEncryption and RequireSignature below pair up the same way.
   */
  public void setAllowDifferentContentType(boolean value) {
    values.put("AllowDifferentContentType", value);
  }

  public void setRequireEncryption(boolean value) {
    values.put("RequireEncryption", value);
  }

  public void setRequireSignature(boolean value) {
    values.put("RequireSignature", value);
  }

  /**
   * Writes the TransactionId entry that getTransactionId reads. For example,
   * setTransactionIdValue("T1") followed by configureTransactionId("T2") leaves getTransactionId()
   * returning T2.
   */
  public void setTransactionIdValue(String value) {
    values.put("TransactionId", value);
  }

  /**
   * Writes IncludePrologue, the entry that isIncludePrologueAndDTD reads and
   * configureIncludePrologueAndDTD overwrites.
   */
  public void setIncludePrologue(boolean value) {
    values.put("IncludePrologue", value);
  }

  /**
   * Writes ApplyBase64, the entry that isApplyBase64Encoding reads and
   * configureApplyBase64Encoding overwrites.
   */
  public void setApplyBase64(boolean value) {
    values.put("ApplyBase64", value);
  }

  /**
   * Boxed and stored as an Integer.
   */
  public void setTimeout(int value) {
    values.put("Timeout", value);
  }

  // Named settings: configureX stores what setX stores, isX and getX read it back.

  public boolean isContentIdWithBrackets() {
    // Only configureContentIdWithBrackets writes this entry. setContentId stores the id under
    // another name and leaves this flag as it was.
    return flag("ContentIdWithBrackets");
  }

  /**
   * Storing false puts Boolean.FALSE in the map, which reads the same as never setting the flag.
   */
  public void configureContentIdWithBrackets(boolean value) {
    values.put("ContentIdWithBrackets", value);
  }

  public boolean isIncludePrologueAndDTD() {
    return flag("IncludePrologue");
  }

  public void configureIncludePrologueAndDTD(boolean value) {
    values.put("IncludePrologue", value);
  }

  public boolean isApplyBase64Encoding() {
    return flag("ApplyBase64");
  }

  public void configureApplyBase64Encoding(boolean value) {
    values.put("ApplyBase64", value);
  }

  public boolean isAllowDifferentContentType() {
    return flag("AllowDifferentContentType");
  }

  public void configureAllowDifferentContentType(boolean value) {
    values.put("AllowDifferentContentType", value);
  }

  public boolean isRequireEncryption() {
    return flag("RequireEncryption");
  }

  public void configureRequireEncryption(boolean value) {
    values.put("RequireEncryption", value);
  }

  public boolean isRequireSignature() {
    return flag("RequireSignature");
  }

  public void configureRequireSignature(boolean value) {
    values.put("RequireSignature", value);
  }

  public String getFreeFormTextAttribute() {
    return text("FreeFormTextAttribute");
  }

  public void configureFreeFormTextAttribute(String value) {
    values.put("FreeFormTextAttribute", value);
  }

  public String getGlobalProcessCode() {
    return text("GlobalProcessCode");
  }

  public void configureGlobalProcessCode(String value) {
    values.put("GlobalProcessCode", value);
  }

  public String getFromPartnerClassificationCode() {
    return text("FromPartnerClassificationCode");
  }

  public void configureFromPartnerClassificationCode(String value) {
    values.put("FromPartnerClassificationCode", value);
  }

  public String getToPartnerClassificationCode() {
    // This entry has no set method; only configureToPartnerClassificationCode writes it, unlike
    // the From code.
    return text("ToPartnerClassificationCode");
  }

  public void configureToPartnerClassificationCode(String value) {
    values.put("ToPartnerClassificationCode", value);
  }

  public String getTimeToAcknowledgeAcceptance() {
    return text("TimeToAcknowledgeAcceptance");
  }

  public void configureTimeToAcknowledgeAcceptance(String value) {
    values.put("TimeToAcknowledgeAcceptance", value);
  }

  public String getTimeToAcknowledgeReceipt() {
    return text("TimeToAcknowledgeReceipt");
  }

  public void configureTimeToAcknowledgeReceipt(String value) {
    values.put("TimeToAcknowledgeReceipt", value);
  }

  public String getTimeToPerform() {
    return text("TimeToPerform");
  }

  public void configureTimeToPerform(String value) {
    values.put("TimeToPerform", value);
  }

  public String getTransactionCode() {
    return text("TransactionCode");
  }

  public void configureTransactionCode(String value) {
    values.put("TransactionCode", value);
  }

  public String getTransactionId() {
    return text("TransactionId");
  }

  /**
   * Same entry as setTransactionIdValue.
   */
  public void configureTransactionId(String value) {
    values.put("TransactionId", value);
  }

  public String getAuthScheme() {
    return text("AuthScheme");
  }

  public String getRequestHeaders() {
    return text("RequestHeaders");
  }

  public byte[] getRequestBody() {
    // Reads RequestBodyText, so an unset body reaches toBytes as the empty string rather than
    // null.
    return SettingsReader.toBytes(text("RequestBodyText"));
  }

  /** The digest as its source gave it. */
  public byte[] getMessageDigest() {
    // Reads the DigestSource entry written by setDigestSource and converts it the same way as the
    // request body.
    return SettingsReader.toBytes(text("DigestSource"));
  }

  /** Query: whether a CRLF goes before the message; set: store it. */
  public String handlePrependMessageWithCRLF(SettingRequest request) {
    // A query answers "true" or "false" by string concatenation, and "false" when the flag was
    // never set.
    if (request.isQuery())
      return "" + flag("PrependMessageWithCRLF");
    // A set stores the request's boolean and answers with the empty string.
    values.put("PrependMessageWithCRLF", request.getBooleanValue());
    return "";
  }
}
