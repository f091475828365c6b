/*
 * Stand-in for the PPMd variant I (rev. 1) model behind PpmdDecoder: it only keeps the order and
 * memory size the decoder read from the header. It decodes nothing: a(k, l) leaves the input
 * unread and reports 2 (no progress), so the decoder runs but yields no output.
 */
package BririTra;

class ha {

  final int order;
  final int memoryMb;

  ha(int order, int memoryMb) {
    this.order = order;
    this.memoryMb = memoryMb;
  }

  /** Sets up the model for the given compressed size; the stand-in always succeeds. */
  boolean a(long compressedSize) {
    return true;
  }

  /** Decodes from k into l: 0 needs more, 1 ended, 2 no progress (always, here). */
  int a(DecoderBuffer k, DecoderBuffer l) {
    return 2;
  }

  /** Tells the model that input has ended (0). */
  void a(int flag) {
  }
}
