/*
 * SSH-2 client connection over the served Apache MINA SSHD client: connects, checks the password
 * and opens session channels. What a channel receives is queued as channel messages (data, or
 * extended data with its type) and handed to the channel by doEvents, on the caller's thread.
 * The fire methods are the connection's events; a subclass overrides them to receive them.
 */
package BririTra;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelShell;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.channel.PtyMode;

public class SshConnection implements Closeable {

  /** Bound on connecting, authenticating and opening a channel, in milliseconds. */
  private static final long TIMEOUT = 30000;

  private final SshClient client = SshClient.setUpDefaultClient();
  private final ClientSession session;
  private final BlockingQueue<Runnable> messages = new LinkedBlockingQueue<>();
  private int lastRequestId = 0;

  public SshConnection(String host, int port, String user, String password) throws IOException {
    client.start();
    try {
      session = client.connect(user, host, port).verify(TIMEOUT).getSession();
      session.addPasswordIdentity(password);
      session.auth().verify(TIMEOUT);
    } catch (IOException e) {
      client.stop();
      throw e;
    }
  }

  /** Creates the channel's shell channel, without a terminal until requestPty asks for one. */
  void openChannel(SessionChannel channel) {
    try {
      ChannelShell shell = session.createShellChannel();
      shell.setUsePty(false);
      shell.setOut(messagesOf(channel, false));
      shell.setErr(messagesOf(channel, true));
      channel.channel = shell;
    } catch (IOException e) {
      throw new TransportException(e);
    }
  }

  /** Queues each chunk the channel receives as the payload of a data or extended data message. */
  private OutputStream messagesOf(SessionChannel channel, boolean stderr) {
    return new OutputStream() {
      @Override
      public void write(int b) {
        write(new byte[] { (byte)b }, 0, 1);
      }

      @Override
      public void write(byte[] data, int offset, int length) {
        byte[] payload = StringUtils.concat(StringUtils.intToBytes(length), Arrays.copyOfRange(data, offset, offset + length));
        if (stderr) {
          CodedBuffer buffer = new CodedBuffer(StringUtils.concat(StringUtils.intToBytes(1), payload));
          messages.add(() -> channel.onExtendedData(buffer));
        } else {
          CodedBuffer buffer = new CodedBuffer(payload);
          messages.add(() -> channel.onChannelData(buffer));
        }
      }
    };
  }

  /** The pseudo-terminal the channel's shell gets; modes are RFC 4254 section 8 encoded. */
  public void requestPty(SessionChannel channel, String term, int cols, int rows, int flags, String modes) {
    ChannelShell shell = (ChannelShell)channel.channel;
    Map<PtyMode, Integer> ptyModes = new EnumMap<>(PtyMode.class);
    byte[] encoded = TextBytes.toBytes(modes);
    for (int i = 0; i + 5 <= encoded.length && encoded[i] != 0; i += 5) {
      PtyMode mode = PtyMode.fromInt(encoded[i] & 0xFF);
      if (mode != null) {
        ptyModes.put(mode, StringUtils.bytesToInt(encoded, i + 1, 4));
      }
    }
    ptyModes.put(PtyMode.ECHO, flags & 1);
    shell.setUsePty(true);
    shell.setPtyType(term);
    shell.setPtyColumns(cols);
    shell.setPtyLines(rows);
    shell.setPtyModes(ptyModes);
  }

  /** The "shell" request: opens the channel, which sends the terminal and shell requests. */
  public void sendChannelRequest(SshChannel channel, String type, String data) {
    try {
      channel.channel.open().verify(TIMEOUT);
    } catch (IOException e) {
      throw new TransportException(e);
    }
  }

  /** Waits up to 100 ms for channel messages and hands every queued one to its channel. */
  public void doEvents() {
    try {
      Runnable message = messages.poll(100, TimeUnit.MILLISECONDS);
      if (message == null && !session.isOpen()) {
        throw new TransportException(-1, "The SSH connection is closed.");
      }
      for (; message != null; message = messages.poll()) {
        message.run();
      }
    } catch (InterruptedException e) {
      throw new TransportException(e);
    }
  }

  public synchronized String newRequestId() {
    return String.valueOf(++lastRequestId);
  }

  public void fireError(String requestId, int code, String message) {
  }

  public void fireCompleted(String requestId, int code, String message, String output) {
  }

  public void fireStderr(String requestId, SessionChannel channel, byte[] data) {
  }

  @Override
  public void close() throws IOException {
    session.close();
    client.stop();
  }
}
