/*
 * Configures a message transport. Most public setters write straight into primarySettings.
 * handleSetting answers or applies named settings, which are spread over primarySettings,
 * secondarySettings, the transport credentials and a few local fields. resetMessage restores the
 * per-message defaults and runs once from the constructor. Events reach a MessageListener only
 * when the sink object implements it; otherwise every fire method does nothing.
 */
package BririTra;

import java.util.Vector;

public class MessageConfig extends FipsSettings {
  private int mode = 0;
  private int version = 1;
  private MessageListener listener = null;
  private Vector headers = new Vector();
  private Vector attachments = new Vector();
  /**
   * Read and written by most setters and named settings; resetMessage resets only this settings
   * object.
   */
  private MessageSettings primarySettings = null;
  /**
   * Used only by the ContentIdWithBrackets, AllowDifferentContentType, RequireEncryption and
   * RequireSignature named settings; resetMessage leaves it unchanged.
   */
  private MessageSettings secondarySettings = null;
  private OcspRequest signingCert = null;
  private OcspRequest encryptionCert = null;
  private OcspRequest decryptionCert = null;
  /**
   * Starts as true and changes only through the UseSignerCert named setting.
   */
  private boolean useSignerCert = true;
  /**
   * Path for the PostToFile setting; it is null until set, and again after each resetMessage.
   */
  private String postToFile = null;
  /**
   * A query answers True or False with capital letters, unlike the other boolean settings, which
   * answer in lower case.
   */
  private boolean includeHeaders = true;

  /**
   * sink goes to the parent and is also checked as a listener, while trace is given to both
   * settings objects.
   */
  public MessageConfig(Object sink, Object trace) {
    super(sink, trace);
    // Both settings objects must exist before resetMessage runs, because resetMessage resets
    // primarySettings.
    primarySettings = new MessageSettings(trace);
    secondarySettings = new MessageSettings(trace);

    // A TransportException from the first reset is caught and ignored, so it never makes
    // construction fail.
    try {
      // Reset message settings
      resetMessage(); 
    }
    catch (TransportException trEx) {
    }

    // The listener is set only after the reset, so any event fired during that reset is not
    // forwarded.
    if (sink instanceof MessageListener)
      listener = (MessageListener)sink;
  }

  // Public setter methods
  // ---------------------

  public void setContentId(String value) throws TransportException {
    primarySettings.setContentId(value);
  }

  public void setDigestSource(String value) throws TransportException {
    primarySettings.setDigestSource(value);
  }


  public void setEncodedText(String value) {
    // Unlike the other setters, this one stores the text only after EncodedTextDecoder has decoded
    // it.
    primarySettings.setEncodedText(EncodedTextDecoder.decode(value));
  }

  public void setPartnerFrom(String value) throws TransportException {
    primarySettings.setPartnerFrom(value);
  }

  public void setPartnerTo(String value) throws TransportException {
    primarySettings.setPartnerTo(value);
  }

  public void setTransactionCode(String value) throws TransportException {
    primarySettings.setTransactionCode(value);
  }

  public void setTransactionIdValue(String value) throws TransportException {
    primarySettings.setTransactionIdValue(value);
  }

  public void setGlobalProcessCode(String value) throws TransportException {
    primarySettings.setGlobalProcessCode(value);
  }

  public void setFromPartnerClassificationCode(String value) throws TransportException {
    primarySettings.setFromPartnerClassificationCode(value);
  }

  public void setIncludePrologue(boolean value) throws TransportException {
    primarySettings.setIncludePrologue(value);
  }

  public void setTimeToAcknowledgeAcceptance(String value) throws TransportException {
    primarySettings.setTimeToAcknowledgeAcceptance(value);
  }

  public void setTimeToAcknowledgeReceipt(String value) throws TransportException {
    primarySettings.setTimeToAcknowledgeReceipt(value);
  }

  public void setTimeToPerform(String value) throws TransportException {
    primarySettings.setTimeToPerform(value);
  }

  public void setFreeFormText(String value) throws TransportException {
    primarySettings.setFreeFormText(value);
  }

  public void setRequestBodyText(String value) throws TransportException {
    primarySettings.setRequestBodyText(value);
  }

  public void setRequestHeaders(String value) throws TransportException {
    primarySettings.setRequestHeaders(value);
  }

  public void setAllowDifferentContentType(boolean value) throws TransportException {
    primarySettings.setAllowDifferentContentType(value);
  }

  public void setPrologueText(String value) throws TransportException {
    primarySettings.setPrologueText(value);
  }

  /**
   * The AuthScheme named setting writes through this method too.
   */
  public void setAuthScheme(String value) throws TransportException {
    primarySettings.setAuthScheme(value);
  }

  public void setAuthUser(String value) throws TransportException {
    primarySettings.setAuthUser(value);
  }

  public void setApplyBase64(boolean value) throws TransportException {
    primarySettings.setApplyBase64(value);
  }

  /**
   * Writes the password into primarySettings, whereas the Password named setting uses the
   * transport-level password.
   */
  public void setPassword(String value) throws TransportException {
    primarySettings.setPassword(value);
  }

  public void setUserName(String value) throws TransportException {
    primarySettings.setUserName(value);
  }

  public void setPasswordDigest(String value) throws TransportException {
    primarySettings.setPasswordDigest(value);
  }

  public void setUserAlias(String value) throws TransportException {
    primarySettings.setUserAlias(value);
  }

  public void setRequireEncryption(boolean value) throws TransportException {
    primarySettings.setRequireEncryption(value);
  }
  
  public void setRequestLabel(String value) throws TransportException {
    primarySettings.setRequestLabel(value);
  }

  public void setRequestTag(String value) throws TransportException {
    primarySettings.setRequestTag(value);
  }

  public void setRequestUrl(String value) throws TransportException {
    primarySettings.setRequestUrl(value);
  }

  public void setRequestMethod(String value) throws TransportException {
    primarySettings.setRequestMethod(value);
  }

  public void setRequestPath(String value) throws TransportException {
    primarySettings.setRequestPath(value);
  }

  public void setRequestQuery(String value) throws TransportException {
    primarySettings.setRequestQuery(value);
  }

  /**
   * Writes primarySettings directly, whereas resetMessage sets the default timeout through the
   * parent.
   */
  public void setTimeout(int value) throws TransportException {
    primarySettings.setTimeout(value);
  }

  public void setRequestHeaderName(String value) throws TransportException {
    primarySettings.setRequestHeaderName(value);
  }

  public void setRequestHeaderValue(String value) throws TransportException {
    primarySettings.setRequestHeaderValue(value);
  }
  
  public void setResponseCode(String value) throws TransportException {
    primarySettings.setResponseCode(value);
  }

  public void setResponseText(String value) throws TransportException {
    primarySettings.setResponseText(value);
  }

  public void setRequireSignature(boolean value) throws TransportException {
    primarySettings.setRequireSignature(value);
  }

  public void setResponseHeaders(String value) throws TransportException {
    primarySettings.setResponseHeaders(value);
  }

  public void setResponseBody(String value) throws TransportException {
    primarySettings.setResponseBody(value);
  }

  public void setResponseFooter(String value) throws TransportException {
    primarySettings.setResponseFooter(value);
  }

  // Protected Overridden methods
  // ----------------------------

  @Override
  protected String handleSetting(SettingRequest settingRequest) throws TransportException {
  
    // MessageDigest and HTTPStatusLine are query-only. A set request for either matches no later
    // branch and goes to the parent handler. The digest bytes are turned into text by
    // StringUtils.bytesToString, and the status line comes from getHttpStatusLine.
    if (settingRequest.isNamed("MessageDigest") && settingRequest.isQuery())
      return StringUtils.bytesToString(primarySettings.getMessageDigest());

    // Both the query and the set for this name are left to primarySettings, and its answer is
    // returned as given.
    if (settingRequest.isNamed("PrependMessageWithCRLF"))
      return primarySettings.handlePrependMessageWithCRLF(settingRequest);

    if (settingRequest.isNamed("HTTPStatusLine") && settingRequest.isQuery())
      return getHttpStatusLine(); 

    // The brackets choice is applied to both settings objects so they agree; a query reads
    // primarySettings.
    if (settingRequest.isNamed("ContentIdWithBrackets")) {
      if (settingRequest.isQuery())
        return "" + primarySettings.isContentIdWithBrackets();

      primarySettings.configureContentIdWithBrackets(settingRequest.getBooleanValue());
      secondarySettings.configureContentIdWithBrackets(settingRequest.getBooleanValue());
    }
    else if (settingRequest.isNamed("IncludePrologueAndDTD")) {
      if (settingRequest.isQuery())
        return "" + primarySettings.isIncludePrologueAndDTD();

      // Writes only primarySettings, through its configure method rather than setIncludePrologue.
      primarySettings.configureIncludePrologueAndDTD(settingRequest.getBooleanValue());
    }
    else if (settingRequest.isNamed("FreeFormTextAttribute")) {
      if (settingRequest.isQuery())
        return "" + primarySettings.getFreeFormTextAttribute();

      primarySettings.configureFreeFormTextAttribute(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("RequestHeaders")) {
      // RequestHeaders and RequestBody are only answered here; a set request for either changes
      // nothing and gets an empty string.
      if (settingRequest.isQuery())
        return primarySettings.getRequestHeaders();
    }
    else if (settingRequest.isNamed("RequestBody")) {
      if (settingRequest.isQuery())
        return StringUtils.bytesToString(primarySettings.getRequestBody());
    }
    else if (settingRequest.isNamed("AuthScheme")) {
      if (settingRequest.isQuery())
        return primarySettings.getAuthScheme();

      // Uses the parsed scheme value, which this class's setAuthScheme stores in primarySettings.
      setAuthScheme(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("Password")) {
      // Password and User use the transport-level credential accessors rather than
      // primarySettings.
      if (settingRequest.isQuery())
        return getTransportPassword(); 

      setTransportPassword(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("User")) {
      if (settingRequest.isQuery())
        return getTransportUser();

      setTransportUser(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("ApplyBase64Encoding")) {
      if (settingRequest.isQuery())
        return "" + primarySettings.isApplyBase64Encoding();

      // Goes through configureApplyBase64Encoding, which is separate from the public
      // setApplyBase64.
      primarySettings.configureApplyBase64Encoding(settingRequest.getBooleanValue());
    }
    else if (settingRequest.isNamed("GlobalProcessCode")) {
      // This and the partner, timing and transaction settings after it share one shape: a query
      // returns the string held in primarySettings, and a set stores the string value there.
      if (settingRequest.isQuery())
        return primarySettings.getGlobalProcessCode();
      
      primarySettings.configureGlobalProcessCode(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("FromPartnerClassificationCode")) {
      if (settingRequest.isQuery())
        return primarySettings.getFromPartnerClassificationCode();
      
      primarySettings.configureFromPartnerClassificationCode(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("ToPartnerClassificationCode")) {
      if (settingRequest.isQuery())
        return primarySettings.getToPartnerClassificationCode();
      
      primarySettings.configureToPartnerClassificationCode(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("TimeToAcknowledgeAcceptance")) {
      if (settingRequest.isQuery())
        return primarySettings.getTimeToAcknowledgeAcceptance();
      
      primarySettings.configureTimeToAcknowledgeAcceptance(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("TimeToAcknowledgeReceipt")) {
      if (settingRequest.isQuery())
        return primarySettings.getTimeToAcknowledgeReceipt();
      
      primarySettings.configureTimeToAcknowledgeReceipt(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("TimeToPerform")) {
      if (settingRequest.isQuery())
        return primarySettings.getTimeToPerform();
      
      primarySettings.configureTimeToPerform(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("TransactionCode")) {
      if (settingRequest.isQuery())
        return primarySettings.getTransactionCode();
      
      primarySettings.configureTransactionCode(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("TransactionId")) {
      if (settingRequest.isQuery())
        return primarySettings.getTransactionId();
      
      primarySettings.configureTransactionId(settingRequest.getStringValue());
    }
    else if (settingRequest.isNamed("AllowDifferentContentType")) {
      // These three settings use secondarySettings here, while the public setters with matching
      // names write primarySettings.
      if (settingRequest.isQuery())
        return "" + secondarySettings.isAllowDifferentContentType();
      
      secondarySettings.configureAllowDifferentContentType(settingRequest.getBooleanValue());
    }
    else if (settingRequest.isNamed("UseSignerCert")) {
      // Answered as lower-case true or false.
      if (settingRequest.isQuery())
        return "" + useSignerCert;
      
      useSignerCert = settingRequest.getBooleanValue();
    }
    else if (settingRequest.isNamed("RequireEncryption")) {
	  	if (settingRequest.isQuery()) 
		  return "" + secondarySettings.isRequireEncryption();

      secondarySettings.configureRequireEncryption(settingRequest.getBooleanValue());
  	}
    else if (settingRequest.isNamed("RequireSignature")) {
      if (settingRequest.isQuery()) 
        return "" + secondarySettings.isRequireSignature();

      secondarySettings.configureRequireSignature(settingRequest.getBooleanValue());
    }
    else if (settingRequest.isNamed("PostToFile")) {
      // A query answers null when no path has been set.
      if (settingRequest.isQuery()) 
        return postToFile;

      postToFile = settingRequest.getStringValue();
    }
    else if (settingRequest.isNamed("IncludeHeaders")) {
      if (settingRequest.isQuery()) 
        return includeHeaders ? "True" : "False";

      includeHeaders = settingRequest.getBooleanValue();
    }
    else
      return super.handleSetting(settingRequest);

    // Every set request handled above ends here with an empty answer.
    return "";
  }

  // Public Overridden methods
  // -------------------------

  @Override
  public void resetMessage() throws TransportException {
    // Resets only primarySettings and the two local message fields, then sets a default timeout of
    // 60 through the parent.
    primarySettings.reset();
    postToFile = null;
    includeHeaders = true;
    
    // Set defaults
    setDefaultTimeout(60);
  }

  // Event handlers
  // --------------

  @Override
  public void fireError(int code, String text) {
    // Each fire method forwards only when a listener was found at construction.
    if (listener != null)
      listener.onError(code, text);
  }

  @Override
  public void fireStatus(int code, String text) {
    if (listener != null)
      listener.onStatus(code, text);
  }

  @Override
  public void fireConfirm(String text, boolean[] accept) {
    // The accept array is passed by reference, so anything the listener writes into it is seen by
    // the caller in that same array.
    if (listener != null)
      listener.onConfirm(text, accept);
  }

  @Override
  public void fireNotification(String errType, String trans, String errDomain, String issuerIdentifier,
    String errText, boolean flag) {
    
    if (listener != null)
      listener.onNotification(errType, trans, errDomain, issuerIdentifier, errText, flag);
  }

  @Override
  public void fireTransfer(int direction, long size, int length, byte[] data) {
    if (listener != null)
      listener.onTransfer(direction, size, length, data);
  }

  @Override
  public void fireErrorText(String textError) {
    if (listener != null)
      listener.onErrorText(textError);
  }

  @Override
  public void fireMessageReceived(byte[] templateBody, String type, String subtype, String xEvent, boolean[] accept) {
    if (listener != null)
      listener.onMessageReceived(templateBody, type, subtype, xEvent, accept);
  }

  @Override
  public void fireLog(int level, String text) {
    if (listener != null)
      listener.onLog(level, text);
  }
}
