/*
 * Replays an offline HTTP exchange scripted in a test file. Each call to validate reads the
 * directive line at the shared line cursor and checks the submitted URL, method, headers and body
 * against the file lines it points to. It then feeds the scripted status, response headers and
 * body back through an HttpResponseWriter as if a server had answered. The loaded lines and the
 * cursor live in one static TestFileState, so consecutive requests of one test advance through the
 * file together, and each directive's NextData value picks the next line. Bodies are pushed
 * through transferStream, and XML and JSON bodies are compared recursively by moving cursor XPaths
 * down the trees and back up again.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class OfflineTestValidator {
   /**
    * When set, each validate call prints the method, URL and post data to standard output, and a
    * validation failure prints its message.
    */
   public static boolean debug = false;
   private final HttpTestContext context;
   private final String testName;
   /**
    * Shared by every instance. It holds the loaded file lines, the file name and the index of the
    * next directive line, so the position carries over across requests and across validator
    * objects.
    */
   private static final TestFileState sharedState = new TestFileState();
   /**
    * Index into the file lines of the directive line being processed; parseDirectives adds
    * workingLine + 1 to each relative range.
    */
   private int workingLine;
   /**
    * Cleared at the start of each validate call and set by interrupt; it is only read when the
    * directive line carries Interrupted.
    */
   private boolean interrupted;
   /**
    * Text passed to fireConnectionError and to the thrown failure for FireDisconnect; the
    * FireTimeout directive replaces it with Timeout.
    */
   private String errorMessage = "Disconnect error";

   public OfflineTestValidator(HttpTestContext context) {
      this.context = context;
      this.testName = context.getTestName();
   }

   /**
    * Keeps the shared position when the same test file is already loaded, so only switching to a
    * different test starts from a fresh state.
    */
   public void reset() {
      if (!this.testName.equals(sharedState.fileName)) {
         sharedState.reset();
      }

   }

   /**
    * Discards the shared state entirely; validate calls this after a validation failure, so a
    * later request reloads the file instead of continuing from a mid-file position.
    */
   public static void clearState() {
      sharedState.clear();
   }

   public void interrupt() {
      this.interrupted = true;
   }

   /**
    * Runs one scripted exchange, and the order of steps matters. Request checks come before any
    * response event, and the request start-transfer event is fired before a disconnect or reset
    * can abort. The status is fired before the response headers and the response start-transfer
    * event. The request body is validated and written only after the response source is chosen,
    * and the incomplete and interrupted checks run only once both bodies have been transferred.
    */
   public void validate(HttpResponseWriter writer, String method, Object postData) throws ValidationFailedException {
      if (debug) {
         System.out.println(method.toUpperCase() + " " + this.context.getUrl());
         String text;
         if (postData instanceof byte[]) {
            text = StringUtils.encodeBytes((byte[]) postData);
            System.out.println("  " + text);
         } else if (postData instanceof String) {
            text = ((String) postData).replace("\n", "\n  ");
            System.out.println("  " + text);
         }

         System.out.println();
      }

      // Reset on every call, so an interrupt from an earlier request cannot satisfy this
      // request's Interrupted directive.
      this.interrupted = false;
      String charset = this.context.getCharset();
      // Loads the lines for this test name into the shared state; every directive range below
      // indexes into these lines.
      sharedState.load(this.testName, this.context);
      TestDirectives directives = new TestDirectives();
      directives.lines = sharedState.lines;

      try {
         // An empty current line leaves every directive at its default, so nothing is checked and
         // empty bodies are sent.
         if (sharedState.currentLine.length() > 0) {
            this.parseDirectives(directives, this.parseWorkingLine());
         }

         String requestText = "";
         String responseText = "";
         FileInputStream responseStream = null;
         // The URL is checked by compareUrlParameters, which honours SkipUrlParameters.
         if (!StringUtils.isNullOrEmpty(directives.expectedUrl)) {
            this.validateUrl(directives);
         }

         String expectedMethod = directives.getMethod();
         // The method comparison ignores case, so a file value of post matches a submitted POST.
         if (!StringUtils.isNullOrEmpty(expectedMethod) && !expectedMethod.equalsIgnoreCase(method)) {
            TestReporter.getInstance().failComparison("The submitted method does not match the expected method.\r\nLines: "
                  + directives.requestLinesStart + "-" + directives.responseLinesStart, expectedMethod, method);
         }

         if (directives.hasRequestHeaders()) {
            this.validateRequestHeaders(directives, writer);
         }

         if (directives.hasRequestLines()) {
            requestText = this.extractRequestLines(directives);
         }

         // A status code marks the exchange as answered. Direction 0 is the same direction used
         // when the request body is written below.
         if (!StringUtils.isNullOrEmpty(directives.statusCode)) {
            writer.fireStartTransfer(0);
         }

         // Both connection-failure directives fire a connection error and abort before any status
         // or response header is produced; the message depends on which directive was parsed.
         if (directives.fireDisconnect || directives.fireTimeout) {
            writer.fireConnectionError(1, this.errorMessage);
            throw new TestFailureException(this.errorMessage);
         }

         if (directives.resetConnection) {
            throw new TestFailureException("Cannot conclude ssl handshake. Cause: Connection reset.");
         }

         // A non-numeric status code falls back to 200, and a missing message falls back to an
         // empty string.
         if (!StringUtils.isNullOrEmpty(directives.statusCode)) {
            writer.fireStatus("1.1", StringUtils.parseIntOrDefault(directives.statusCode, 200),
                  StringUtils.valueOrDefault(directives.statusMessage, ""));
         }

         if (directives.hasResponseHeaders()) {
            this.validateResponseHeaders(directives, writer);
         }

         if (!StringUtils.isNullOrEmpty(directives.statusCode)) {
            writer.fireStartTransfer(1);
         }

         // Inline ResponseLines take precedence over StreamResponse; when neither is given, the
         // response body is the empty string.
         if (directives.hasResponseLines()) {
            responseText = this.extractResponseLines(directives);
         } else if (!StringUtils.isNullOrEmpty(directives.streamResponseFile)) {
            // A file that cannot be opened is reported here, not thrown. If reporting returns,
            // responseStream stays null and the empty text body is sent instead.
            try {
               responseStream = new FileInputStream(FileUtils.resolvePath(directives.streamResponseFile));
            } catch (Exception e) {
               TestReporter.getInstance().reportException(ErrorFormatter.wrap(e, new ErrorDetails.Builder()
                     .message("Could not access " + directives.streamResponseFile + ": " + StringUtils.toMessage(e)).build()));
            }
         }

         // Any exception from body validation or from the transfers is handed to reportException
         // instead of escaping directly.
         try {
            if (!StringUtils.isNullOrEmpty(requestText)) {
               this.validateRequestBody(requestText, postData, directives);
               // With EncodeRequest the file holds the request body in encoded form, so it is
               // decoded to raw bytes; otherwise the text is converted with the context charset.
               // Passing a null output makes transferStream fire the bytes as events.
               this.writeBytes(writer, directives.encodeRequest ? SettingsReader.decodeBytes(requestText) : StringUtils.getBytes(requestText, charset), null, 0, this.context.getBufferSize());
            }

            // The response goes to the context's output stream, so transferStream writes it there
            // and fires no per-chunk events.
            if (responseStream == null) {
               this.writeBytes(writer, directives.encodeResponse ? SettingsReader.decodeBytes(responseText) : StringUtils.getBytes(responseText, charset), this.context.getOutputStream(), 1, this.context.getBufferSize());
            } else {
               this.transferStream(writer, responseStream, this.context.getOutputStream(), 1, this.context.getBufferSize());
            }
         } catch (Exception e) {
            // transferStream closes the response file; a failure before it leaves that to here
            if (responseStream != null) {
               try {
                  responseStream.close();
               } catch (IOException ignored) {
               }
            }
            TestReporter.getInstance().reportException(e);
         }

         // Raised only after the full body has been sent, so the caller has received the data
         // before learning that it is incomplete.
         if (directives.incompleteResponse) {
            throw new IncompleteResponseException("Http response data is incomplete.");
         }

         // Interrupted expects interrupt to have been called while this exchange ran. If it was,
         // the request ends with an Interrupted failure; if not, the missing call is reported.
         if (directives.interrupted) {
            if (this.interrupted) {
               throw new TestFailureException("Interrupted.");
            }

            TestReporter.getInstance().fail("Expected the connection to be interrupted, but interrupt() was not called");
         }
      } catch (IncompleteResponseException e) {
         throw e;
      } catch (ValidationFailedException e) {
         clearState();
         if (debug) {
            System.out.println("Request failed validation: " + StringUtils.toMessage(e));
         }

         throw e;
      }
   }

   private String[] parseWorkingLine() throws ValidationFailedException {
      this.workingLine = sharedState.lineIndex;
      String[] lines = sharedState.lines;
      if (this.workingLine >= lines.length) {
         TestReporter.getInstance().fail("The working line: " + this.workingLine + " is greater than file lines.");
      }

      // A literal pipe inside a value is written as %7C and restored only after splitting, so it
      // cannot split the line.
      String[] parts = StringUtils.split(lines[this.workingLine], "|");

      for (int i = 0; i < parts.length; ++i) {
         parts[i] = StringUtils.replace(parts[i], "%7C", "|");
         // Removing a space before = lets "key =value" parse the same as "key=value".
         parts[i] = StringUtils.replace(parts[i], " =", "=");
      }

      sharedState.lineIndex = 0;

      for (String part : parts) {
         if (StringUtils.startsWith(part, "nextdata=", true)) {
            // Nine characters is the length of the nextdata= prefix, which leaves only the number.
            sharedState.lineIndex = this.workingLine + StringUtils.parseInt(part.substring(9));
            break;
         }
      }

      return parts;
   }

   /**
    * Applies each part to the directives object. Keys are matched on the lowercased text, so they
    * are case-insensitive, while status, message, URL, method and validate type keep their
    * original case. Range directives take start,end offsets relative to the directive line and
    * become 1-based file line numbers by adding workingLine + 1. With the directive at index 4,
    * RequestLines=2,5 becomes 7,10, which the extract methods read as indexes 6 to 9. A value of
    * -1, or one that would not come out positive, is left unchanged.
    */
   private void parseDirectives(TestDirectives directives, String[] parts) throws ValidationFailedException {
      for (String part : parts) {
         String directive = part.trim();
         String lower = directive.toLowerCase();
         if (lower.startsWith("requestheaders=")) {
            String range = directive.substring(15);
            // indexOf(",") > 0 also rejects a leading comma, so a value such as ",5" leaves both
            // ends at their defaults.
            if (range.indexOf(",") > 0) {
               directives.requestHeadersStart = StringUtils.parseInt(range.substring(0, range.indexOf(",")).trim());
               if (directives.requestHeadersStart != -1 && directives.requestHeadersStart + this.workingLine + 1 > 0) {
                  directives.requestHeadersStart += this.workingLine + 1;
               }

               directives.requestHeadersEnd = StringUtils.parseInt(range.substring(range.indexOf(",") + 1).trim());
               if (directives.requestHeadersEnd != -1 && directives.requestHeadersEnd + this.workingLine + 1 > 0) {
                  directives.requestHeadersEnd += this.workingLine + 1;
               }
            }
         } else if (lower.startsWith("requestlines=")) {
            String range = directive.substring(13);
            if (range.indexOf(",") > 0) {
               directives.requestLinesStart = StringUtils.parseInt(range.substring(0, range.indexOf(",")).trim());
               if (directives.requestLinesStart != -1 && directives.requestLinesStart + this.workingLine + 1 > 0) {
                  directives.requestLinesStart += this.workingLine + 1;
               }

               directives.requestLinesEnd = StringUtils.parseInt(range.substring(range.indexOf(",") + 1).trim());
               if (directives.requestLinesEnd != -1 && directives.requestLinesEnd + this.workingLine + 1 > 0) {
                  directives.requestLinesEnd += this.workingLine + 1;
               }
            }
         } else if (lower.startsWith("responselines=")) {
            String range = directive.substring(14);
            if (range.indexOf(",") > 0) {
               directives.responseLinesStart = StringUtils.parseInt(range.substring(0, range.indexOf(",")).trim());
               if (directives.responseLinesStart != -1 && directives.responseLinesStart + this.workingLine + 1 > 0) {
                  directives.responseLinesStart += this.workingLine + 1;
               }

               directives.responseLinesEnd = StringUtils.parseInt(range.substring(range.indexOf(",") + 1).trim());
               if (directives.responseLinesEnd != -1 && directives.responseLinesEnd + this.workingLine + 1 > 0) {
                  directives.responseLinesEnd += this.workingLine + 1;
               }
            }
         } else if (lower.startsWith("responseheaders=")) {
            String range = directive.substring(16);
            if (range.indexOf(",") > 0) {
               directives.responseHeadersStart = StringUtils.parseInt(range.substring(0, range.indexOf(",")).trim());
               if (directives.responseHeadersStart != -1 && directives.responseHeadersStart + this.workingLine + 1 > 0) {
                  directives.responseHeadersStart += this.workingLine + 1;
               }

               directives.responseHeadersEnd = StringUtils.parseInt(range.substring(range.indexOf(",") + 1).trim());
               if (directives.responseHeadersEnd != -1 && directives.responseHeadersEnd + this.workingLine + 1 > 0) {
                  directives.responseHeadersEnd += this.workingLine + 1;
               }
            }
         } else if (lower.startsWith("validaterequest=")) {
            // Selects the body comparison in validateRequestBody, which lowercases it.
            directives.validateType = directive.substring(16).trim();
         } else if (lower.equals("caseinsensitive")) {
            directives.caseSensitive = false;
         } else if (lower.equals("ignoreorder")) {
            directives.ignoreOrder = true;
         } else if (lower.equals("validaterequestheaders")) {
            directives.validateRequestHeaders = true;
         } else if (lower.equals("encoderequest")) {
            directives.encodeRequest = true;
         } else if (lower.equals("encoderesponse")) {
            directives.encodeResponse = true;
         } else if (lower.startsWith("statuscode=")) {
            directives.statusCode = directive.substring(11).trim();
         } else if (lower.startsWith("statusmessage=")) {
            directives.statusMessage = directive.substring(14).trim();
         } else if (lower.startsWith("validateurl=")) {
            directives.expectedUrl = directive.substring(12).trim();
         } else if (lower.startsWith("validatehttpmethod=")) {
            directives.setMethod(directive.substring(19).trim());
         } else if (lower.equals("firedisconnect")) {
            directives.fireDisconnect = true;
         } else if (lower.equals("firetimeout")) {
            directives.fireTimeout = true;
            // Replacing the instance message makes both the connection error and the thrown
            // failure say Timeout.
            this.errorMessage = "Timeout";
         } else if (lower.equals("normalizenewlines")) {
            directives.normalizeNewlines = true;
         } else if (lower.equals("resetconnection")) {
            directives.resetConnection = true;
         } else if (lower.equals("interrupted")) {
            directives.interrupted = true;
         } else if (lower.equals("incompleteresponse")) {
            directives.incompleteResponse = true;
         } else if (lower.startsWith("skipheaders=")) {
            // Names come from the lowercased text, so they match the lowercased names checked in
            // validateRequestHeaders. A semicolon anywhere in the list makes it the separator;
            // otherwise commas split the list.
            String headers = lower.substring(12);
            if (headers.contains(";")) {
               directives.skipHeaders = StringUtils.split(headers, ";");
            } else {
               directives.skipHeaders = StringUtils.split(headers, ",");
            }
         } else if (lower.startsWith("disallowedheaders=")) {
            directives.disallowedHeaders = StringUtils.split(lower.substring(18), ";");
         } else if (lower.startsWith("skipurlparameters=")) {
            // These skip lists are split on + and stored lowercased.
            directives.skipUrlParameters = StringUtils.split(lower.substring(18), "+");
         } else if (lower.startsWith("skiprequestelements=")) {
            directives.skipRequestElements = StringUtils.split(lower.substring(20), "+");
         } else if (lower.startsWith("streamresponse=")) {
            // The stream file is resolved relative to the test file's parent path, using the
            // file name as the directive writes it.
            directives.streamResponseFile = StringUtils.combinePath(StringUtils.getParentPath(this.testName), directive.substring(15));
         }
      }

   }

   private void validateUrl(TestDirectives directives) throws ValidationFailedException {
      compareUrlParameters(directives, directives.expectedUrl, this.context.getUrl());
   }

   /**
    * Public and static so it can run without directives. Null directives give no skipped
    * parameters and no line range in the message. The matcher appends its findings to errors, and
    * errors becomes the failure text.
    */
   public static void compareUrlParameters(Object directivesObject, String expected, String actual) throws ValidationFailedException {
      TestDirectives directives = (TestDirectives) directivesObject;
      String linesInfo = directives != null ? ".\r\nLines: " + directives.requestLinesStart + "-" + directives.responseLinesStart : "";
      UrlParameterMatcher matcher = new UrlParameterMatcher();
      if (directives != null) {
         matcher.setSkippedParameters(directives.skipUrlParameters);
      }

      StringBuilder errors = new StringBuilder();
      if (!matcher.matches(expected, actual, errors)) {
         TestReporter.getInstance().fail(errors + linesInfo);
      }

   }

   /**
    * Used for SkipRequestElements: a name is skipped when it begins with any listed pattern, so a
    * pattern of item also covers items.
    */
   private static boolean matchesAny(String[] patterns, String name) {
      for (String pattern : patterns) {
         if (StringUtils.startsWith(name, pattern, true)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Checks each header line in the RequestHeaders range against the submitted headers and records
    * every scripted header on the writer as a property. expectedCount starts at end minus start
    * and drops by one per skipped header. validated counts accepted lines, and the check fails if
    * it ends below expectedCount. For example, range 10 to 13 covers indexes 9 to 12 with
    * expectedCount 3, so a request line plus three accepted headers passes. Without a usable
    * range, a DisallowedHeaders list switches the method to checking that none of those headers
    * were submitted.
    */
   private void validateRequestHeaders(TestDirectives directives, HttpResponseWriter writer) throws ValidationFailedException {
      int index = 0;
      if (directives.requestHeadersEnd > directives.requestHeadersStart - 1 && directives.requestHeadersStart - 1 > -1
            && directives.requestHeadersEnd <= directives.lines.length) {
         Hashtable<String, String> requestHeaders = this.context.getRequestHeaders();
         int validated = 0;
         int expectedCount = directives.requestHeadersEnd - directives.requestHeadersStart;
         StringBuilder unmatched = new StringBuilder();

         for (int i = directives.requestHeadersStart - 1; i < directives.requestHeadersEnd; ++i) {
            // Once every counted header has been skipped there is nothing left to validate, so the
            // method returns without the final count check.
            if (expectedCount == 0) {
               return;
            }

            String line = directives.lines[i];
            // Lines starting with a colon are passed over instead of being parsed as headers.
            if (line.startsWith(":")) {
               continue;
            }

            // A line without a colon is accepted only when it contains HTTP, such as a request
            // line.
            if (line.indexOf(':') < 0) {
               if (!line.contains("HTTP")) {
                  TestReporter.getInstance().fail("The request header (" + line + ") is not valid.");
               }
               continue;
            }

            String headerName = line.substring(0, line.indexOf(":"));
            String headerValue = line.substring(line.indexOf(":") + 1).trim();
            // The property is stored before the skip checks, so skipped headers are still
            // published under their lowercased names.
            writer.setProperty("HttpOfflineTestRequestHeaders:" + headerName.toLowerCase(), headerValue);
            if (StringUtils.arrayContains(directives.skipHeaders, headerName.toLowerCase())) {
               --expectedCount;
            } else if (StringUtils.equalsIgnoreCase(headerName, "Host")) {
               ++validated;
            } else if (StringUtils.equalsIgnoreCase(headerName, "User-Agent")) {
               ++validated;
            } else if (StringUtils.equalsIgnoreCase(headerName, "Content-Length")) {
               ++validated;
            } else if (StringUtils.equalsIgnoreCase(headerName, "Accept-Encoding") && StringUtils.equalsIgnoreCase(headerValue, "gzip, deflate")) {
               ++validated;
            } else if (StringUtils.equalsIgnoreCase(headerName, "Cookie")) {
               // A scripted Cookie header passes if the caller set a custom header named Cookie in
               // any case, or has at least one cookie.
               boolean found = false;
               Enumeration<String> keys = this.context.getCustomHeaders().keys();

               while (keys.hasMoreElements()) {
                  if (StringUtils.equalsIgnoreCase(keys.nextElement(), headerName)) {
                     found = true;
                     break;
                  }
               }

               if (!found && this.context.getCookies().size() == 0) {
                  TestReporter.getInstance().fail("Cookie header is present in the test file but no cookies were found in the request.");
               }

               ++validated;
            } else if (StringUtils.equalsIgnoreCase(headerName, "Accept")) {
               // Accept is looked up and compared ignoring case; if it was not submitted, the
               // empty string is compared and the check fails.
               String submittedValue = "";
               Enumeration<String> keys = requestHeaders.keys();

               while (keys.hasMoreElements()) {
                  String key = keys.nextElement();
                  if (StringUtils.equalsIgnoreCase(headerName, key)) {
                     submittedValue = requestHeaders.get(key);
                     break;
                  }
               }

               if (!StringUtils.equalsIgnoreCase(submittedValue, headerValue)) {
                  TestReporter.getInstance().fail("Accept header value mismatch, expected: " + headerValue + " but found: " + submittedValue);
               }

               ++validated;
            } else if (requestHeaders.containsKey(headerName)) {
               String submittedValue = requestHeaders.get(headerName);
               // For OAuth Authorization headers the timestamp, nonce and signature are replaced
               // with fixed text on both sides, so only the stable parameters are compared.
               if (headerName.equals("Authorization") && headerValue.contains("OAuth")) {
                  headerValue = this.normalizeOAuth(headerValue);
                  submittedValue = this.normalizeOAuth(submittedValue);
               } else if (StringUtils.equalsIgnoreCase(requestHeaders.get("Authorization"), headerValue)) {
                  ++validated;
                  continue;
               }

               if (!submittedValue.equals(headerValue)) {
                  TestReporter.getInstance().failComparison("The request header (" + headerName + ") value does not match.", headerValue, submittedValue);
               } else {
                  ++validated;
               }
            } else {
               unmatched.append(headerName).append(" ");
            }
         }

         // Unknown header names are not failures on their own; they only matter when too few
         // headers were accepted.
         if (validated < expectedCount) {
            TestReporter.getInstance().fail("There were test file headers that did not validate against the submitted request: " + unmatched);
         }
      } else if (directives.disallowedHeaders.length > 0) {
         ArrayList<String> present = new ArrayList<>();
         Enumeration<String> keys = this.context.getRequestHeaders().keys();
         HashSet<String> submitted = new HashSet<>();

         while (keys.hasMoreElements()) {
            submitted.add(StringUtils.lowerCase(keys.nextElement()));
         }

         for (String header : directives.disallowedHeaders) {
            if (submitted.contains(header)) {
               present.add(header);
            }
         }

         if (present.size() > 0) {
            TestReporter.getInstance().fail("Disallowed headers were present in the submitted request: " + StringUtils.join(present, ";"));
         }
      } else {
         TestReporter.getInstance().fail("There is a problem with the test. Please make sure the RequestHeaders are set properly.");
      }

   }

   private String extractRequestLines(TestDirectives directives) throws ValidationFailedException {
      StringBuilder builder = new StringBuilder();
      if (directives.requestLinesEnd > directives.requestLinesStart - 1 && directives.requestLinesStart - 1 > -1
            && directives.requestLinesEnd <= directives.lines.length) {
         for (int i = directives.requestLinesStart - 1; i < directives.requestLinesEnd; ++i) {
            builder.append(directives.lines[i]);
            if (!this.context.isRawContent()) {
               builder.append("\r\n");
            }
         }
      } else {
         TestReporter.getInstance().fail("There is a problem with the test. Please make sure the RequestLines are set properly.");
      }

      return builder.toString();
   }

   /**
    * Replays the ResponseHeaders range to the writer. Each header is published as a property, and
    * Set-Cookie lines also fire a cookie event with null for the three string arguments after the
    * value.
    */
   private void validateResponseHeaders(TestDirectives directives, HttpResponseWriter writer) throws ValidationFailedException {
      // Headers are normally split at a colon followed by a space. A line beginning with a colon
      // switches every later line to a bare colon, for values written as Name:value.
      String separator = ": ";

      if (directives.responseHeadersEnd > directives.responseHeadersStart - 1 && directives.responseHeadersStart - 1 > -1
            && directives.responseHeadersEnd <= directives.lines.length) {
         for (int i = directives.responseHeadersStart - 1; i < directives.responseHeadersEnd; ++i) {
            String line = directives.lines[i];
            if (line.startsWith(":")) {
               separator = ":";
            } else {
               try {
                  // A line without the separator makes indexOf return -1 and substring throw; that
                  // is reported, and the loop moves on to the next line.
                  int separatorIndex = line.indexOf(separator);
                  String headerName = line.substring(0, separatorIndex);
                  String headerValue = line.substring(separatorIndex + separator.length());
                  writer.setProperty("HttpOfflineTestResponseHeaders:" + headerName.toLowerCase(), headerValue);
                  if (StringUtils.equalsIgnoreCase(headerName, "Set-Cookie")) {
                     // The cookie name is everything before the first = and the value is
                     // everything after it, so id=a=b gives name id and value a=b.
                     int equalsIndex = headerValue.indexOf("=");
                     writer.fireSetCookie(headerValue.substring(0, equalsIndex), headerValue.substring(equalsIndex + 1), null, null, null, false);
                  }
               } catch (Exception e) {
                  TestReporter.getInstance().reportException(ErrorFormatter.wrap(e, new ErrorDetails.Builder()
                        .message("There is a problem with the test. Please make sure the ResponseHeaders are specified properly. "
                              + StringUtils.toMessage(e)).build()));
               }
            }
         }

      } else {
         TestReporter.getInstance().fail("There is a problem with the test. Please make sure the ResponseHeaders are set properly.");
      }
   }

   /**
    * Uses the same joining and range rules as extractRequestLines, applied to the ResponseLines
    * range.
    */
   private String extractResponseLines(TestDirectives directives) throws ValidationFailedException {
      StringBuilder builder = new StringBuilder();
      if (directives.responseLinesEnd > directives.responseLinesStart - 1 && directives.responseLinesStart - 1 > -1
            && directives.responseLinesEnd <= directives.lines.length) {
         for (int i = directives.responseLinesStart - 1; i < directives.responseLinesEnd; ++i) {
            builder.append(directives.lines[i]);
            if (!this.context.isRawContent()) {
               builder.append("\r\n");
            }
         }
      } else {
         TestReporter.getInstance().fail("There is a problem with the test. Please make sure the ResponseLines are set properly.");
      }

      return builder.toString();
   }

   /**
    * Compares the submitted body with the expected text according to ValidateRequest. URL bodies
    * are prefixed with URL? on both sides so the parameter matcher sees them as query strings. XML
    * and JSON get a recursive structure comparison, and the NDJSON family is compared line by line
    * as separate JSON documents. Text is compared as a string, and any other type is reported as
    * unsupported.
    */
   private void validateRequestBody(String expected, Object postData, TestDirectives directives) throws ValidationFailedException {
      if (postData == null) {
         TestReporter.getInstance().fail("Component failed to submit postdata when postdata was expected.");
      }

      // Byte bodies are kept for the text branch, which decodes or encodes them itself.
      byte[] bytes = postData instanceof byte[] ? (byte[]) postData : null;
      String submitted = postData instanceof String ? (String) postData : StringUtils.bytesToString(bytes);
      String type = directives.validateType.toLowerCase();
      String linesInfo;
      if (type.equals("url")) {
         // With EncodeRequest the expected text is decoded first, because the file stores it in
         // encoded form.
         compareUrlParameters(directives, "URL?" + (directives.encodeRequest ? StringUtils.decodeString(expected).trim() : expected.trim()), "URL?" + submitted.trim());
      } else if (type.equals("xml")) {
         linesInfo = " Lines: " + directives.requestLinesStart + "-" + directives.requestLinesEnd + ".";
         this.validateXml(submitted, expected, directives.caseSensitive, directives.ignoreOrder, directives.skipRequestElements, linesInfo);
      } else if (type.equals("json")) {
         linesInfo = " Lines: " + directives.requestLinesStart + "-" + directives.requestLinesEnd + ".";
         this.validateJson(submitted, expected, directives.caseSensitive, directives.ignoreOrder, directives.skipRequestElements, linesInfo);
      } else if (!type.equals("ndjson") && !type.equals("ldjson") && !type.equals("jsonlines") && !type.equals("jsonl")) {
         if (type.equals("text")) {
            String actualText;
            // With EncodeRequest the comparison happens in encoded form: the submitted bytes, or
            // the trimmed string, are encoded to match the encoded text kept in the file.
            if (directives.encodeRequest) {
               if (bytes != null) {
                  actualText = StringUtils.encodeBytes(bytes);
               } else {
                  actualText = StringUtils.encodeString(submitted.trim());
               }
            } else {
               // Without encoding, bytes are decoded with the context charset. When that yields
               // nothing and the body was a string, the trimmed string is used instead.
               actualText = StringUtils.decodeBytes(bytes, this.context.getCharset());
               if (StringUtils.isNullOrEmpty(actualText) && submitted != null) {
                  actualText = submitted.trim();
               }
            }

            String expectedText = expected;
            // In raw mode the expected text keeps its whitespace, because extraction then added no
            // line breaks.
            if (!this.context.isRawContent()) {
               expectedText = expectedText.trim();
            }

            // NormalizeNewlines turns CRLF into LF on both sides. Expected a CRLF b then matches
            // submitted a LF b LF, because the actual side is also trimmed.
            if (directives.normalizeNewlines) {
               String normalized = actualText.replace("\r\n", "\n");
               expectedText = expectedText.replace("\r\n", "\n");
               actualText = normalized.trim();
            }

            boolean matches = true;
            // caseSensitive chooses between exact equals and equalsIgnoreCase; CaseInsensitive is
            // the only directive that clears it.
            if (directives.caseSensitive && !expectedText.equals(actualText) || !directives.caseSensitive && !StringUtils.equalsIgnoreCase(expectedText, actualText)) {
               matches = false;
            }

            if (!matches) {
               TestReporter.getInstance().failComparison("The submitted request text does not match the expected request text. Lines: "
                     + directives.requestLinesStart + "-" + directives.requestLinesEnd + ".", expected.trim(), actualText);
            }
         } else {
            TestReporter.getInstance().fail("Unable to validate a request of type " + directives.validateType
                  + ". Only XML, JSON, NDJSON, URL and TEXT are currently supported.");
         }
      } else {
         // Each body is split on newlines and a difference in line count is reported. Each
         // expected line is then compared with the submitted line at the same index, and that
         // index is added to the failure text.
         String[] submittedLines = StringUtils.splitTokens(submitted, true, "\n");
         String[] expectedLines = StringUtils.splitTokens(expected, true, "\n");
         if (submittedLines.length != expectedLines.length) {
            TestReporter.getInstance().failComparison("Unable to validate " + directives.validateType
                  + " request. The number of submitted lines does not match the number of lines in the file.",
                  StringUtils.intToString(expectedLines.length), StringUtils.intToString(submittedLines.length));
         }

         for (int i = 0; i < submittedLines.length; ++i) {
            linesInfo = " Lines: " + directives.requestLinesStart + "-" + directives.requestLinesEnd + "; JSON line index: " + i + ".";
            this.validateJson(submittedLines[i], expectedLines[i], directives.caseSensitive, directives.ignoreOrder, directives.skipRequestElements, linesInfo);
         }
      }

   }

   /**
    * Loads both documents into separate cursors, points each at the first root-level node and
    * compares them recursively. A ComparisonException carries the expected and actual values for
    * failComparison, while other validation failures are reported with their message; both get the
    * line range appended.
    */
   public void validateXml(String submitted, String expected, boolean caseSensitive, boolean ignoreOrder, String[] skipElements, String linesInfo) throws ValidationFailedException {
      XmlNodeCursor actualCursor = new XmlNodeCursor();
      XmlNodeCursor expectedCursor = new XmlNodeCursor();
      actualCursor.setConfig("ResolveXPathOnSet=false");
      expectedCursor.setConfig("ResolveXPathOnSet=false");
      actualCursor.load(submitted);
      expectedCursor.load(expected);
      actualCursor.setXPath("/[1]");
      expectedCursor.setXPath("/[1]");

      try {
         this.compareXmlElements(actualCursor, expectedCursor, caseSensitive, ignoreOrder, skipElements);
      } catch (ComparisonException e) {
         TestReporter.getInstance().failComparison(e.description + linesInfo, e.expected, e.actual);
      } catch (ValidationFailedException e) {
         TestReporter.getInstance().fail(e.getMessage() + linesInfo);
      }

   }

   /**
    * Compares the elements the two cursors point at, then their children. The checks run in a
    * fixed order (prefix, name, child count, attribute count, attributes, value), and the first
    * mismatch throws. Children are visited by moving both cursors down with setXPath and restoring
    * the parent paths afterwards, because every level of the recursion shares the same cursors.
    * Without ignoreOrder, children are compared by position. With it, they are matched by name,
    * and repeated names are treated as arrays whose items may appear in any order.
    */
   private void compareXmlElements(XmlNodeCursor actual, XmlNodeCursor expected, boolean caseSensitive, boolean ignoreOrder, String[] skipElements) throws ValidationFailedException, ComparisonException {
      // The hint suggesting IgnoreOrder is added to messages only while ordered comparison is in
      // effect.
      String hint = ignoreOrder ? "" : " Try using IgnoreOrder property instead.\r\n";
      String name = expected.getName();
      String expectedPrefix = expected.getPrefix();
      String actualPrefix = actual.getPrefix();
      if (!caseSensitive && !expectedPrefix.equalsIgnoreCase(actualPrefix) || caseSensitive && !expectedPrefix.equals(actualPrefix)) {
         throw new ComparisonException("The prefix of element '" + name + "' does not match." + hint, expectedPrefix, actualPrefix);
      }

      String actualName = actual.getName();
      if (!caseSensitive && !name.equalsIgnoreCase(actualName) || caseSensitive && !name.equals(actualName)) {
         throw new ComparisonException("Element name does not match. " + hint, name, actualName);
      }

      int childCount = expected.getChildCount();
      int actualChildCount = actual.getChildCount();
      if (childCount != actualChildCount) {
         throw new ComparisonException("The child count of the element '" + name + "' does not match." + hint,
               StringUtils.intToString(childCount), StringUtils.intToString(actualChildCount));
      }

      int attributeCount = expected.getAttributeCount();
      int actualAttributeCount = actual.getAttributeCount();
      if (attributeCount != actualAttributeCount) {
         throw new ComparisonException("The attribute count of the element '" + name + "' does not match." + hint,
               StringUtils.intToString(attributeCount), StringUtils.intToString(actualAttributeCount));
      }

      // Attributes are paired by name ignoring case, not by position. A candidate with the same
      // prefix ends the search; otherwise the last name match is kept with its prefix and a null
      // value.
      for (int i = 0; i < attributeCount; ++i) {
         String attributeName = expected.getAttributeName(i);
         String attributePrefix = expected.getAttributePrefix(i);
         String attributeValue = expected.getAttributeValue(i);
         String foundName = null;
         String foundPrefix = null;
         String foundValue = null;

         for (int j = 0; j < actualAttributeCount; ++j) {
            String candidateName = actual.getAttributeName(j);
            if (StringUtils.equalsIgnoreCase(attributeName, candidateName)) {
               foundName = candidateName;
               String candidatePrefix = actual.getAttributePrefix(j);
               if (StringUtils.equalsIgnoreCase(attributePrefix, candidatePrefix)) {
                  foundPrefix = candidatePrefix;
                  foundValue = actual.getAttributeValue(j);
                  break;
               }

               foundPrefix = candidatePrefix;
            }
         }

         if (foundName == null) {
            throw new TestFailureException(StringUtils.format("Element attribute not found. Expected element '{0}' to have attribute '{1}' but no matching attribute was found.",
                  new String[]{name, attributeName}));
         }

         // Name case is checked only after pairing, so a case difference fails only in
         // case-sensitive mode.
         if (caseSensitive && !attributeName.equals(foundName)) {
            throw new ComparisonException("The attribute of the element '" + name + "' does not match.", attributeName, foundName);
         }

         if (caseSensitive && !attributePrefix.equals(foundPrefix) || !caseSensitive && !StringUtils.equalsIgnoreCase(attributePrefix, foundPrefix)) {
            throw new ComparisonException("The prefix '" + attributeName + "' of the attribute in the element '" + name + "' does not match.",
                  attributePrefix, foundPrefix);
         }

         // Attribute values are always compared exactly, even in case-insensitive mode.
         if (!attributeValue.equals(foundValue)) {
            throw new ComparisonException("The value of the attribute '" + attributeName + "' in the element '" + name + "' does not match.",
                  attributeValue, foundValue);
         }
      }

      String expectedValue = expected.getValue();
      String actualValue = actual.getValue();
      // An expected value of * accepts any text. Names matching SkipRequestElements skip the value
      // check, but their children are still compared.
      if (!matchesAny(skipElements, name) && !expectedValue.equals("*") && !expectedValue.equals(actualValue)) {
         throw new ComparisonException("The value of the element '" + name + "' does not match." + hint, expectedValue, actualValue);
      }

      // Holds the names of arrays already compared, so the second and later siblings of an array
      // do not repeat the whole array comparison.
      HashSet<String> comparedArrays = new HashSet<>();

      for (int i = 0; i < childCount; ++i) {
         // The parent paths are saved so both cursors can be restored after each child.
         String expectedPath = expected.getXPath();
         String actualPath = actual.getXPath();
         if (ignoreOrder) {
            String childName = expected.getChildName(i);
            String childPrefix = expected.getChildPrefix(i);
            // The prefix is stripped so the child XPath is built from the local name.
            if (!childPrefix.equals("")) {
               childName = childName.replace(childPrefix + ":", "");
            }

            String expectedChildPath = expectedPath + "/" + childName;
            String actualChildPath = actualPath + "/" + childName;
            if (!actual.hasXPath(actualChildPath)) {
               throw new TestFailureException(StringUtils.format("Element XPath not found. Expected element '{0}' to have parent '{1}' but no matching XPath was found.",
                     new String[]{childName, expected.getElementPath()}));
            }

            if (comparedArrays.contains(childName)) {
               continue;
            }

            // a second sibling of the same name means the child is an array
            if (expected.hasXPath(expectedChildPath + "[2]")) {
               // Both sizes start from the total child count and lose one for each child with a
               // different name. Both loops run to childCount, which equals the actual count after
               // the earlier check.
               comparedArrays.add(childName);
               int expectedSize = childCount;
               int actualSize = actualChildCount;

               for (int j = 0; j < childCount; ++j) {
                  if (!StringUtils.equalsIgnoreCase(expected.getChildName(j).replace(childPrefix + ":", ""), childName)) {
                     --expectedSize;
                  }

                  if (!StringUtils.equalsIgnoreCase(actual.getChildName(j).replace(childPrefix + ":", ""), childName)) {
                     --actualSize;
                  }
               }

               if (expectedSize != actualSize) {
                  throw new ComparisonException("The size of the array '" + childName + "' does not match.",
                        StringUtils.intToString(expectedSize), StringUtils.intToString(actualSize));
               }

               // Matching is greedy and never backtracks: each expected item takes the first
               // unmatched actual item that compares equal, and that index is then reserved. With
               // expected A,B and actual B,A, item 1 fails against 1 and matches 2, then item 2
               // matches 1.
               HashSet<Integer> matchedIndexes = new HashSet<>();

               for (int j = 1; j <= expectedSize; ++j) {
                  String expectedItemPath = expectedChildPath + "[" + j + "]";
                  Exception failure = null;

                  for (int k = 1; k <= expectedSize; ++k) {
                     if (!matchedIndexes.contains(k)) {
                        String actualItemPath = actualChildPath + "[" + k + "]";
                        expected.setXPath(expectedItemPath);
                        actual.setXPath(actualItemPath);

                        try {
                           this.compareXmlElements(actual, expected, caseSensitive, true, skipElements);
                           // Clearing failure matters because earlier candidates may have failed
                           // before this one matched.
                           failure = null;
                           matchedIndexes.add(k);
                           break;
                        } catch (ValidationFailedException | ComparisonException e) {
                           failure = e;
                        }
                     }
                  }

                  // When every remaining candidate failed, the expected cursor is moved back to
                  // the unmatched item so its path and XML can be quoted in the message.
                  if (failure != null) {
                     expected.setXPath(expectedItemPath);
                     throw new TestFailureException(StringUtils.format("Array elements do not match. Expected array element '{0}' to have element '{1}', but no equal element was found.",
                           new String[]{expected.getElementPath(), expected.getOuterXml()}));
                  }
               }
            } else {
               // A single child of that name is compared directly, and the recursion keeps
               // ignoreOrder on.
               expected.setXPath(expectedChildPath);
               actual.setXPath(actualChildPath);
               this.compareXmlElements(actual, expected, caseSensitive, true, skipElements);
            }
         } else {
            // Positional comparison uses i + 1 because the cursor's positional XPath is 1-based.
            expected.setXPath(expectedPath + "/[" + (i + 1) + "]");
            actual.setXPath(actualPath + "/[" + (i + 1) + "]");
            this.compareXmlElements(actual, expected, caseSensitive, false, skipElements);
         }

         // The parent paths must be restored before the next child, since the recursive call left
         // the cursors on a descendant.
         actual.setXPath(actualPath);
         expected.setXPath(expectedPath);
      }
   }

   /**
    * Works like validateXml for JSON: both documents start at the root path, compareJsonNodes
    * walks them, and failures are reported with the line range appended.
    */
   public void validateJson(String submitted, String expected, boolean caseSensitive, boolean ignoreOrder, String[] skipElements, String linesInfo) throws ValidationFailedException {
      JsonNodeCursor actualCursor = new JsonNodeCursor();
      JsonNodeCursor expectedCursor = new JsonNodeCursor();
      actualCursor.load(submitted);
      expectedCursor.load(expected);
      actualCursor.setXPath("/");
      expectedCursor.setXPath("/");

      try {
         this.compareJsonNodes(actualCursor, expectedCursor, caseSensitive, ignoreOrder, skipElements);
      } catch (ComparisonException e) {
         TestReporter.getInstance().failComparison(e.description + linesInfo, e.expected, e.actual);
      } catch (ValidationFailedException e) {
         TestReporter.getInstance().fail(e.getMessage() + linesInfo);
      }

   }

   /**
    * Compares the JSON nodes under both cursors: name, child count, then the value unless the name
    * is skipped, then the children. Unlike XML, there is no * wildcard. Arrays are compared item
    * by item, either by position or, with ignoreOrder, by the same greedy reservation of actual
    * items used for XML arrays. Object members are paired by position unless ignoreOrder is set
    * and the names differ; then the first actual member with exactly that name is used.
    */
   private void compareJsonNodes(JsonNodeCursor actual, JsonNodeCursor expected, boolean caseSensitive, boolean ignoreOrder, String[] skipElements) throws ValidationFailedException, ComparisonException {
      String hint = ignoreOrder ? "" : " Try using IgnoreOrder property instead.\r\n";
      String name = expected.getName();
      String actualName = actual.getName();
      if (!caseSensitive && !name.equalsIgnoreCase(actualName) || caseSensitive && !name.equals(actualName)) {
         throw new ComparisonException("Element name does not match." + hint, name, actualName);
      }

      int childCount = expected.getChildCount();
      int actualChildCount = actual.getChildCount();
      if (childCount != actualChildCount) {
         throw new ComparisonException("The child count of the '" + name + "' element does not match." + hint,
               StringUtils.intToString(childCount), StringUtils.intToString(actualChildCount));
      }

      String expectedValue = expected.getValue();
      String actualValue = actual.getValue();
      if (!matchesAny(skipElements, name) && !expectedValue.equals(actualValue)) {
         throw new ComparisonException("The value of the element '" + name + "' does not match." + hint, expectedValue, actualValue);
      }

      String expectedPath = expected.getXPath();
      String actualPath = actual.getXPath();
      // type 1 is an array, type 0 an object
      if (expected.getType() == 1) {
         HashSet<Integer> matchedIndexes = new HashSet<>();

         // Array items use 1-based positional paths built from the expected path; in ordered mode
         // the same item path is applied to both cursors.
         for (int i = 1; i <= childCount; ++i) {
            String itemPath = expectedPath + "/[" + i + "]";
            if (ignoreOrder) {
               Exception failure = null;

               for (int j = 1; j <= childCount; ++j) {
                  if (!matchedIndexes.contains(j)) {
                     expected.setXPath(itemPath);
                     actual.setXPath(actualPath + "/[" + j + "]");

                     try {
                        this.compareJsonNodes(actual, expected, caseSensitive, true, skipElements);
                        failure = null;
                        matchedIndexes.add(j);
                        break;
                     } catch (ValidationFailedException | ComparisonException e) {
                        failure = e;
                     }
                  }
               }

               // A non-null failure means the last candidate tried did not match, so the expected
               // item is quoted as JSON in the message.
               if (failure != null) {
                  expected.setXPath(itemPath);
                  throw new TestFailureException(StringUtils.format("Array elements do not match. Expected array element '{0}' to have element '{1}', but no equal element was found.",
                        new String[]{expected.getElementPath(), expected.getJson()}));
               }
            } else {
               expected.setXPath(itemPath);
               actual.setXPath(itemPath);
               this.compareJsonNodes(actual, expected, caseSensitive, false, skipElements);
            }

            actual.setXPath(actualPath);
            expected.setXPath(expectedPath);
         }
      } else if (expected.getType() == 0) {
         for (int i = 0; i < childCount; ++i) {
            String childName = expected.getChildName(i);
            expected.setXPath(expectedPath + "/[" + (i + 1) + "]");
            String actualChildName = actual.getChildName(i);
            String actualChildPath = actualPath + "/[" + (i + 1) + "]";
            // Member names are matched exactly here even when caseSensitive is false; the name
            // check in the recursive call then applies the case rule.
            if (ignoreOrder && !actualChildName.equals(childName)) {
               actualChildPath = null;

               for (int j = 0; j < actualChildCount; ++j) {
                  if (actual.getChildName(j).equals(childName)) {
                     actualChildPath = actualPath + "/[" + (j + 1) + "]";
                     break;
                  }
               }

               if (actualChildPath == null) {
                  throw new TestFailureException(StringUtils.format("Element XPath not found. Expected element '{0}' to have parent '{1}' but no matching XPath was found.",
                        new String[]{childName, expected.getElementPath()}));
               }
            }

            actual.setXPath(actualChildPath);
            // ignoreOrder is passed through unchanged for object members, whereas array items pass
            // false in ordered mode and true in unordered mode.
            this.compareJsonNodes(actual, expected, caseSensitive, ignoreOrder, skipElements);
            actual.setXPath(actualPath);
            expected.setXPath(expectedPath);
         }
      }
   }

   /**
    * Replaces the oauth_timestamp digits, the nonce and the signature with fixed placeholders, so
    * two OAuth headers made at different times compare equal when all other parameters agree. The
    * lazy patterns stop at the first closing quote, so one replacement never swallows the
    * parameters after it.
    */
   private String normalizeOAuth(String value) {
      value = StringUtils.replaceRegex(value, "oauth_timestamp=\"\\d*?\"", "oauth_timestamp=\"TIMESTAMP\"");
      value = StringUtils.replaceRegex(value, "oauth_nonce=\".*?\"", "oauth_nonce=\"NONCE\"");
      value = StringUtils.replaceRegex(value, "oauth_signature=\".*?\"", "oauth_signature=\"CONSTANT_SIGNATURE\"");
      return value;
   }

   /**
    * Wraps the bytes in a stream for transferStream. A null array still reaches it, so the
    * end-of-transfer event is fired.
    */
   private void writeBytes(HttpResponseWriter writer, byte[] data, OutputStream output, int direction, int bufferSize) throws Exception {
      if (data == null) {
         this.transferStream(writer, null, output, direction, bufferSize);
      } else {
         this.transferStream(writer, new ByteArrayInputStream(data), output, direction, bufferSize);
      }

   }

   /**
    * Copies input in bufferSize chunks, either to output or, when output is null, to the writer as
    * transfer events for the given direction. The end event is fired after the last chunk, even
    * when there is no input. The streams are closed in finally, so they are closed even when a
    * write or an event throws.
    */
   private void transferStream(HttpResponseWriter writer, InputStream input, OutputStream output, int direction, int bufferSize) throws Exception {
      try {
         if (input != null) {
            // A size below 1 falls back to 102400 bytes.
            if (bufferSize < 1) {
               bufferSize = 102400;
            }

            byte[] buffer = new byte[bufferSize];

            for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
               if (output != null) {
                  output.write(buffer, 0, read);
               } else {
                  // A short read is copied into an array of exactly that size, so the event never
                  // carries leftover bytes from an earlier chunk. A full buffer is passed as it
                  // is, and the next read overwrites it.
                  byte[] chunk = buffer;
                  if (read < buffer.length) {
                     chunk = new byte[read];
                     System.arraycopy(buffer, 0, chunk, 0, read);
                  }

                  writer.fireTransfer(direction, read, 10, chunk);
               }
            }
         }

         writer.fireEndTransfer(direction);
      } finally {
         if (input != null) {
            input.close();
         }

         if (output != null) {
            List<String> settings = this.context.getConfigSettings();
            // The output stream is left open only when the context's config settings contain
            // CloseStreamAfterTransfer=False; with no settings it is always closed.
            if (settings == null || settings.size() == 0 || !StringUtils.listContains(settings, "CloseStreamAfterTransfer=False", true)) {
               output.close();
            }
         }

      }

   }
}
