/*
 * A script resource on disk; opening one that is not a readable file fails.
 */
package BririTra;

import java.io.File;
import java.io.FileNotFoundException;

public class ResourceReader {

  private final File file;

  public ResourceReader(String path) throws FileNotFoundException {
    file = new File(path);
    if (!file.isFile() || !file.canRead()) {
      throw new FileNotFoundException(path);
    }
  }

  /** The resource's path, with '/' between its parts. */
  public String getName() {
    return file.getPath().replace(File.separatorChar, '/');
  }
}
