/*
 * A destination that takes bytes written in blocks.
 */
package BririTra;

public interface DataSink {

  void write(byte[] bytes);
}
