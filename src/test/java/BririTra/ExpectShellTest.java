/*
 * Drives the expect shell channel over a real SSH session to an in-process server. The server
 * takes one user and password and gives each session an interactive /bin/sh whose prompt is "$ ",
 * with stderr merged into stdout. openShell prepares a channel: reset, prompt bytes, then open.
 * Each readResponse sends the current command and blocks until the prompt comes back, answering
 * the first expected text when it appears. The tests also check that an unexpected extended-data
 * type is reported through fireError and that a wrong password stops the connection.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The expect shell, with a vt100 terminal, against an SSH server on 127.0.0.1 running /bin/sh with the prompt "$ ". */
class ExpectShellTest {

  static SshServer server;

  @BeforeAll
  static void startServer() throws Exception {
    server = SshServer.setUpDefaultServer();
    server.setHost("127.0.0.1");
    // Port 0 lets the server pick a free port, read back later through getPort.
    server.setPort(0);
    server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "pw".equals(password));
    // PS1 gives the prompt the channel waits for, and 2>&1 sends shell errors down the same stream
    // so they do not arrive as extended data.
    server.setShellFactory(new ProcessShellFactory("sh", "/bin/sh", "-c", "PS1='$ ' exec /bin/sh -i 2>&1"));
    server.start();
  }

  @AfterAll
  static void stopServer() throws Exception {
    server.stop(true);
  }

  static ExpectShellChannel openShell(SshConnection connection) {
    ExpectShellChannel shell = new ExpectShellChannel("shell");
    // reset comes before the prompt is set, so the prompt is not cleared by it.
    shell.reset();
    // ISO-8859-1 maps each character to one byte, so the prompt is exactly the two bytes the shell
    // prints.
    shell.setPromptBytes("$ ".getBytes(StandardCharsets.ISO_8859_1));
    shell.openShell(connection);
    return shell;
  }

  @Test
  void commandReturnsAfterPromptAndExpectIsAnswered() {
    // A preemptive timeout stops the test if the prompt never arrives and readResponse blocks.
    assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
      try (SshConnection connection = new SshConnection("127.0.0.1", server.getPort(), "tester", "pw")) {
        ExpectShellChannel shell = openShell(connection);
        // no command set: the blocking call returns without sending anything
        shell.readResponse();
        shell.setCommand("echo hello");
        shell.readResponse();
        assertTrue(shell.getOutputText().endsWith("hello\n$ "), shell.getOutputText());

        // When the output shows "Password:", the channel sends the first response, which the
        // shell's read takes as p.
        shell.setFirstExpect("Password:".getBytes(StandardCharsets.ISO_8859_1));
        shell.setFirstResponse("s3cret".getBytes(StandardCharsets.ISO_8859_1));
        shell.setCommand("printf 'Password: '; read p; echo got-$p");
        shell.readResponse();
        // The text sent back is not echoed, so the output goes straight from "Password: " to
        // got-s3cret and the prompt.
        assertTrue(shell.getOutputText().endsWith("Password: got-s3cret\n$ "), shell.getOutputText());
      }
    });
  }

  @Test
  void errors() throws Exception {
    List<String> errors = new ArrayList<>();
    assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
      try (SshConnection connection = new SshConnection("127.0.0.1", server.getPort(), "tester", "pw") {
        @Override
        public void fireError(String requestId, int code, String message) {
          errors.add(code + " " + message);
        }
      }) {
        ExpectShellChannel shell = openShell(connection);
        // The extended-data type comes from the first four bytes of the buffer; type 2 is not
        // expected, which raises code 304.
        shell.onExtendedData(new CodedBuffer(StringUtils.intToBytes(2)));
        assertEquals(List.of("304 Unexpected channel extended data type: 2."), errors);
      }
    });
    // The wrong password fails in the constructor with IOException, so close is never reached.
    assertThrows(java.io.IOException.class, () -> new SshConnection("127.0.0.1", server.getPort(), "tester", "wrong").close());
  }
}
