/*
 * Checks the HTTP/3 and QUIC helpers against fixed byte strings: Huffman string coding, QPACK
 * header blocks and encoder-stream instructions, ACK range building, variable-length integers,
 * frame write and read, stream and connection flow-control windows, and the messages raised for
 * malformed input. Codec traces are collected into a list that no test inspects.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class QuicQpackTest {

  private static final HexFormat HEX = HexFormat.of();
  private final List<String> traces = new ArrayList<>();
  /**
   * Keeps only the message text of each trace.
   */
  private final Tracer tracer = (level, message, subject) -> traces.add(message);

  @Test
  void huffmanCodesRfcExample() {
    assertEquals("f1e3c2e5f23a6ba0ab90f4ff", HEX.formatHex(BitStringCodec.encode("www.example.com")));
    assertEquals("www.example.com", BitStringCodec.decode(HEX.parseHex("f1e3c2e5f23a6ba0ab90f4ff")));
  }

  @Test
  void qpackEncodesStaticReferencesAndDecodesThem() {
    QpackCodec codec = new QpackCodec(tracer);
    DataBuffer encoderStream = new DataBuffer();
    DataBuffer block = new DataBuffer();
    // Header names and values alternate in the vector, name first.
    codec.encodeHeaders(new Vector<>(List.of(":method", "GET", ":path", "/index.html", "user-agent", "x")), encoderStream, block);
    assertEquals("0000d1510b2f696e6465782e68746d6c5f500178", HEX.formatHex(block.toByteArray()));
    // No header in this list adds to the dynamic table, so the encoder stream stays empty.
    assertEquals(0, encoderStream.toByteArray().length);

    Vector<String> headers = new Vector<>();
    codec.decodeHeaders(block.toByteArray(), headers, 0, new DataBuffer());
    assertEquals(List.of(":method", "GET", ":path", "/index.html", "user-agent", "x"), headers);

    // A peer's Huffman-coded value goes through BitStringCodec.
    headers.clear();
    codec.decodeHeaders(HEX.parseHex("00005f508cf1e3c2e5f23a6ba0ab90f4ff"), headers, 0, new DataBuffer());
    assertEquals(List.of("user-agent", "www.example.com"), headers);
  }

  @Test
  void qpackTakesEncoderStreamInsertsAndDecodesRelativeReferences() {
    QpackCodec codec = new QpackCodec(tracer);
    // The limit of 320 matches the capacity that the instructions set next.
    codec.setLimits(true, 320, 0);
    // Set Dynamic Table Capacity 320; insert a:1 and b:2 with literal names, then b:3 naming the
    // newest entry (relative index 0).
    StreamBuffer instructions = new StreamBuffer(HEX.parseHex("3fa102" + "41610131" + "41620132" + "800133"));
    DataBuffer decoderStream = new DataBuffer();
    codec.processEncoderInstructions(instructions, decoderStream);
    // After the three inserts the decoder stream holds exactly one byte and every instruction byte
    // has been consumed.
    assertEquals("03", HEX.formatHex(decoderStream.toByteArray()));
    assertEquals(0, instructions.remaining());

    // Required Insert Count 3 (encoded 4), base 3; relative 0 is b:3, relative 2 is a:1.
    Vector<String> headers = new Vector<>();
    DataBuffer acks = new DataBuffer();
    codec.decodeHeaders(HEX.parseHex("04008082"), headers, 4, acks);
    assertEquals(List.of("b", "3", "a", "1"), headers);
    // Decoding a block that refers to dynamic entries writes one byte to the acknowledgment
    // buffer.
    assertEquals("84", HEX.formatHex(acks.toByteArray()));
  }

  @Test
  void ackTrackerReportsRangesHighestFirst() {
    AckTracker tracker = new AckTracker(new Connection(tracer));
    tracker.onPacketReceived(new ReceivedPacket(0, true));
    // ranges holds pairs of smallest and largest packet number, newest range first, so packets 0,
    // 1 and 5 give 5..5 followed by 0..1.
    assertArrayEquals(new long[] {0, 0}, tracker.buildAckFrame(true).ranges);
    tracker.onPacketReceived(new ReceivedPacket(1, true));
    assertArrayEquals(new long[] {0, 1}, tracker.buildAckFrame(true).ranges);
    tracker.onPacketReceived(new ReceivedPacket(5, true));
    assertArrayEquals(new long[] {5, 5, 0, 1}, tracker.buildAckFrame(true).ranges);

    tracker.onPacketReceived(new ReceivedPacket(5, true));
    // A second copy of packet 5 leaves nothing new to acknowledge, so buildAckFrame returns null.
    assertNull(tracker.buildAckFrame(true));
  }

  @Test
  void varIntsRoundTripInEveryLength() {
    VarIntBuffer out = new VarIntBuffer();
    // The values straddle the length limits: 37 fits in one byte, 300 in two, 16384, 65536 and
    // (1<<30)-1 in four, and 1<<30 needs eight.
    long[] values = {37, 300, 16384, 65536, (1L << 30) - 1, 1L << 30};
    for (long v : values)
      out.writeVarInt(v);
    assertEquals("25412c" + "80004000" + "80010000" + "bfffffff" + "c000000040000000", HEX.formatHex(out.toByteArray()));
    VarIntBuffer in = new VarIntBuffer(out.toByteArray());
    for (long v : values)
      assertEquals(v, in.readVarIntValue());
    assertEquals(0, in.remaining());
  }

  @Test
  void framesWriteAndReadTheirFields() {
    RetireConnectionIdFrame retire = new RetireConnectionIdFrame();
    retire.sequenceNumber = 7;
    VarIntBuffer out = new VarIntBuffer();
    retire.write(out);
    // write puts one byte ahead of the sequence number, while read expects the buffer to start
    // directly at the sequence number.
    assertEquals("1907", HEX.formatHex(out.toByteArray()));
    RetireConnectionIdFrame read = new RetireConnectionIdFrame();
    read.read(new VarIntBuffer(HEX.parseHex("07")));
    assertEquals(7, read.sequenceNumber);

    CancelPushFrame push = new CancelPushFrame();
    push.setPushId(300);
    // encode writes type, length and push id, and the two-byte form of 300 makes the length 2.
    assertEquals("0302412c", HEX.formatHex(push.encode()));
    CancelPushFrame decoded = new CancelPushFrame();
    decoded.decode(HEX.parseHex("0302412c"));
    assertEquals(300, decoded.getPushId());
    assertEquals("[Http3.CancelPush] Length(2), PushId(300)", decoded.toString());
  }

  @Test
  void streamWindowIsTheSmallerOfStreamAndConnection() {
    List<Long> updates = new ArrayList<>();
    StreamSession session = new StreamSession() {
      final ConnectionWindow window = new ConnectionWindow(this, 100000, 1000000, 0);

      public ConnectionWindow getConnectionWindow() {
        return window;
      }

      public void sendWindowUpdate(boolean streamLevel, long id) {
        updates.add(id);
      }
    };
    // Sending 1000 bytes lowers both the stream window of 65536 and the connection window of
    // 100000 by 1000.
    StreamWindowController stream = new StreamWindowController(session, 4, 65536, 131072, 16384);
    stream.onBytesSent(1000);
    assertEquals(64536, stream.getWindowSize());
    assertEquals(99000, session.getConnectionWindow().getWindowSize());
    // The smaller of the two windows, 64536, is still positive, so the stream stays writable.
    assertTrue(stream.isWritable());
  }

  @Test
  void malformedInputIsRejected() {
    QpackCodec codec = new QpackCodec(tracer);
    ComponentException e = assertThrows(ComponentException.class,
        () -> codec.decodeHeaders(HEX.parseHex("0000510b2f61"), new Vector<>(), 0, new DataBuffer()));
    // The declared string length 11 runs past the two bytes left in the block, which fails with
    // code 512.
    assertEquals(512, e.getCode());
    assertEquals("Invalid string length: 11", e.getMessage());
    e = assertThrows(ComponentException.class,
        () -> codec.decodeHeaders(HEX.parseHex("020080"), new Vector<>(), 0, new DataBuffer()));
    // This codec has no limits set, and a block with a non-zero first byte fails while parsing its
    // required insert count.
    assertEquals("Failed to parse RequiredInsertCount", e.getMessage());

    TransportException t = assertThrows(TransportException.class,
        () -> new VarIntBuffer(HEX.parseHex("0205")).readSizedVarInt());
    assertEquals("Failed to decode length and variable length integer.", t.getMessage());
    assertEquals(-1, t.getCode());
    // A frame whose push id was never set fails to encode.
    t = assertThrows(TransportException.class, () -> new CancelPushFrame().encode());
    assertEquals("Failed to write variable length integer.", t.getMessage());
  }
}
