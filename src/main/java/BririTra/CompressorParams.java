/*
 * Settings of an LzEncoder (xz's LZMA2 options: lc 3, lp 0, pb 2, its match finder) and what the
 * encoder reports back: the count of input bytes and the largest input the dictionary must hold.
 */
package BririTra;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.UnsupportedOptionsException;

class CompressorParams {

  final LZMA2Options options = new LZMA2Options();
  int count;

  public void setDictSize(int dictSize) throws ParamException {
    try {
      options.setDictSize(dictSize);
    } catch (UnsupportedOptionsException e) {
      throw new ParamException(e.getMessage());
    }
  }

  public int getCount() {
    return count;
  }

  /** No match reaches further back than the input so far nor than the dictionary. */
  public int getMaxInput() {
    return Math.min(count, options.getDictSize());
  }
}
