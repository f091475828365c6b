/*
 * Appends a ConnectorLogger's lines to its log file: the file name plus a suffix such as ".log".
 * With no file name set nothing is written.
 */
package BririTra;

import java.io.FileOutputStream;
import java.io.IOException;

class FileLogger {

  private String filename = "";

  FileLogger(ConnectorLogger logger) {
  }

  String getFilename() {
    return filename;
  }

  void setFilename(String filename) {
    this.filename = filename == null ? "" : filename;
  }

  /** One line of text into the ".log" file. */
  void log(String text) throws TransportException {
    log(".log", text + FipsSettings.LINE_SEPARATOR);
  }

  void log(String suffix, String text) throws TransportException {
    if (filename.isEmpty())
      return;
    try (FileOutputStream out = new FileOutputStream(filename + suffix, true)) {
      out.write(SettingsReader.toBytes(text));
    } catch (IOException e) {
      throw new TransportException(e);
    }
  }
}
