/*
 * Tests setting handlers and logging helpers. Each handler's config takes "Name" to read a setting
 * or "Name=value" to set one, returning "" after a set. The recorder helper builds a proxy
 * listener or sink that logs every call, so event delivery and order can be asserted. Secret
 * masking, the global profile reader, the token and domain helpers and the owner check in
 * FilteredHandler are also covered.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoggingTest {

  /** A listener or sink of the given interfaces that records each call as "method:args". */
  static Object recorder(List<String> calls, Class<?>... types) {
    // The proxy returns null from every method, so it suits only interfaces whose called methods
    // return void or objects.
    return Proxy.newProxyInstance(ConfigLoggingTest.class.getClassLoader(), types, (p, m, args) -> {
      calls.add(m.getName() + ":" + (args == null ? "" : Arrays.deepToString(args)));
      return null;
    });
  }

  @Test
  void messageConfigSetsAndReadsNamedSettingsAndNotifiesListener() {
    List<String> calls = new ArrayList<>();
    MessageConfig config = new MessageConfig(recorder(calls, MessageListener.class), null);
    // IncludeHeaders defaults to "True" and reads back "False" after the set. Names match
    // regardless of case, as authscheme shows.
    assertEquals("True", config.config("IncludeHeaders"));
    assertEquals("", config.config("IncludeHeaders=false"));
    assertEquals("False", config.config("IncludeHeaders"));
    assertEquals("", config.config("AuthScheme=Digest"));
    assertEquals("Digest", config.config("authscheme"));
    config.setTransactionIdValue("T-7");
    assertEquals("T-7", config.config("TransactionId"));
    // An unset PostToFile reads as null rather than as an empty string.
    assertNull(config.config("PostToFile"));
    config.fireError(5, "x");
    // fireError reaches the listener as onError, with the code and the text.
    assertEquals(List.of("onError:[5, x]"), calls);
    // a partner notification during an exchange reaches the listener
    calls.clear();
    config.connection = new Object();
    config.fireNotification("t", "tr", "d", "i", "text", true);
    assertEquals(List.of("onNotification:[t, tr, d, i, text, true]"), calls);
  }

  @Test
  void connectorLoggerWritesStatusTextToFileAndPassesEventsInOrder(@TempDir Path dir) throws Exception {
    List<String> calls = new ArrayList<>();
    ConnectorLogger logger = new ConnectorLogger(recorder(calls, LogSink.class), null);
    // The log file name gets ".log" added, so "app" writes app.log.
    logger.config("LogFilename=" + dir.resolve("app"));
    logger.logText("hello");
    logger.logEvent("step1", "sent", "info", new String[] {"a"});
    assertEquals("", logger.config("LogOptions=Errors"));
    logger.logText("quiet");
    // Only "hello" reaches the file: the event is not written there, and "quiet" is held back once
    // LogOptions is Errors. The sink still receives all three calls, in order.
    assertEquals("hello" + System.lineSeparator(), Files.readString(dir.resolve("app.log")));
    assertEquals(List.of("logText:[hello]", "logEvent:[step1, sent, info, [a]]", "logText:[quiet]"), calls);
    // The option reads back lower-cased.
    assertEquals("errors", logger.config("LogOptions"));
  }

  @Test
  void oauthAndResourceIndexHandlersKeepTheirSettings() {
    GoogleOAuthConfig oauth = new GoogleOAuthConfig(null, null);
    assertEquals("", oauth.config("GoogleProjectId=p1"));
    assertEquals("p1", oauth.config("GoogleProjectId"));
    OneDriveResourceIndexHandler index = new OneDriveResourceIndexHandler(null, null, null);
    // The index defaults to "-1" before any set.
    assertEquals("-1", index.config("OneDriveResourceIndex"));
    assertEquals("", index.config("OneDriveResourceIndex=3"));
    assertEquals("3", index.config("OneDriveResourceIndex"));
  }

  @Test
  void unknownOrUnreadableSettingsFail() {
    TransportException unknown = assertThrows(TransportException.class, () -> new GoogleOAuthConfig(null, null).config("Nope=1"));
    assertEquals("Unknown setting: Nope", unknown.getMessage());
    // MessageDigest is query-only, so a set falls through to the base.
    assertThrows(TransportException.class, () -> new MessageConfig(null, null).config("MessageDigest=ab"));
    // Non-numeric values for LogLevel and the index are rejected.
    assertThrows(TransportException.class, () -> new ConnectorLogger(null, null).config("LogLevel=high"));
    assertThrows(TransportException.class, () -> new OneDriveResourceIndexHandler(null, null, null).config("OneDriveResourceIndex=x"));
  }

  @Test
  void secretMaskingLoggerMasksCredentialValues() {
    List<String> calls = new ArrayList<>();
    // The delegate stub has masking on and level 2, and records each log call as message|category.
    Logger delegate = (Logger) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Logger.class}, (p, m, a) -> {
      if (m.getName().equals("isMaskingEnabled")) return true;
      if (m.getName().equals("getLogLevel")) return 2;
      calls.add(a[1] + "|" + a[2]);
      return null;
    });
    SecretMaskingLogger logger = new SecretMaskingLogger(delegate);
    logger.log(2, "{\"accessToken\":\"abc\",\"x\":1}", "Info");
    logger.log(2, "<clientSecret>s</clientSecret>", "Info");
    logger.log(2, "<clientSecret>s", "Info");
    // The accessToken value in JSON and the content of a closed clientSecret element become six
    // asterisks. An unclosed element is left as it is, and the category Info goes out as SSOInfo.
    assertEquals(List.of("{\"accessToken\":\"******\",\"x\":1}|SSOInfo", "<clientSecret>******</clientSecret>|SSOInfo",
        "<clientSecret>s|SSOInfo"), calls);
  }

  @Test
  void globalProfileReaderReadsSettingFromWebInfProfile(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("WEB-INF"));
    Files.writeString(dir.resolve("WEB-INF/RSSBus.xml"), "<RSSBusGlobalProfile><Other>o</Other><LogFile>x.log</LogFile></RSSBusGlobalProfile>");
    // The setting is found under WEB-INF in the given root, matched by element name regardless of
    // case, with other elements ignored.
    assertEquals("x.log", new GlobalProfileReader(dir.toString()).getSetting("LOGFILE"));
  }

  @Test
  void globalProfileReaderGivesNullForMissingOrBrokenFile(@TempDir Path dir) throws Exception {
    assertNull(new GlobalProfileReader(dir.toString()).getSetting("LogFile"));
    Files.createDirectories(dir.resolve("WEB-INF"));
    // Truncated XML yields null, just as a missing file does.
    Files.writeString(dir.resolve("WEB-INF/RSSBus.xml"), "<RSSBusGlobalProfile><LogFile>x");
    assertNull(new GlobalProfileReader(dir.toString()).getSetting("LogFile"));
  }

  @Test
  void tokensDomainsAndLocalizer() {
    // A bare user takes the domain after @ in the second argument, even inside a display-name
    // form. A second argument with no @ is taken as the domain itself, and a user that already has
    // @ is kept.
    assertEquals("c@b", TokenUtil.appendDomain("c", "Name <a@b>"));
    assertEquals("c@example.com", TokenUtil.appendDomain("c", "example.com"));
    assertEquals("x@y", TokenUtil.appendDomain("x@y", "z"));
    assertEquals("c@b", TokenUtil.appendDomain("c", "<a@b>"));
    FipsSettings settings = new FipsSettings(null);
    // Two tokens generated with the same arguments differ.
    assertNotEquals(TokenUtil.generateToken(settings, 8), TokenUtil.generateToken(settings, 8));
    assertEquals("", TextLocalizer.localize("k", "Hello"));
  }

  @Test
  void filterAcceptsOnlyWhileOwnerIsOpen() {
    FilteredHandler filter = new FilteredHandler(null);
    // With no owner the filter rejects. With an owner, it accepts until the owner reports closed.
    assertFalse(filter.accept());
    boolean[] closed = {false};
    filter.setOwner(() -> closed[0]);
    assertTrue(filter.accept());
    closed[0] = true;
    assertFalse(filter.accept());
  }
}
