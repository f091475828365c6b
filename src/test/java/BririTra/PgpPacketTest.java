/*
 * Decodes and re-encodes OpenPGP packet streams, checking tags, lengths and byte-exact round
 * trips. It covers partial, indeterminate and new-format headers, the error codes for malformed
 * input, and literal-data bodies built and read field by field. It also checks streamed reads that
 * leave literal data in the source and verifies direct-key signatures. decode and encode wrap
 * PgpPacketParser with a raw Vector and a Counter sink, and streamData drains a record's data
 * through its sink into a string.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Packet streams made here with gpg 2.2 (test resources pgp/). */
class PgpPacketTest {

  static byte[] resource(String name) throws Exception {
    // getResourceAsStream gives null for a missing file, so a bad name fails here when
    // readAllBytes is called.
    try (InputStream in = PgpPacketTest.class.getResourceAsStream("/" + name)) {
      return in.readAllBytes();
    }
  }

  static Vector decode(byte[] data) {
    Vector packets = new Vector();
    // The length argument allows decoding a prefix of the array; the helpers always pass the whole
    // array.
    PgpPacketParser.decodePackets(packets, data, data.length);
    return packets;
  }

  static int[] tags(Vector packets) {
    // The Vector is raw, so each element is cast to PgpPacket to read its tag.
    return packets.stream().mapToInt(p -> ((PgpPacket) p).getTag()).toArray();
  }

  static byte[] encode(Vector packets) {
    Counter out = new Counter();
    PgpPacketParser.encodePackets(packets, out);
    return out.getBytes();
  }

  @Test
  void exportedKeyDecodesToTagsAndEncodesToSameBytes() throws Exception {
    byte[] data = resource("pgp/pub.gpg");
    Vector packets = decode(data);
    assertArrayEquals(new int[] {6, 13, 2}, tags(packets));
    assertEquals(1024, ((PublicKeyPacket) packets.get(0)).getKeyData().getKeySize());
    // The encoded bytes must equal the input exactly, so each header must come out in the same
    // form it was read in.
    assertArrayEquals(data, encode(packets));
  }

  @Test
  void secretKeyEncryptedSymmetricAndSignedOutputDecode() throws Exception {
    String[][] cases = {{"sec", "5,13,2"}, {"enc", "1,18"}, {"sym", "3,18"}};
    for (String[] c : cases) {
      byte[] data = resource("pgp/" + c[0] + ".gpg");
      Vector packets = decode(data);
      // Tags are joined as comma-separated digits to compare with the case's expected string.
      assertEquals(c[1], java.util.Arrays.toString(tags(packets)).replaceAll("[\\[\\] ]", ""), c[0]);
      assertArrayEquals(data, encode(packets), c[0]);
    }
    // gpg --sign writes a compressed packet of indeterminate length (0xA3): its body runs to the end.
    byte[] signed = resource("pgp/sig.gpg");
    Vector packets = decode(signed);
    assertArrayEquals(new int[] {8}, tags(packets));
    // The length is everything after the single header byte, since this header has no length
    // field.
    assertEquals(signed.length - 1, ((PgpPacket) packets.get(0)).getLength());
  }

  @Test
  void partialLengthChunksJoin() {
    // new-format literal data: a 2-byte partial chunk (0xE1), then a final 3-byte chunk
    Vector packets = decode(HexFormat.of().parseHex("cbe16200" + "03" + "000000"));
    assertEquals(1, packets.size());
    // The two chunks join into one body of 2 + 3 = 5 bytes.
    assertEquals(5, ((PgpPacket) packets.get(0)).getLength());
  }

  @Test
  void tagAboveFifteenEncodesInNewFormat() {
    // an old-format header holds only four tag bits, so a padding packet (tag 21) takes the new format
    PaddingPacket padding = new PaddingPacket();
    // Clearing partial makes the encoder write a definite length for the 4-byte body.
    padding.setPartial(false);
    padding.feed(new byte[4], 4);
    Vector packets = new Vector();
    packets.add(padding);
    byte[] data = encode(packets);
    assertEquals("d50400000000", HexFormat.of().formatHex(data));
    // Decoding the written bytes gives back tag 21.
    assertArrayEquals(new int[] {21}, tags(decode(data)));
  }

  @Test
  void malformedStreamsAreRefused() {
    String[] bad = {"0d0102", "8805010203", "d601ff", "cbe162"};
    // codes[i] is the TransportException code expected for bad[i].
    int[] codes = {105, 105, 107, 105};
    for (int i = 0; i < bad.length; i++) {
      byte[] data = HexFormat.of().parseHex(bad[i]);
      TransportException e = assertThrows(TransportException.class, () -> decode(data), bad[i]);
      assertEquals(codes[i], e.getCode(), bad[i]);
    }
  }

  @Test
  void literalDataEncodesAsGpgAndDecodesBack() throws Exception {
    byte[] gpg = resource("pgp/lit.gpg");
    FileStreamRecord record = new FileStreamRecord();
    record.setFormat('b');
    record.setFilename("msg.txt");
    byte[] text = "hello world\n".getBytes(StandardCharsets.US_ASCII);
    record.setData(text, text.length);
    byte[] body = record.getBodyBytes();
    // gpgBody drops the first two bytes of the file, the packet header, so it can be compared with
    // the record's body.
    byte[] gpgBody = java.util.Arrays.copyOfRange(gpg, 2, gpg.length);
    assertEquals(gpgBody.length, body.length);
    // all but the four timestamp bytes at 9, which hold the time of writing
    body[9] = body[10] = body[11] = body[12] = 0;
    byte[] expected = gpgBody.clone();
    expected[9] = expected[10] = expected[11] = expected[12] = 0;
    assertArrayEquals(expected, body);
    // The record stamps the current time in seconds at offset 9, checked here within 5 seconds.
    assertEquals(System.currentTimeMillis() / 1000, PacketUtil.readLong(record.getBodyBytes(), 9, 4), 5);

    FileStreamRecord read = (FileStreamRecord) decode(gpg).get(0);
    assertEquals('b', read.getFormat());
    assertEquals("msg.txt", read.getFilename());
    // getModificationDate is in milliseconds, so it equals the stored seconds times 1000.
    assertEquals(PacketUtil.readLong(gpgBody, 9, 4) * 1000, read.getModificationDate());
    assertArrayEquals(text, read.getData());
    read.setData(text, text.length);
    // After setData with the same text, the rebuilt body matches the file's body, including its
    // original timestamp.
    assertArrayEquals(gpgBody, read.getBodyBytes());
  }

  static ByteSource source(byte[] data) {
    int[] pos = {0};
    return new ByteSource() {
      public int read() {
        // Bytes are returned unsigned, and -1 marks the end of the array.
        return pos[0] < data.length ? data[pos[0]++] & 0xff : -1;
      }

      public int read(byte[] buf, int len) {
        // The bulk read copies at most what is left and returns that count, 0 at the end.
        int n = Math.min(len, data.length - pos[0]);
        System.arraycopy(data, pos[0], buf, 0, n);
        pos[0] += n;
        return n;
      }
    };
  }

  static String streamData(FileStreamRecord record) {
    Counter sink = new Counter();
    record.setSink(sink::append);
    record.beginStream();
    record.endStream();
    // After the stream ends, readChunk finds nothing left.
    assertEquals(0, record.readChunk(record.buffer, 100));
    return sink.getString();
  }

  @Test
  void streamedLiteralDataStaysInTheSource() throws Exception {
    Vector packets = new Vector();
    PgpPacketParser.readPackets(source(resource("pgp/lit.gpg")), packets);
    FileStreamRecord record = (FileStreamRecord) packets.get(0);
    assertEquals("msg.txt", record.getFilename());
    // The data length of 12 is "hello world" plus the newline.
    assertEquals(12, record.getDynamicLength());
    assertEquals("hello world\n", streamData(record));

    // old-format indeterminate length (0xAF): the data runs to the end of the stream
    packets.clear();
    PgpPacketParser.readPackets(source(HexFormat.of().parseHex("af6201610000000068656c6c6f")), packets);
    record = (FileStreamRecord) packets.get(0);
    assertEquals("a", record.getFilename());
    // An indeterminate length leaves no fixed data length to report.
    assertFalse(record.hasDynamicLength());
    assertEquals("hello", streamData(record));

    // new-format partial chunk of 2 bytes, then the final 10-byte chunk holding the rest of the header
    packets.clear();
    ByteSource partial = source(HexFormat.of().parseHex("cbe16201" + "0a" + "610000000068656c6c6f" + "ff"));
    PgpPacketParser.readPackets(partial, packets);
    record = (FileStreamRecord) packets.get(0);
    assertEquals("a", record.getFilename());
    assertEquals("hello", streamData(record));
    // The trailing byte is still unread, so reading stopped at the end of the final chunk.
    assertEquals(0xff, partial.read());
  }

  @Test
  void directKeySignatureVerifiesOnceAndTamperingIsCaught() throws Exception {
    byte[] data = resource("pgp/dk.gpg");
    Vector packets = decode(data);
    assertArrayEquals(new int[] {6, 2, 13, 2}, tags(packets));
    PublicKeyPacket key = (PublicKeyPacket) packets.get(0);
    DirectKeySignatureHolder holder = new DirectKeySignatureHolder(key.getKeyData());
    // A valid signature passes without an exception.
    holder.verifyDirectKeySignature(new DirectKey(key, (SignaturePacket) packets.get(1)));

    // a flipped byte in the signature's hashed subpackets
    byte[] tampered = data.clone();
    tampered[143 + 2 + 9] ^= 1;
    Vector bad = decode(tampered);
    DirectKey badKey = new DirectKey(key, (SignaturePacket) bad.get(1));
    holder.verifyDirectKeySignature(badKey); // state 2: not checked again
    // A fresh holder has not checked anything yet, so it verifies the tampered signature and
    // rejects it.
    TransportException e = assertThrows(TransportException.class,
        () -> new DirectKeySignatureHolder(key.getKeyData()).verifyDirectKeySignature(badKey));
    assertEquals("Direct Key signature is not valid.", e.getMessage());
  }

  @Test
  void directKeySignatureOnASecretKeyExportCoversThePublicPart() throws Exception {
    // gpg --export-secret-keys of an unprotected RSA key given a revoker with addrevoker
    byte[] data = resource("pgp/dksec.gpg");
    Vector packets = decode(data);
    assertArrayEquals(new int[] {5, 2, 13, 2}, tags(packets));
    SecretKeyPacket key = (SecretKeyPacket) packets.get(0);
    // The SecretKeyPacket is passed directly, and its signature still verifies.
    new DirectKeySignatureHolder(key.getKeyData()).verifyDirectKeySignature(new DirectKey(key, (SignaturePacket) packets.get(1)));

    // a flipped byte in the key's creation time (after the 3-byte header and the version)
    byte[] tampered = data.clone();
    tampered[3 + 1] ^= 1;
    // The altered key is paired with the untouched signature, so the signed data no longer
    // matches.
    DirectKey bad = new DirectKey((SecretKeyPacket) decode(tampered).get(0), (SignaturePacket) packets.get(1));
    TransportException e = assertThrows(TransportException.class,
        () -> new DirectKeySignatureHolder(key.getKeyData()).verifyDirectKeySignature(bad));
    assertEquals("Direct Key signature is not valid.", e.getMessage());
  }
}
