/*
 * StreamDecoder under the names the PPMd decoder uses: state e, input k, output l, decode e()
 * and abort h().
 */
package BririTra;

abstract class vwa extends StreamDecoder {

  protected int e;
  protected DecoderBuffer k;
  protected DecoderBuffer l;

  protected abstract boolean e();

  public abstract void h();

  @Override
  protected boolean decode() {
    k = input;
    l = output;
    return e();
  }

  @Override
  public void abort() {
    h();
  }
}
