/*
 * Receives the progress and entry events of a configuration component.
 */
package BririTra;

public interface ConfigListener {

  void onProgress(int first, int second, boolean[] flags);

  void onEntry(int kind, String name, String value, long size, String type, String path, String extra);
}
