/*
 * A packet whose body stays in the stream it is read from: the parser hands it the source,
 * whether another partial-length chunk follows, and how many body bytes remain after the
 * buffered prefix.
 */
package BririTra;

public interface PartialBody {

  void setSource(ByteSource source);

  void setPartialLength(boolean more);

  int getPrefixLength();

  void setRemainingLength(long length);
}
