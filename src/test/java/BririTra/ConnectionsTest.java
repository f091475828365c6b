package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Framed TCP, TLS sockets, the HTTP session and connection logging, each against a peer on 127.0.0.1. */
class ConnectionsTest {

  /** A transport to the given port that queues each dispatched frame as "text@host:port". */
  static Transport transport(int port, BlockingQueue<String> frames) {
    return new Transport() {
      public String getRemoteHost() { return "127.0.0.1"; }
      public int getRemotePort() { return port; }
      public String getLocalAddress() { return ""; }
      public int getLocalPort() { return 0; }
      public int getTimeout() { return 10; }
      public void dispatch(byte[] payload, String host, int p) {
        // ISO-8859-1 maps each byte to exactly one char, so a queued string matches the payload
        // byte for byte.
        frames.add(new String(payload, StandardCharsets.ISO_8859_1) + "@" + host + ":" + p);
      }
    };
  }

  @Test
  void frameIsSentAndEchoDispatched() throws Exception {
    // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single client.
    try (ServerSocket echo = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      ByteArrayOutputStream received = new ByteArrayOutputStream();
      Thread server = new Thread(() -> {
        try (Socket s = echo.accept(); InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
          // Reads exactly 9 bytes: the 4-byte length prefix plus the 5-byte payload "hello".
          byte[] frame = in.readNBytes(9);
          received.write(frame);
          out.write(frame);
        } catch (Exception e) {
          // the assertions below report what did not arrive
        }
      });
      server.start();
      BlockingQueue<String> frames = new LinkedBlockingQueue<>();
      PacketWriter writer = new PacketWriter(null, null, transport(echo.getLocalPort(), frames));
      // writeFrame connects to the echo server, prefixes the length 5 and sends the frame. The
      // echoed frame is then read back and dispatched with the peer's host and port.
      writer.writeFrame("hello".getBytes(StandardCharsets.ISO_8859_1), 5);
      assertEquals("hello@127.0.0.1:" + echo.getLocalPort(), frames.poll(10, TimeUnit.SECONDS));
      server.join(10000);
      // The prefix 0,0,0,5 is the payload length 5 written as four big-endian bytes.
      assertArrayEquals(new byte[] { 0, 0, 0, 5, 'h', 'e', 'l', 'l', 'o' }, received.toByteArray());
      // Deactivates the writer before the try block closes the server socket.
      writer.setActive(false);
    }
  }

  @Test
  void framesSplitAndMergedAcrossChunks() {
    BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    PacketWriter writer = new PacketWriter(null, null, transport(1, frames));
    // Trace: the prefix 2 takes "ab", which is dispatched. The next prefix says 3 but only "c"
    // follows, so "c" stays buffered. There is no socket, so the host is empty and the port is 0.
    writer.onData(new byte[] { 0, 0, 0, 2, 'a', 'b', 0, 0, 0, 3, 'c' }, false);
    assertEquals(List.of("ab@:0"), new ArrayList<>(frames));
    writer.onData(new byte[] { 'd', 'e', 0, 0 }, false);
    // The previous chunk's "de" completed "cde", and its trailing 0,0 combine with this chunk's
    // 0,1 into the length 1, so "f" is dispatched on its own.
    writer.onData(new byte[] { 0, 1, 'f' }, false);
    assertEquals(List.of("ab@:0", "cde@:0", "f@:0"), new ArrayList<>(frames));
  }

  @Test
  void frameErrors() throws Exception {
    int closedPort;
    // Binding and then closing a socket leaves a port that is most likely unbound, so connecting
    // to it is refused.
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      closedPort = s.getLocalPort();
    }
    List<String> errors = new ArrayList<>();
    ConnectionErrorListener caller = (code, message) -> errors.add(code + " " + message);
    PacketWriter writer = new PacketWriter(caller, null, transport(closedPort, new LinkedBlockingQueue<>()));
    // The refused connect is reported once to the listener, with code -1 and the refusal message.
    writer.writeFrame("x".getBytes(StandardCharsets.ISO_8859_1), 1);
    assertFalse(writer.isConnected());
    assertEquals(1, errors.size());
    assertTrue(errors.get(0).startsWith("-1 Connection refused"), errors.get(0));
    // a caller that is no listener: the refusal is not reported and nothing throws
    PacketWriter quiet = new PacketWriter(new Object(), null, transport(closedPort, new LinkedBlockingQueue<>()));
    quiet.writeFrame("x".getBytes(StandardCharsets.ISO_8859_1), 1);
    assertFalse(quiet.isConnected());

    writer.setActive(true);
    // A second setActive(true) on an already active writer throws code 104.
    TransportException e = assertThrows(TransportException.class, () -> writer.setActive(true));
    assertEquals(104, e.getCode());
    assertEquals("Control is already Active.", e.getMessage());
  }

  @Test
  void tls13SuiteConnects(@TempDir Path dir) throws Exception {
    File store = dir.resolve("tls.p12").toFile();
    // Uses the runtime's own keytool to make a self-signed EC certificate for CN=localhost in a
    // PKCS12 store, valid for 2 days.
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "tls",
        "-keyalg", "EC", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
        "-keystore", store.getPath(), "-storepass", "secret12").inheritIO().start();
    assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0);
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keys.load(in, "secret12".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, "secret12".toCharArray());
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The same store serves as the trust store, so the client accepts the server's self-signed
    // certificate.
    tmf.init(keys);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

    // PROTOCOL_NAMES and PROTOCOL_FLAGS are indexed in parallel, so the position of "TLSv1.3"
    // among the names gives its flag.
    int tls13 = TlsSocketConnection.PROTOCOL_FLAGS[List.of(TlsSocketConnection.PROTOCOL_NAMES).indexOf("TLSv1.3")];
    try (SSLServerSocket listener = (SSLServerSocket)context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      listener.setEnabledProtocols(new String[] { "TLSv1.3" });
      Thread server = new Thread(() -> {
        try (SSLSocket s = (SSLSocket)listener.accept()) {
          s.getOutputStream().write(42);
        } catch (Exception e) {
          // the client's handshake reports the failure
        }
      });
      server.start();
      TlsSocketFactory factory = new TlsSocketFactory("TLS_AES_128_GCM_SHA256", tls13, context.getSocketFactory());
      try (SSLSocket socket = (SSLSocket)factory.createSocket("127.0.0.1", listener.getLocalPort())) {
        socket.setSoTimeout(10000);
        // Reading the byte forces the handshake to finish, after which the session reports the
        // protocol and suite that were negotiated.
        assertEquals(42, socket.getInputStream().read());
        assertEquals("TLSv1.3", socket.getSession().getProtocol());
        assertEquals("TLS_AES_128_GCM_SHA256", socket.getSession().getCipherSuite());
      }
      server.join(10000);
    }

    // Filtering with the TLSv1.3 flag against a runtime list that offers only TLSv1.2 leaves
    // nothing, so the call throws.
    TransportException e = assertThrows(TransportException.class,
        () -> TlsSocketFactory.filterProtocols(tls13, new String[] { "TLSv1.2" }));
    assertEquals("The specified TLS versions are not supported in this runtime environment.", e.getMessage());
  }

  @Test
  void sessionKeepsPersistentAuth() throws Exception {
    String basic = "Basic " + Base64.getEncoder().encodeToString("user:pw".getBytes(StandardCharsets.ISO_8859_1));
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    server.setHandler(new AbstractHandler() {
      @Override
      public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) {
        // A request with the expected Basic header gets Persistent-Auth: true, and any other
        // request gets a 401 Basic challenge.
        if (basic.equals(request.getHeader("Authorization"))) {
          response.setHeader("Persistent-Auth", "true");
        } else {
          response.setHeader("WWW-Authenticate", "Basic realm=\"test\"");
          response.setStatus(401);
        }
        base.setHandled(true);
      }
    });
    server.start();
    try {
      SessionConnection connection = new SessionConnection("127.0.0.1", 10);
      connection.setUser("user");
      connection.setPassword("pw");
      assertTimeoutPreemptively(Duration.ofSeconds(30),
          () -> connection.open("http://127.0.0.1:" + connector.getLocalPort() + "/files/x"));
      assertTrue(connection.isConnected());
      // The session name is the last path segment of the URL, "x".
      assertEquals("x", connection.getSessionName());
      assertFalse(connection.isPersistent());
      connection.reset(0);
      // isPersistent is false right after open and becomes true after reset(0).
      assertTrue(connection.isPersistent());
      connection.disconnect();
      assertFalse(connection.isConnected());
    } finally {
      server.stop();
    }
  }

  @Test
  void connectionEventsBecomeLogLines() {
    List<String> lines = new ArrayList<>();
    Handler handler = new Handler() {
      public void publish(LogRecord record) { lines.add(record.getLevel() + " " + record.getMessage()); }
      public void flush() { }
      public void close() { }
    };
    // ConnectionLogger writes to the logger with this name, so the attached handler captures each
    // record as "LEVEL message".
    Logger log = Logger.getLogger("BririTra.connector");
    log.addHandler(handler);
    try {
      ConnectionLogger logger = new ConnectionLogger(new AbstractConnector());
      logger.onConnected("h", 443, "1.2.3.4");
      logger.onError("h", 443, "1.2.3.4");
      logger.onIncomingConnection("10.0.0.5", 8080, new boolean[1]);
      // Host events are prefixed with "[host]" and carry the address in parentheses, errors log at
      // SEVERE, and an incoming request logs the peer as address:port.
      assertEquals(List.of("INFO [h] Connected (1.2.3.4)", "SEVERE [h] Error (1.2.3.4)",
          "INFO Incoming connection request from 10.0.0.5:8080."), lines);
    } finally {
      // The logger is global, so the handler is removed in finally to keep it from collecting
      // records in other tests.
      log.removeHandler(handler);
    }
  }
}
