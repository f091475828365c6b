/*
 * The PPMd variant I (rev. 1) model behind PpmdDecoder hands on to 7-Zip (sevenzipjbinding): it
 * collects the compressed bytes and has 7-Zip decode them as the one entry of a ZIP of method 98
 * built in memory. The CRC is not known here, so 7-Zip's CRC verdict is set aside.
 */
package BririTra;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.util.ByteArrayStream;

class PpmdModel {

  private final int order;
  private final int memoryMb;
  private final ByteArrayOutputStream data = new ByteArrayOutputStream();
  private long size;
  private boolean ended;

  PpmdModel(int order, int memoryMb) {
    this.order = order;
    this.memoryMb = memoryMb;
  }

  /** Takes the compressed size (header left out). */
  boolean init(long compressedSize) {
    size = compressedSize;
    return true;
  }

  /** Collects the input, then decodes all of it into output: 0 needs more, 1 ended. */
  int decode(DecoderBuffer input, DecoderBuffer output) throws SevenZipException {
    while (data.size() < size && input.available() > 0)
      data.write(input.read());
    if (data.size() < size && !ended)
      return 0;
    // Local header: version and flags 0, method 98, time and CRC 0, sizes (the output's unknown),
    // no name or extra; then the PPMd header the decoder read and the data.
    ByteBuffer zip = ByteBuffer.allocate(32 + data.size()).order(ByteOrder.LITTLE_ENDIAN)
        .putInt(0x04034b50).putInt(0).putShort((short) 98).putLong(0)
        .putInt(data.size() + 2).putInt(-1).putInt(0)
        .putShort((short) (order - 1 | memoryMb - 1 << 4))
        .put(data.toByteArray());
    try (IInArchive zipped = SevenZip.openInArchive(ArchiveFormat.ZIP, new ByteArrayStream(zip.array(), false))) {
      ExtractOperationResult r = zipped.extractSlow(0, b -> {
        for (byte x : b)
          output.write(x);
        return b.length;
      });
      if (r != ExtractOperationResult.OK && r != ExtractOperationResult.CRCERROR)
        throw new SevenZipException(r.toString());
    }
    return 1;
  }

  /** Tells the model that input has ended (0). */
  void endInput(int flag) {
    ended = true;
  }
}
