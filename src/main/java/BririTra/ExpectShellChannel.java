/*
 * SSH session channel that opens an interactive shell, with a pseudo-terminal when one is
 * requested, and drives it expect-style. Shell output is accumulated and checked after each chunk
 * against two expect/response pairs and a prompt. The first match is answered, or the prompt is
 * flagged as seen. openShell waits for the first prompt; readResponse then runs a state machine
 * that sends the command and waits for the prompt again. In blocking mode it loops to completion;
 * in event mode it advances one pass per execute call and reports through the owner's callbacks.
 */
package BririTra;

import java.util.function.UnaryOperator;

class ExpectShellChannel extends SessionChannel {
   /**
    * Every pattern defaults to EMPTY_BYTES, which matchesIgnoringTrailingSpace treats as never
    * matching, so pairs that are not set stay inert.
    */
   private byte[] firstExpect = EMPTY_BYTES;
   private byte[] firstResponse = EMPTY_BYTES;
   private byte[] secondExpect = EMPTY_BYTES;
   private byte[] secondResponse = EMPTY_BYTES;
   private byte[] promptBytes = EMPTY_BYTES;
   private String promptText = "";
   /**
    * Bytes received since the last compaction, searched for the expect and prompt patterns.
    */
   private ByteArrayBuilder received = new ByteArrayBuilder();
   private UnaryOperator<byte[]> filter = null;

   public ExpectShellChannel(String name) {
      super(name);
   }

   public void setFirstExpect(byte[] firstExpect) {
      this.firstExpect = firstExpect;
   }

   public void setFirstResponse(byte[] firstResponse) {
      this.firstResponse = firstResponse;
   }

   public void setSecondExpect(byte[] secondExpect) {
      this.secondExpect = secondExpect;
   }

   public void setSecondResponse(byte[] secondResponse) {
      this.secondResponse = secondResponse;
   }

   public void setPromptBytes(byte[] promptBytes) {
      this.promptBytes = promptBytes;
   }

   public void setPromptText(String promptText) {
      this.promptText = promptText;
   }

   public byte[] getFirstExpect() {
      return this.firstExpect;
   }

   public byte[] getFirstResponse() {
      return this.firstResponse;
   }

   public byte[] getSecondExpect() {
      return this.secondExpect;
   }

   public byte[] getSecondResponse() {
      return this.secondResponse;
   }

   public byte[] getPromptBytes() {
      return this.promptBytes;
   }

   public String getPromptText() {
      return this.promptText;
   }

   public ByteArrayBuilder getReceived() {
      return this.received;
   }

   public void setFilter(UnaryOperator<byte[]> filter) {
      this.filter = filter;
   }

   public UnaryOperator<byte[]> getFilter() {
      return this.filter;
   }

   @Override
   public void reset() {
      // Restores pty defaults (vt100, 80 columns, 24 rows, no local echo, no modes) and clears the
      // patterns and the buffer. The filter is kept.
      this.setPtyRequested(true);
      this.setTerminalType("vt100");
      this.setTerminalColumns(80);
      this.setTerminalRows(24);
      this.setLocalEcho(false);
      this.setTerminalModes(EMPTY_BYTES);
      this.firstExpect = EMPTY_BYTES;
      this.firstResponse = EMPTY_BYTES;
      this.secondExpect = EMPTY_BYTES;
      this.secondResponse = EMPTY_BYTES;
      this.promptBytes = EMPTY_BYTES;
      this.promptText = "";
      this.received.clear();
      super.reset();
   }

   @Override
   public void openShell(SshConnection connection) {
      super.openShell(connection);
      if (this.isPtyRequested()) {
         connection.requestPty(this, this.getTerminalType(), this.getTerminalColumns(), this.getTerminalRows(), this.getTerminalFlags(), TextBytes.toText(this.getTerminalModes()));
      }

      connection.sendChannelRequest(this, "shell", null);
      // with a prompt configured, wait until the shell shows it
      if (this.promptBytes.length > 0 || this.promptText != null && this.promptText.length() > 0) {
         // This wait runs only when a prompt is configured. It pumps owner.doEvents until
         // handleInput flags the prompt, and the loop itself has no bound.
         while(!this.isPromptSeen()) {
            this.owner.doEvents();
         }
      }

      // Clearing the flag, buffer and state keeps the initial prompt from counting as the end of
      // the first command's output.
      this.setPromptSeen(false);
      this.getReceived().clear();
      this.state = 0;
   }

   @Override
   public void copyFrom(ChannelConfig source) {
      this.firstExpect = ((ExpectShellChannel)source).firstExpect;
      this.firstResponse = ((ExpectShellChannel)source).firstResponse;
      this.secondExpect = ((ExpectShellChannel)source).secondExpect;
      this.secondResponse = ((ExpectShellChannel)source).secondResponse;
      this.promptBytes = ((ExpectShellChannel)source).promptBytes;
      this.promptText = ((ExpectShellChannel)source).promptText;
      // The buffer object is shared with the source channel by reference, so both accumulate into
      // the same bytes.
      this.received = ((ExpectShellChannel)source).received;
      this.filter = ((ExpectShellChannel)source).filter;
      super.copyFrom(source);
   }

   @Override
   public void execute() {
      // In event mode each execute call advances readResponse by one pass. In blocking mode
      // execute does nothing.
      if (this.eventMode) {
         this.readResponse();
      }

   }

   // state 0: send the command, 2: wait for the prompt, 3: finished
   public String readResponse() throws TransportException {
      // Blocking mode repeats the switch until state 3. Event mode runs a single pass and relies
      // on later execute calls.
      do {
         try {
            switch(this.state) {
            case 0:
               if (TextBytes.isEmpty(this.getCommand())) {
                  // Nothing to send: blocking mode ends the call here, event mode waits for a command.
                  if (!this.eventMode) {
                     this.state = 3;
                  }
                  break;
               }

               if (this.eventMode) {
                  // A request id is allocated only in event mode, to tag the owner's callbacks for
                  // this command.
                  this.requestId = this.owner.newRequestId();
               }

               byte[] command = this.ensureLineEnding(TextBytes.toBytes(this.getCommand()));
               this.send(command, 0, command.length);
               this.state = 2;
               break;
            case 2:
               // With no prompt configured, the command counts as complete as soon as it is sent.
               if (this.promptBytes.length <= 0 && (this.promptText == null || this.promptText.length() <= 0)) {
                  this.state = 3;
               } else {
                  // Blocking mode pumps events until the prompt is seen. Event mode pumps once and
                  // stays in state 2 if the prompt has not appeared yet.
                  do {
                     this.owner.doEvents();
                  } while(!this.eventMode && !this.isPromptSeen());

                  if (this.isPromptSeen()) {
                     this.state = 3;
                  }
               }
               break;
            default:
               break;
            }
         } catch (Exception ex) {
            // Any failure is wrapped as a TransportException, reported to the owner, and moves to
            // state 3 so the call ends.
            if (ex instanceof TransportException) {
               this.lastError = (TransportException)ex;
            } else {
               this.lastError = new TransportException(ex);
            }

            this.owner.fireError(this.requestId, this.lastError.getCode(), this.lastError.getMessage());
            this.state = 3;
         }

         if (this.state == 3) {
            if (this.eventMode) {
               // Completion reports code 0 and an empty message when no error was stored. The
               // output text is cleared once handed over.
               int code = this.lastError != null ? this.lastError.getCode() : 0;
               String message = this.lastError != null ? this.lastError.getMessage() : "";
               this.owner.fireCompleted(this.requestId, code, message, this.getOutputText());
               this.setOutputText("");
            }

            this.state = 0;
            break;
         }
      } while(!this.eventMode);

      // Blocking mode surfaces a stored error by throwing it; event mode has already reported it
      // through fireError.
      if (!this.eventMode && this.lastError != null) {
         throw this.lastError;
      }

      return this.requestId;
   }

   @Override
   public void handleOutput(byte[] data) {
      // Stderr data goes to the owner only and is never pattern-matched.
      if (this.owner != null) {
         this.owner.fireStderr(this.requestId, this, data);
      }

   }

   @Override
   public void handleInput(byte[] data) {
      super.handleInput(data);
      // Expect pairs are checked only when a prompt is configured, in the order first, second,
      // then prompt. An expect match sends its response and leaves the prompt flag unchanged. For
      // example, with firstExpect "Password:" and output ending "Password: ", the trailing space
      // is trimmed, the pair matches, and firstResponse is sent with the line ending appended.
      if (this.promptBytes.length > 0 || this.promptText != null && this.promptText.length() > 0) {
         this.received.append(data);
         if (this.matchesIgnoringTrailingSpace(this.received.toByteArray(), this.firstExpect)) {
            this.write(this.ensureLineEnding(this.firstResponse));
         } else if (this.matchesIgnoringTrailingSpace(this.received.toByteArray(), this.secondExpect)) {
            this.write(this.ensureLineEnding(this.secondResponse));
         } else {
            this.setPromptSeen(this.matchesIgnoringTrailingSpace(this.received.toByteArray(), this.promptBytes) || this.matchesPattern(this.received.toByteArray(), this.promptText));
         }

         this.received.compact(data);
      }

   }

   @Override
   public void onChannelData(CodedBuffer buffer) {
      byte[] data = buffer.readByteString();
      // The filter runs before the data reaches matching and the output handlers.
      if (this.filter != null) {
         data = this.filter.apply(data);
      }

      this.handleInput(data);
   }

   @Override
   public void onExtendedData(CodedBuffer buffer) {
      int type = buffer.readInt();
      // type 1 is stderr
      if (type == 1) {
         byte[] data = buffer.readByteString();
         if (this.filter != null) {
            data = this.filter.apply(data);
         }

         this.handleOutput(data);
      } else {
         // Any extended data type other than 1 is reported to the owner as an error and its
         // payload is not read.
         this.owner.fireError(this.requestId, 304, "Unexpected channel extended data type: " + type + ".");
      }

   }

   /**
    * Appends the channel's line ending unless the text already ends with it, so a response set
    * without one is still submitted as a line.
    */
   private byte[] ensureLineEnding(byte[] data) {
      String text = TextBytes.toText(data);
      if (!text.endsWith(this.getLineEnding())) {
         text = text + this.getLineEnding();
      }

      return TextBytes.toBytes(text);
   }

   /**
    * An empty pattern never matches. A raw suffix match is tried first; otherwise trailing spaces
    * (byte 32) are stripped and the match is retried. For example, with data "login: " and
    * expected "login:", the raw check fails, length drops from 7 to 6, and the trimmed copy
    * matches. Data made only of spaces trims to length 0, so there is no retry.
    */
   private boolean matchesIgnoringTrailingSpace(byte[] data, byte[] expected) {
      if (expected.length <= 0) {
         return false;
      } else {
         boolean matches = ByteArrayBuilder.endsWith(data, expected);
         int length;
         if (!matches) {
            for(length = data.length; length > 0 && data[length - 1] == 32; --length) {
            }

            if (length > 0 && length < data.length) {
               byte[] trimmed = new byte[length];
               System.arraycopy(data, 0, trimmed, 0, length);
               matches = ByteArrayBuilder.endsWith(trimmed, expected);
            }
         }

         return matches;
      }
   }

   private boolean matchesPattern(byte[] data, String pattern) {
      // A null or empty pattern never matches. Otherwise the whole accumulated buffer is decoded
      // to text and tested against the regular expression.
      if (pattern != null && pattern.length() > 0) {
         RegexMatcherFactory matcher = new RegexMatcherFactory(pattern, 2);
         return matcher.matcher(TextBytes.toText(data)).find();
      } else {
         return false;
      }
   }
}
