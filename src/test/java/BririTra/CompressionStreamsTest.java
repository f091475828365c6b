/*
 * Checks the compression code against reference decoders and hand-built inputs. The bit-tree coder
 * is checked against the xz library's range decoder, and raw LZMA2 output against that library's
 * LZMA2 reader. PPMd and deflate decoders are fed whole or in pieces into bounded DecoderBuffers.
 * The tests also cover the CRC, growable and progress streams and the error codes each decoder
 * raises, with helpers that make raw deflate data and load stored PPMd samples.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import org.junit.jupiter.api.Test;
import org.tukaani.xz.LZMA2InputStream;
import org.tukaani.xz.rangecoder.RangeDecoderFromStream;

class CompressionStreamsTest {

  @Test
  void bitTreePricesAndCodesSymbols() throws IOException {
    // Three bits give eight symbols, matching the eight probabilities the reference decoder uses
    // below.
    BitTreeCoder tree = new BitTreeCoder(3);
    tree.reset();
    assertEquals(192, tree.getPrice(6));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    RangeCoder rc = new RangeCoder(out);
    for (int s : new int[] {6, 1, 5})
      tree.encode(rc, s);
    rc.finish();
    RangeDecoderFromStream rd = new RangeDecoderFromStream(new ByteArrayInputStream(out.toByteArray()));
    short[] probs = new short[8];
    ArrayUtil.initModels(probs);
    // The reference decoder, with its models set by initModels, must read back 6, 1, 5 in order,
    // so the encoder and decoder agree.
    assertEquals(List.of(6, 1, 5), List.of(rd.decodeBitTree(probs), rd.decodeBitTree(probs), rd.decodeBitTree(probs)));
  }

  @Test
  void compressesToRawLzma2WithDictionaryHeader() throws IOException {
    byte[] text = "abcdefghij".repeat(10).getBytes(StandardCharsets.US_ASCII);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    StreamCompressor c = new StreamCompressor();
    c.applyInputStream(0, () -> new ByteArrayInputStream(text));
    c.applyOutputStream(0, () -> out);
    c.compress();
    // The header is one dictionary-size byte, here 0.
    assertArrayEquals(new byte[] {0}, c.getHeader());
    // Worked out for header 0: 0 / 2 + 11 = 11, and 2 << 11 = 4096 bytes of dictionary for the
    // reader.
    int dictSize = 2 << (c.getHeader()[0] / 2 + 11);
    // The output has no container, so it is read as raw LZMA2 and must give back all 100 input
    // bytes.
    InputStream in = new LZMA2InputStream(new ByteArrayInputStream(out.toByteArray()), dictSize);
    assertArrayEquals(text, in.readAllBytes());
  }

  @Test
  void ppmdDecoderDecodesWholeAndInPieces() throws IOException {
    StringBuilder longText = new StringBuilder();
    for (int i = 0; i < 200; i++)
      longText.append("line ").append(i).append(" of a longer text for the PPMd decoder\n");
    for (String[] c : new String[][] {{"hello", "hello hello hello hello PPMd"}, {"long", longText.toString()}}) {
      byte[] packed = ppmd(c[0]);
      DecoderBuffer whole = new DecoderBuffer(10000);
      assertTrue(new PpmdDecoder(packed.length).process(packed, 0, packed.length, whole));
      assertEquals(c[1], new String(whole.toByteArray(), StandardCharsets.US_ASCII));
      PpmdDecoder d = new PpmdDecoder(packed.length);
      DecoderBuffer pieces = new DecoderBuffer(10000);
      boolean done = false;
      // Feeding three bytes at a time checks that the decoder keeps its state between calls. Only
      // the last call's result is kept, and it must be true.
      for (int off = 0; off < packed.length; off += 3)
        done = d.process(packed, off, Math.min(3, packed.length - off), pieces);
      assertTrue(done);
      assertEquals(c[1], new String(pieces.toByteArray(), StandardCharsets.US_ASCII));
    }
  }

  @Test
  void decompressesIntoBoundedOutputAcrossCalls() {
    byte[] packed = deflate("hello");
    DecompressionState d = new DecompressionState();
    assertFalse(d.process(packed, 0, 0, new DecoderBuffer(3)));
    DecoderBuffer out = new DecoderBuffer(3);
    // With all but the last byte and room for only 3 bytes, output stops at "hel" and the rest
    // waits for a later call.
    assertFalse(d.process(packed, 0, packed.length - 1, out));
    assertEquals("hel", new String(out.toByteArray(), StandardCharsets.US_ASCII));
    out = new DecoderBuffer(10);
    // The empty call does not finish. Completion comes when the final byte arrives, and the new
    // buffer ends up holding "lo".
    assertFalse(d.process(packed, 0, 0, out));
    assertTrue(d.process(packed, packed.length - 1, 1, out));
    assertEquals("lo", new String(out.toByteArray(), StandardCharsets.US_ASCII));
    assertFalse(d.process(packed, 0, 0, new DecoderBuffer(10)));

    ByteArrayInputStream rest = new ByteArrayInputStream(packed, 1, packed.length - 1);
    DecompressionState s = new DecompressionState();
    // With a source stream attached, one input byte is enough: the decoder pulls the remaining
    // bytes from the source and finishes "hello".
    s.setSourceStream(new ByteSource() {
      public int read() { return rest.read(); }
      public int read(byte[] buf, int len) { return rest.read(buf, 0, len); }
    });
    DecoderBuffer all = new DecoderBuffer(10);
    assertTrue(s.process(packed, 0, 1, all));
    assertEquals("hello", new String(all.toByteArray(), StandardCharsets.US_ASCII));
  }

  @Test
  void crcCheckedStreamClosesCleanlyOnMatch() throws IOException {
    CrcCheckingInputStream in = new CrcCheckingInputStream(
        new ByteArrayInputStream("123456789".getBytes(StandardCharsets.US_ASCII)), 0xCBF43926, true);
    byte[] buf = new byte[16];
    assertEquals(9, in.read(buf, 0, 16));
    assertEquals(-1, in.read(buf, 0, 16));
    in.close();
  }

  @Test
  void growableStreamReadsBytesWrittenAfterItsEnd() throws IOException {
    GrowableInputStream in = new GrowableInputStream(new byte[] {1, 2});
    // After the end reads -1, writing more bytes makes them readable. A four-byte read gets only
    // the two new bytes and leaves the rest of buf zero.
    assertEquals(List.of(1, 2, -1), List.of(in.read(), in.read(), in.read()));
    in.write(new byte[] {3, 4}, 0, 2);
    byte[] buf = new byte[4];
    assertEquals(2, in.read(buf, 0, 4));
    assertArrayEquals(new byte[] {3, 4, 0, 0}, buf);
    assertEquals(-1, in.read());
  }

  @Test
  void progressStreamReportsScaledPercentages() throws IOException {
    List<Integer> seen = new ArrayList<>();
    // 1000 bytes are mapped onto 10..60 in 100-byte reads. Each read is 10% of the input, or 5 of
    // the 50 points, so the reports run 15, 20, … up to 60.
    InputStream in = new ProgressInputStream(new ByteArrayInputStream(new byte[1000]), 1000, 10, 60, seen::add, new Object());
    byte[] buf = new byte[100];
    while (in.read(buf) > 0) {
    }
    assertEquals(List.of(15, 20, 25, 30, 35, 40, 45, 50, 55, 60), seen);
  }

  @Test
  void errorPaths() throws IOException {
    // Two zero bytes are rejected with code 101 as a bad model order.
    TransportException bad = assertThrows(TransportException.class,
        () -> new PpmdDecoder(4).process(new byte[] {0, 0}, 0, 2, new DecoderBuffer(8)));
    assertEquals(101, bad.getCode());
    assertEquals("Bad model order.", bad.getMessage());
    byte[] hello = ppmd("hello");
    PpmdDecoder cut = new PpmdDecoder(hello.length);
    assertFalse(cut.process(hello, 0, hello.length / 2, new DecoderBuffer(64)));
    // Aborting a half-fed decoder makes its next call fail with code 101.
    cut.abort();
    TransportException broken = assertThrows(TransportException.class,
        () -> cut.process(hello, 0, 0, new DecoderBuffer(64)));
    assertEquals(101, broken.getCode());
    assertEquals("Error decoding compressed data.", broken.getMessage());

    DecompressionState d = new DecompressionState();
    byte[] junk = {(byte) 0xFF, (byte) 0xFF, 1, 2};
    // Data that is not valid deflate fails with code 104.
    TransportException corrupt = assertThrows(TransportException.class,
        () -> d.process(junk, 0, junk.length, new DecoderBuffer(8)));
    assertEquals(104, corrupt.getCode());

    CrcCheckingInputStream in = new CrcCheckingInputStream(
        new ByteArrayInputStream("123456789".getBytes(StandardCharsets.US_ASCII)), 0x12345678, true);
    while (in.read(new byte[4], 0, 4) > 0) {
    }
    // The reads pass. The mismatch surfaces at close with code 127, and later reads throw.
    ErrorCodeException e = assertThrows(ErrorCodeException.class, in::close);
    assertEquals(127, e.getCode());
    assertEquals("The CRC checksum is incorrect.", e.getMessage());
    assertThrows(IOException.class, in::read);
  }

  private static byte[] deflate(String s) {
    // nowrap true writes raw deflate with no zlib header or checksum, the form DecompressionState
    // is fed. 64 bytes is ample for these short inputs.
    Deflater def = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
    def.setInput(s.getBytes(StandardCharsets.US_ASCII));
    def.finish();
    byte[] buf = new byte[64];
    int n = def.deflate(buf);
    return Arrays.copyOf(buf, n);
  }

  /** A PPMd stream made by 7zz (order 6, 1 MB), the raw data of its ZIP entry. */
  private static byte[] ppmd(String name) throws IOException {
    try (InputStream in = CompressionStreamsTest.class.getResourceAsStream("/ppmd/" + name + ".ppmd")) {
      return in.readAllBytes();
    }
  }
}
