/*
 * Raw LZMA2 encoder: chunks with a dictionary reset and properties first and a 0x00 end marker,
 * written by xz's LZMA2 encoder to the given stream. Counts the input into the parameters.
 */
package BririTra;

import java.io.IOException;
import java.io.OutputStream;
import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;

class LzEncoder {

  private final FinishableOutputStream out;
  private final CompressorParams params;

  public LzEncoder(OutputStream out, CompressorParams params) {
    this.params = params;
    this.out = params.options.getOutputStream(new FinishableWrapperOutputStream(out), ArrayCache.getDefaultCache());
  }

  public void write(byte[] buf, int off, int len) throws IOException {
    out.write(buf, off, len);
    params.count += len;
  }

  public void finish() throws IOException {
    out.finish();
  }
}
