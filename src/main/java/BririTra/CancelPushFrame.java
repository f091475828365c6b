/*
 * Models an HTTP/3 CANCEL_PUSH frame (type 3) whose payload is a single variable-length integer,
 * the push ID; encodePayload writes it and decodePayload reads it back from the raw payload.
 */
package BririTra;

class CancelPushFrame extends Http3Frame {
    /**
     * -1 marks a push ID that has not been set or decoded yet.
     */
    private long pushId = -1;

    public CancelPushFrame() {
        type = 3L;
    }

    public long getPushId() {
	return pushId;
    }

    public void setPushId(long pushId) {
	this.pushId = pushId;
    }

    @Override
    protected void encodePayload() {
	VarIntBuffer b = new VarIntBuffer();
	b.writeVarInt(pushId);
	setPayload(b.toByteArray());
    }

    @Override
    protected void decodePayload() {
	VarIntBuffer b = new VarIntBuffer(this.payload);
	pushId = b.readVarIntValue();
    }

    @Override
    public String toString() {
	StringBuilder sb = new StringBuilder();
	sb.append("[Http3.CancelPush] Length(" + this.payload.length + "), PushId(" + pushId + ")");
	return sb.toString();
    }
}
