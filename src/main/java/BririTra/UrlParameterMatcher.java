/*
 * Compares two URLs: the part before '?' exactly, the query parameters in any order, leaving out
 * the parameters named in the skipped list (lower case). Differences are written to the errors.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

/**
 * matches splits each URL at its first '?', and parameters collects the query parts whose names
 * are not in skipped. Each expected parameter removes one equal entry from the actual list. A
 * parameter that is sent twice but expected once is therefore reported as not expected. skipped is
 * read on every call.
 */
public class UrlParameterMatcher {

  private String[] skipped = new String[0];

  public void setSkippedParameters(String[] skipped) {
    this.skipped = skipped == null ? new String[0] : skipped;
  }

  public boolean matches(String expected, String actual, StringBuilder errors) {
    String[] expectedParts = expected.split("\\?", 2);
    String[] actualParts = actual.split("\\?", 2);
    if (!expectedParts[0].equals(actualParts[0])) {
      errors.append("The submitted URL does not match the expected URL.\r\nExpected: ").append(expectedParts[0])
          .append("\r\nActual: ").append(actualParts[0]);
      return false;
    }
    List<String> expectedParams = parameters(expectedParts);
    List<String> actualParams = parameters(actualParts);
    for (String param : expectedParams) {
      if (!actualParams.remove(param)) {
        errors.append("The URL parameter (").append(param).append(") was not submitted. ");
      }
    }
    for (String param : actualParams) {
      errors.append("The URL parameter (").append(param).append(") was not expected. ");
    }
    // The result depends on the whole buffer, so text already in errors on entry makes this false
    // even when the URLs agree.
    return errors.length() == 0;
  }

  private List<String> parameters(String[] parts) {
    List<String> params = new ArrayList<>();
    if (parts.length > 1) {
      for (String param : StringUtils.splitTokens(parts[1], false, "&")) {
        // Only the parameter name is lowercased, not the skipped entries, so an entry matches only
        // if it is given in lower case.
        if (!StringUtils.arrayContains(skipped, param.split("=", 2)[0].toLowerCase())) {
          params.add(param);
        }
      }
    }
    return params;
  }
}
