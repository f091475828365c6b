/*
 * Connection settings object that also acts as a log sink. It passes text, events, fields,
 * details, counts and records to a callback LogSink, and status and payload to a PayloadSink,
 * which may be the same object. Status text is written to a file through FileLogger when the log
 * options allow it. Settings are read and written by name through handleSetting, while keys and
 * the log level are handled by a LogWriter.
 */
package BririTra;

import java.util.Vector;

public class ConnectorLogger extends FipsSettings implements LogConfigurable, LogSink
{
  public String sourceName = "";
  public String batchId = "";
  public String recordId = "";
  public String loggerName = "";
  public String dateStamp = "";
  public String tagName = "";
  public String groupName = "";
  public String hostName = "";
  public String instanceName = "";
  private String recordPrefix = "";
  public String transactionId = "";
  private Vector pendingRecords = new Vector();
  private byte[] signatureKey;
  public byte[] payloadKey;
  public String logDirectory = "";
  private boolean prefixEnabled;
  private boolean filenameEnabled;
  public String archiveName = "";
  protected FileLogger fileLogger = null;
  private byte[] lastPayload;
  private String clientId;
  private String sessionId;
  private String userId;
  private EntryBuilder entryBuilder;
  private String threadName;
  protected String logPrefix;
  protected byte[] bufferBytes;
  private PayloadSink payloadSink;
  private LogSink sink;
  private LogWriter writer;
  private String timeFormat;
  private String timeQualifier;
  private boolean contentTypeInPayload;
  private boolean requireEncryption;
  private boolean requireSignature;
  private boolean textLogged;
  private boolean payloadLogged;
  /**
   * These option words are matched as substrings of logOptions.
   */
  private static String OPTION_ALL = "all";
  private static String OPTION_STATUS = "status";
  private static String OPTION_ERRORS = "errors";
  private static String OPTION_REQUEST = "request";
  private static String OPTION_PAYLOAD = "payload";
  private static String OPTION_RECEIPT = "receipt";
  private String logOptions = "status,errors";

  /**
   * The callback is checked against each interface on its own. An object that is neither leaves
   * both null, and forwarding then does nothing.
   */
  public ConnectorLogger(Object callback, Object properties)
  {
    super(properties);
    this.prefixEnabled = true;
    this.filenameEnabled = true;
    this.lastPayload = ConnectorLogger.EMPTY_BYTES;
    this.clientId = "";
    this.sessionId = "";
    this.userId = "";
    this.entryBuilder = new EntryBuilder();
    this.threadName = "";
    this.logPrefix = "";
    this.bufferBytes = ConnectorLogger.EMPTY_BYTES;
    this.payloadSink = null;
    this.sink = null;
    this.writer = null;
    this.timeFormat = "yyyyMMddHHmmss";
    this.timeQualifier = "";
    this.contentTypeInPayload = false;
    this.requireEncryption = false;
    this.requireSignature = false;
    this.textLogged = false;
    this.payloadLogged = false;
    this.signatureKey = ConnectorLogger.EMPTY_BYTES;
    this.payloadKey = ConnectorLogger.EMPTY_BYTES;
    if (callback instanceof PayloadSink)
      this.payloadSink = (PayloadSink)callback;
    if (callback instanceof LogSink)
      this.sink = (LogSink)callback;
    // Both helpers receive this logger when they are built.
    this.fileLogger = new FileLogger(this);
    this.writer = new LogWriter(this, properties);
  }

  public String getLogOptions()
  {
    return this.logOptions;
  }

  public void setLogOptions(String options)
  {
    this.logOptions = options;
  }

  /**
   * Substring test: with "status,errors", "status" is logged and "payload" is not; "all" anywhere
   * enables every option.
   */
  protected boolean isLogged(String option)
  {
    return this.logOptions.indexOf(ConnectorLogger.OPTION_ALL) != -1 || this.logOptions.indexOf(option) != -1;
  }

  public void logMessage(String value) throws TransportException
  {
    this.fileLogger.log(value);
  }

  public void setGroupName(String groupName) throws TransportException
  {
    this.groupName = groupName;
  }

  public void setLoggerName(String loggerName)
  {
    this.loggerName = loggerName;
  }

  public boolean isRequireEncryption()
  {
    return this.requireEncryption;
  }

  public void setRequireEncryption(boolean requireEncryption)
  {
    this.requireEncryption = requireEncryption;
  }

  public boolean isRequireSignature()
  {
    return this.requireSignature;
  }

  public void setRequireSignature(boolean requireSignature)
  {
    this.requireSignature = requireSignature;
  }

  /**
   * Keys are passed to the writer and not stored in this object's key fields.
   */
  public void setSignatureKey(byte[] key)
  {
    this.writer.setSignatureKey(key);
  }

  public void setEncryptionKey(byte[] key)
  {
    this.writer.setEncryptionKey(key);
  }

  public void setLogPrefix(String logPrefix)
  {
    this.prefixEnabled = true;
    this.logPrefix = logPrefix;
  }

  public void setInstanceName(String instanceName)
  {
    this.instanceName = instanceName;
  }

  public void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }

  public String getLogFilename()
  {
    return this.fileLogger.getFilename();
  }

  public void setLogFilename(String logFilename)
  {
    this.fileLogger.setFilename(logFilename);
  }

  @Override
  public int getLogLevel()
  {
    return this.writer.getLevel();
  }

  @Override
  public void setLogLevel(int level)
  {
    this.writer.setLevel(level);
  }

  /**
   * Only TransactionId is handled, ignoring case; false lets the caller deal with any other name.
   */
  @Override
  public boolean appendProperty(StringBuffer buffer, String name)
  {
    if (name.equalsIgnoreCase("TransactionId"))
    {
      buffer.append(this.transactionId);
      return true;
    }
    return false;
  }

  /**
   * Each branch returns the current value for a read and stores the value for a write. A write
   * returns "", and unknown names go to the superclass.
   */
  @Override
  protected String handleSetting(SettingRequest entry) throws TransportException
  {
    if (entry.isNamed("TimeCFormat"))
    {
      if (entry.isQuery())
        return this.timeFormat;
      this.timeFormat = entry.getStringValue();
    }
    else if (entry.isNamed("TimeCQualifier"))
    {
      if (entry.isQuery())
        return this.timeQualifier;
      this.timeQualifier = entry.getStringValue();
    }
    else if (entry.isNamed("LogFilename"))
    {
      if (entry.isQuery())
        return this.getLogFilename();
      this.setLogFilename(entry.getStringValue());
    }
    else if (entry.isNamed("ContentTypeInPayload"))
    {
      if (entry.isQuery())
        return "" + this.contentTypeInPayload;
      this.contentTypeInPayload = entry.getBooleanValue();
    }
    else if (entry.isNamed("VerifyHeaders"))
    {
      if (entry.isQuery())
        return "" + this.writer.isVerifyHeaders();
      this.writer.setVerifyHeaders(entry.getBooleanValue());
    }
    else if (entry.isNamed("ValidatePGPParams"))
    {
      if (entry.isQuery())
        return "" + this.writer.isValidatePgpParams();
      this.writer.setValidatePgpParams(entry.getBooleanValue());
    }
    else if (entry.isNamed("LogLevel"))
    {
      if (entry.isQuery())
        return "" + this.getLogLevel();
      this.setLogLevel(entry.getIntValue());
    }
    else if (entry.isNamed("RequireEncryption"))
    {
      if (entry.isQuery())
        return "" + this.isRequireEncryption();
      this.setRequireEncryption(entry.getBooleanValue());
    }
    else if (entry.isNamed("LogOptions"))
    {
      if (entry.isQuery())
        return this.getLogOptions();
      // Lowercased so that mixed-case input such as "Status,Errors" matches the lowercase option
      // words.
      this.setLogOptions(entry.getStringValue().toLowerCase());
    }
    else
    {
      if (!entry.isNamed("RequireSignature"))
        return super.handleSetting(entry);
      if (entry.isQuery())
        return "" + this.isRequireSignature();
      this.setRequireSignature(entry.getBooleanValue());
    }
    return "";
  }

  @Override
  public void logText(String text)
  {
    if (this.sink != null)
      this.sink.logText(text);
    // The sink receives every text, but the file gets a line only when status or all is enabled,
    // with a line separator appended.
    if (this.isLogged(ConnectorLogger.OPTION_STATUS))
      this.fileLogger.log(".log", text + FipsSettings.LINE_SEPARATOR);
  }

  @Override
  public void logEvent(String step, String event, String type, String[] info)
  {
    if (this.sink != null)
      this.sink.logEvent(step, event, type, info);
  }

  @Override
  public void logField(String name, String value, String category)
  {
    if (this.sink != null)
      this.sink.logField(name, value, category);
    // Set even when there is no sink.
    this.textLogged = true;
  }

  @Override
  public void logDetail(String name, String type, String hash, String size)
  {
    if (this.sink != null)
      this.sink.logDetail(name, type, hash, size);
    this.payloadLogged = true;
  }

  @Override
  public void logCount(String name, String type, int count)
  {
    if (this.sink != null)
      this.sink.logCount(name, type, count);
  }

  @Override
  public void logRecord(long recordTime, int duration, int eventCount, boolean[] stages)
  {
    if (this.sink != null)
      this.sink.logRecord(recordTime, duration, eventCount, stages);
  }

  /**
   * Status and payload go only to the PayloadSink, never to the file.
   */
  @Override
  public void logStatus(int status, String message)
  {
    if (this.payloadSink != null)
      this.payloadSink.logStatus(status, message);
  }

  @Override
  public void logPayload(String separator, byte[] payload)
  {
    if (this.payloadSink != null)
      this.payloadSink.logPayload(separator, payload);
  }
}
