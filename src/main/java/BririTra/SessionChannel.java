/*
 * SSH session channel (RFC 4254 section 6): its pseudo-terminal settings, the command to run, the
 * output gathered so far and the state of the current request. The connection that opens it is
 * its owner and pumps its messages; subclasses decide what runs and how data is handled.
 */
package BririTra;

import java.io.IOException;

public abstract class SessionChannel extends SshChannel {

  public static byte[] EMPTY_BYTES = new byte[0];

  private boolean ptyRequested = false;
  private String terminalType = "vt100";
  private int terminalColumns = 80;
  private int terminalRows = 24;
  private boolean localEcho = false;
  private byte[] terminalModes = EMPTY_BYTES;
  private String command = "";
  private String outputText = "";
  private boolean promptSeen = false;

  protected int state = 0;
  protected boolean eventMode = false;
  protected String requestId = null;
  protected TransportException lastError = null;
  protected SshConnection owner = null;

  public SessionChannel(String name) {
    super(name);
  }

  public boolean isPtyRequested() {
    return ptyRequested;
  }

  public void setPtyRequested(boolean ptyRequested) {
    this.ptyRequested = ptyRequested;
  }

  public String getTerminalType() {
    return terminalType;
  }

  public void setTerminalType(String terminalType) {
    this.terminalType = terminalType;
  }

  public int getTerminalColumns() {
    return terminalColumns;
  }

  public void setTerminalColumns(int terminalColumns) {
    this.terminalColumns = terminalColumns;
  }

  public int getTerminalRows() {
    return terminalRows;
  }

  public void setTerminalRows(int terminalRows) {
    this.terminalRows = terminalRows;
  }

  public void setLocalEcho(boolean localEcho) {
    this.localEcho = localEcho;
  }

  /** Terminal mode flags beside the encoded modes: bit 1 is echo. */
  public int getTerminalFlags() {
    return localEcho ? 1 : 0;
  }

  public byte[] getTerminalModes() {
    return terminalModes;
  }

  /** Encoded terminal modes (RFC 4254 section 8): opcode byte, uint32 value, ..., 0. */
  public void setTerminalModes(byte[] terminalModes) {
    this.terminalModes = terminalModes;
  }

  public String getCommand() {
    return command;
  }

  /** A new command has yet to see the prompt after it. */
  public void setCommand(String command) {
    this.command = command;
    this.promptSeen = false;
  }

  public String getOutputText() {
    return outputText;
  }

  public void setOutputText(String outputText) {
    this.outputText = outputText;
  }

  public boolean isPromptSeen() {
    return promptSeen;
  }

  public void setPromptSeen(boolean promptSeen) {
    this.promptSeen = promptSeen;
  }

  public String getLineEnding() {
    return "\n";
  }

  /** Clears the request state and the gathered output. */
  public void reset() {
    state = 0;
    requestId = null;
    lastError = null;
    promptSeen = false;
    outputText = "";
  }

  /** Takes over the terminal settings and the command of another session channel. */
  public void copyFrom(ChannelConfig source) {
    SessionChannel other = (SessionChannel)source;
    ptyRequested = other.ptyRequested;
    terminalType = other.terminalType;
    terminalColumns = other.terminalColumns;
    terminalRows = other.terminalRows;
    localEcho = other.localEcho;
    terminalModes = other.terminalModes;
    command = other.command;
  }

  /** Opens the channel on the connection, which becomes its owner; the shell request follows. */
  public void openShell(SshConnection connection) {
    owner = connection;
    connection.openChannel(this);
  }

  /** Sends data to the remote side's standard input. */
  public void send(byte[] data, int offset, int length) {
    try {
      channel.getInvertedIn().write(data, offset, length);
      channel.getInvertedIn().flush();
    } catch (IOException e) {
      throw new TransportException(e);
    }
  }

  public void write(byte[] data) {
    send(data, 0, data.length);
  }

  /** Standard output from the remote side is added to the output text. */
  public void handleInput(byte[] data) {
    outputText += TextBytes.toText(data);
  }

  /** Standard error from the remote side. */
  public abstract void handleOutput(byte[] data);

  /** An SSH_MSG_CHANNEL_DATA payload after the channel number: the data as a byte string. */
  public abstract void onChannelData(CodedBuffer buffer);

  /** An SSH_MSG_CHANNEL_EXTENDED_DATA payload after the channel number: type, then data. */
  public abstract void onExtendedData(CodedBuffer buffer);

  public abstract void execute();
}
