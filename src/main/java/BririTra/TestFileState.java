/*
 * The lines of the replay file being played and the index of its next directive line, shared by
 * the requests of one test.
 */
package BririTra;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TestFileState {

  public String[] lines;
  public String fileName;
  public int lineIndex;
  public String currentLine = "";

  /** Reads the file when another test (or none) is loaded and points currentLine at lineIndex. */
  public void load(String testName, HttpTestContext context) throws ValidationFailedException {
    if (lines == null || !testName.equals(fileName)) {
      try {
        lines = Files.readAllLines(Paths.get(testName), StandardCharsets.UTF_8).toArray(new String[0]);
      } catch (IOException e) {
        throw new TestFailureException("Could not read the test file " + testName + ": " + StringUtils.toMessage(e));
      }
      fileName = testName;
      lineIndex = 0;
    }
    currentLine = lineIndex < lines.length ? lines[lineIndex] : "";
  }

  /** Starts the file again from its first line on the next load. */
  public void reset() {
    lines = null;
    lineIndex = 0;
    currentLine = "";
  }

  /** Forgets the file altogether. */
  public void clear() {
    reset();
    fileName = null;
  }
}
