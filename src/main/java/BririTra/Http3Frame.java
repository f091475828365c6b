/*
 * An HTTP/3 frame (RFC 9114 section 7.1): a variable-length integer type, the payload length and
 * the payload, which each frame type encodes and decodes itself.
 */
package BririTra;

public abstract class Http3Frame {

  protected long type;
  protected byte[] payload = new byte[0];

  public void setPayload(byte[] payload) {
    this.payload = payload;
  }

  protected abstract void encodePayload();

  protected abstract void decodePayload();

  /** The whole frame: type, length and payload. */
  public byte[] encode() {
    encodePayload();
    VarIntBuffer out = new VarIntBuffer();
    out.writeVarInt(type);
    out.writeByteArray(payload);
    return out.toByteArray();
  }

  /** Reads a whole frame of this type: type, length and payload. */
  public void decode(byte[] frame) {
    VarIntBuffer in = new VarIntBuffer(frame);
    type = in.readVarIntValue();
    setPayload(in.readBytes((int) in.readVarIntValue()));
    decodePayload();
  }
}
