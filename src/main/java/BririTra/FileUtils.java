/*
 * File name helpers.
 */
package BririTra;

import java.io.File;

/**
 * Turns relative paths into absolute ones against the working directory.
 */
public class FileUtils {

  public static String resolvePath(String path) {
    return new File(path).getAbsolutePath();
  }
}
