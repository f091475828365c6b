/*
 * Flow-control window for one stream, tied to its session's connection window. Bytes sent and
 * window updates are applied to both windows, and the usable size is the smaller of the two.
 */
package BririTra;

class StreamWindowController extends FlowWindow {
	private ConnectionWindow peerWindow = null;
	private long streamId = 0L;
	private boolean blocked = false;

	public StreamWindowController(StreamSession session, long streamId, long initialWindow, long maxWindow, long updateThreshold) {
		super(session);
		this.peerWindow = session.getConnectionWindow();
		this.streamId = streamId;
		this.blocked = false;
		this.initialSize = initialWindow;
		this.windowSize = initialWindow;
		this.maxSize = maxWindow;
		this.threshold = updateThreshold;
	}

	@Override
	public void onWindowUpdate(long size) {
		super.onWindowUpdate(size);
		if (this.isWritable()) {
			this.trace("On should update receive window");
			// When the stream can write again, an update for this stream is sent before the
			// connection window is credited.
			this.sender.sendWindowUpdate(true, this.streamId);
		}

		this.peerWindow.onWindowUpdate(size);
	}

	@Override
	public void onBytesSent(long size) {
		super.onBytesSent(size);
		this.peerWindow.onBytesSent(size);
	}

	@Override
	public long getWindowSize() {
		return Math.min(super.getWindowSize(), this.peerWindow.getWindowSize());
	}

	@Override
	public boolean isWritable() {
		return !this.blocked && super.isWritable();
	}

	@Override
	public long nextWriteQuota() {
		if (this.blocked) {
			return 0L;
		} else {
			long previousSize = this.windowSize;
			long quota = super.nextWriteQuota();
			// When the base quota step enlarges this window, the connection window grows to 1.5
			// times the new size, so 65536 becomes 98304.
			if (this.windowSize > previousSize) {
				this.peerWindow.growWindow((long) (1.5D * this.windowSize));
			}

			return quota;
		}
	}

	@Override
	public String toString() {
		return "StreamID(" + this.streamId + "), " + super.toString();
	}
}
