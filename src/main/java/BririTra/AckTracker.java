/*
 * Keeps the set of received packet numbers and decides when an acknowledgement frame is due. For
 * each number at or above packetNumberFloor, onPacketReceived records it and, for an ack-eliciting
 * packet, either sets ackNow or arms an alarm time through queueAckIfNeeded. buildAckFrame then
 * emits a frame whose ranges run from highest to lowest and resets the pending state.
 * onAckedPackets removes numbers the peer has acknowledged from the tracked ranges.
 */
package BririTra;

import java.util.Vector;

/**
 * Tracks received packets and builds acknowledgement frames.
 */
class AckTracker {
    // range of packet numbers received
    PacketNumberRanges receivedRanges = new PacketNumberRanges();

    // maximum delay in acknowledging packets
    long maxAckDelay = 0;

    // exponent used to encode the ack delay of the ack frames
    int ackDelayExponent = 3;

    // largest packet number received
    long largestReceivedNum = 0;

    // time when the largest packet number was received
    long largestRecvTime = 0;

    // packets with a number less than this are ignored
    long packetNumberFloor = 0;

    // True if any Ack-eliciting packets are received since the last
    // AckFrame was sent out
    boolean ackElicitingReceived = false;

    // True if an Ack frame should immediately be sent out
    boolean ackNow = false;

    // number of Ack-eliciting packets received since the last AckFrame was
    // sent out
    int unackedCount = 0;

    // when Ack alarm expires, and Ack frame needs to be sent out.
    long ackAlarmTime = 0;

    // last ack frame sent
    AckFrame lastAckFrame = null;

    private Connection connection = null;

    public AckTracker(Connection conn) {
        this.connection = conn;
    }

    /**
     * Record a newly received packet
     */
    public void onPacketReceived(ReceivedPacket rp) {
        long pn = rp.getPacketNumber();
        // Numbers below the floor are dropped before any state changes.
        if (pn < packetNumberFloor) {
            return;
        }

        // Decided against the last frame sent, before this number is added to the ranges.
        boolean pnIsUnacked = isUnackedInRange(pn);
        // Using >= means a repeat of the largest number refreshes its receive time.
        if (pn >= largestReceivedNum) {
            largestReceivedNum = pn;
            largestRecvTime = System.currentTimeMillis();
        }
        boolean isNewPn = this.receivedRanges.add(pn);
        boolean isAckEliciting = rp.isAckEliciting();

        // Only a new number marks that a frame is owed, but a duplicate ack-eliciting packet still
        // goes through queueAckIfNeeded below.
        if (isNewPn && isAckEliciting) {
            this.ackElicitingReceived = true;
        }

        if (isAckEliciting) {
            queueAckIfNeeded(this.largestRecvTime, pnIsUnacked);
        }
    }

    /**
     * Record the packets that are acknowledged by the peer
     *
     * @param ackedPktNums packet numbers that are (newly) acked
     */
    public void onAckedPackets(long[] ackedPktNums) {
        // The returned vector is read as start, end pairs for the debug log.
        Vector<Long> newAckRanges = this.receivedRanges.removeRanges(ackedPktNums);
        if (connection.logger.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Acked Packets: ");
            for (int i = 0; i < newAckRanges.size(); i += 2) {
                sb.append("[" + newAckRanges.get(i) + ", " + newAckRanges.get(i + 1) + "]");
            }
            logState(sb.toString());
        }
    }

    /**
     * Decision order: the very first ack-eliciting packet forces an immediate frame, and while a
     * frame is already due nothing changes. Otherwise the count rises, and an immediate frame is
     * requested for a packet inside a reported gap, for a second packet since the last frame, or
     * for a new single-number gap. The alarm is armed only when none of these applies.
     */
    private void queueAckIfNeeded(long recvTime, boolean pnUnacked) {

        // The first packet is acknowledged immediately.
        if (this.lastAckFrame == null) {
            if (!this.ackNow) {
                this.connection.log("Queueing ACK because the first packet should be acknowledged.");
            }
            this.ackNow = true;
            return;
        }

        if (this.ackNow) {
            return;
        }

        this.unackedCount++;

        // if packet is not "in range", send ack immediately
        if (pnUnacked) {
            this.ackNow = true;
        }

        // For example, after one packet since the last frame and with no alarm set, the alarm
        // becomes recvTime + maxAckDelay; the next ack-eliciting packet raises the count to 2 and
        // sets ackNow.
        if (this.unackedCount >= 2) {
            // send ack immediately after receiving 2 ACK-eliciting packets.
            this.connection.log(
                "Queueing ACK because we have " + this.unackedCount + " received after the last ACK");
            this.ackNow = true;
        } else if (this.ackAlarmTime == 0) {
            // if ack alarm is not set yet, set it to the current time plus the max delay.
            // when the time is reached, an ack frame should be generated.
            this.ackAlarmTime = recvTime + this.maxAckDelay;
            this.connection.log("Set ACK Alarm to " + this.ackAlarmTime);
        }

        // If a new gap above the last acknowledged packet shows up, an ack
        // should be sent immediately.
        if (hasNewGap()) {
            this.ackNow = true;
        }

        // An immediate frame makes the alarm unnecessary, so it is cleared.
        if (this.ackNow) {
            this.ackAlarmTime = 0;
        }
    }

    public AckFrame buildAckFrame(boolean genOnlyWhenNeeded) {
        // No frame is built until an ack-eliciting packet with a new number has arrived since the
        // last one.
        if (!ackElicitingReceived) {
            return null;
        }

        long now = System.currentTimeMillis();

        if (genOnlyWhenNeeded) {
            // With genOnlyWhenNeeded, a frame is built only when ackNow is set or the alarm time
            // has passed; without it, every call with pending packets builds one.
            if ((!this.ackNow) && (this.ackAlarmTime == 0 || this.ackAlarmTime > now)) {
                // Nothing to generate
                return null;
            } else if (!this.ackNow && this.ackAlarmTime != 0) {
                this.connection.log("Sending ACK because the ACK timer expired");
            }
        }

        AckFrame ackFrame = new AckFrame();
        long delta = now - this.largestRecvTime;
        // The time since the largest packet arrived is encoded with ackDelayExponent, and the
        // encoded value is also what buildAckRanges uses to fit the ranges.
        long encodedDelay = AckFrame.encodeDelay(delta, this.ackDelayExponent);
        ackFrame.ackDelay = (int) encodedDelay;

        ackFrame.ranges = buildAckRanges(ackFrame.ackDelay);

        this.lastAckFrame = ackFrame;

        // Sending resets all pending state; because lastAckFrame is now set, the next packet is
        // counted instead of forcing an immediate frame.
        this.ackAlarmTime = 0;
        this.ackNow = false;
        this.ackElicitingReceived = false;
        this.unackedCount = 0;

        return ackFrame;
    }

    private boolean isUnackedInRange(long pn) {
        // Check if pn is included in the ack ranges sent previously and not been
        // acked. Return true if it is; return false otherwise.
        if (this.lastAckFrame == null) {
            // No ack frame has been sent yet
            return false;
        }
        if (pn < this.packetNumberFloor) {
            // packet number is below the tracked floor
            return false;
        }
        // True for a number below the last frame's largest acked number that the frame does not
        // contain. For example, if it acknowledged 1-3 and 7-9, pn 5 gives true, while 8 or 10
        // gives false.
        return pn < this.lastAckFrame.getLargestAcked() && !this.lastAckFrame.contains(pn);
    }

    private boolean hasNewGap() {
        if (this.lastAckFrame == null) {
            return false;
        }
        // Only the newest range counts, and only if it starts more than one above the last frame's
        // largest acked number and holds a single number; for example, with largest acked 5,
        // receiving 8 alone gives true, and a later 9 that extends it to 8-9 gives false.
        PacketNumberRange range = this.receivedRanges.lastRange();
        if (range == null) {
            return false;
        } else if (range.start > this.lastAckFrame.getLargestAcked() + 1) {
            return range.length() == 1;
        } else {
            return false;
        }
    }

    private long[] buildAckRanges(long ackDelay) {

        if (this.receivedRanges.isEmpty()) {
            return new long[0];
        }

        // Order the range values from the highest to the lowest as required
        // by the ACK frame
        Vector<PacketNumberRange> ranges = this.receivedRanges.getRanges();

        // Two longs per range, start then end, walking the ranges from last to first so that the
        // highest range comes first.
        long[] orderedValues = new long[ranges.size() * 2];

        int j = 0;
        for (int i = ranges.size() - 1; i >= 0; i--) {
            PacketNumberRange pr = ranges.get(i);
            orderedValues[j++] = pr.start;
            orderedValues[j++] = pr.end;
        }

        // Find how many ranges fit into the frame; the lower ranges beyond
        // that are dropped.
        int cutoff = AckFrame.fitRanges(orderedValues, ackDelay);
        // fitRanges returns how many leading pairs fit with this delay; the pairs after them are
        // removed from receivedRanges so they are not reported again.
        if (cutoff * 2 == orderedValues.length) {
            // no trimming is needed
            return orderedValues;
        }

        // trimming the range.
        long[] newValues = new long[cutoff * 2];
        long[] dropped = new long[orderedValues.length - 2 * cutoff];

        System.arraycopy(orderedValues, 0, newValues, 0, cutoff * 2);
        System.arraycopy(orderedValues, cutoff * 2, dropped, 0, orderedValues.length - cutoff * 2);

        this.receivedRanges.removeRanges(dropped);

        // dropped[1] is the end of the first dropped pair, which is the highest number dropped.
        this.connection.log("The number of Ack ranges are too large, drop the Ack ranges below " + dropped[1]);

        return newValues;
    }

    private void logState(String hint) {
        if (!connection.logger.isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (hint.length() > 0) {
            sb.append(hint + ", ");
        }
        sb.append("LargestPacketNum: " + this.largestReceivedNum + ", ");
        sb.append("LargestPacketRecvTime: " + this.largestRecvTime + ", ");
        sb.append("Packet Num Ranges: ");
        Vector<PacketNumberRange> ranges = this.receivedRanges.getRanges();
        for (int i = 0; i < ranges.size(); i++) {
            PacketNumberRange range = ranges.get(i);
            sb.append("[" + range.start + ", " + range.end + "]");
        }
        sb.append(",");
        connection.log(sb.toString());
    }

}
