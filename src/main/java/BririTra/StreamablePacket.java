/*
 * A packet whose data is streamed rather than held: only its leading fields are fed as the body,
 * and readChunk pulls the rest from the source chunk by chunk, following partial-length headers.
 * A negative remaining length means the data runs to the end of the stream (old-format
 * indeterminate length). writeChunk hands a chunk on to the sink.
 */
package BririTra;

abstract class StreamablePacket extends PgpPacket implements PartialBody {
	protected int state;
	protected int chunkLength;
	protected byte[] buffer = new byte[131072];

	private ByteSource source;
	private DataSink sink;
	private boolean partialLength;
	private long remaining;

	@Override
	public boolean isStreamable() { return true; }

	public void setSource(ByteSource source) { this.source = source; }

	public void setSink(DataSink sink) { this.sink = sink; }

	public void setPartialLength(boolean more) { partialLength = more; }

	/** The literal data's format and filename-length bytes come before its header. */
	public int getPrefixLength() { return getTag() == 11 ? 2 : 0; }

	public void setRemainingLength(long length) { remaining = length; }

	public abstract int getTypeCode();

	protected abstract void beginStream() throws TransportException;

	protected abstract void endStream() throws TransportException;

	/** The data is in the stream, not in the body. */
	public boolean isDynamic() { return source != null; }

	/** The streamed data's length is known: no further chunk and no run to the end. */
	public boolean hasDynamicLength() { return isDynamic() && !partialLength && remaining >= 0; }

	public long getDynamicLength() { return remaining; }

	/** Reads up to max data bytes into buf; 0 once the data has ended. */
	protected int readChunk(byte[] buf, int max) throws TransportException {
		if (remaining == 0 && partialLength) {
			byte[] header = new byte[5];
			header[0] = (byte) readByte();
			for (int i = 1; i <= decodeLength(header, true, true); i++)
				header[i] = (byte) readByte();
			partialLength = isPartialLengthByte(header[0]);
			remaining = decodeLength(header, true, false);
		}
		if (remaining == 0)
			return 0;
		int read = source.read(buf, remaining < 0 ? max : (int) Math.min(remaining, max));
		if (remaining > 0) {
			if (read <= 0)
				throw new TransportException(105, PacketUtil.errorMessage(105));
			remaining -= read;
		}
		return Math.max(read, 0);
	}

	protected void writeChunk(byte[] buf, int length) throws TransportException {
		sink.write(StringUtils.copyRange(buf, 0, length));
	}

	private int readByte() {
		int b = source.read();
		if (b < 0)
			throw new TransportException(105, PacketUtil.errorMessage(105));
		return b;
	}
}
