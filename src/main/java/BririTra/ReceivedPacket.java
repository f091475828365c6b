/*
 * A QUIC packet that has arrived: its packet number and whether it carries ack-eliciting frames.
 */
package BririTra;

public class ReceivedPacket {

  private final long packetNumber;
  private final boolean ackEliciting;

  public ReceivedPacket(long packetNumber, boolean ackEliciting) {
    this.packetNumber = packetNumber;
    this.ackEliciting = ackEliciting;
  }

  public long getPacketNumber() {
    return packetNumber;
  }

  public boolean isAckEliciting() {
    return ackEliciting;
  }
}
