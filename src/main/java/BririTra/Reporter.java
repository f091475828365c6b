/*
 * Collects the notes a rule reports while it works, each as "SEVERITY: text", in order.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

class Reporter {

  final List<String> reports = new ArrayList<>();

  void report(String text, Severity severity) {
    reports.add(severity + ": " + text);
  }
}
