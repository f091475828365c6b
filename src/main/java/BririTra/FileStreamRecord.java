/*
 * Packet carrying a format code, a filename, a modification timestamp and a data payload, tagged
 * 11 with type code 2. Getters parse the received body on demand through ensureParsed, and setters
 * call startBody only when they change something. encodeBody and parse handle the fields in the
 * same order. beginStream and endStream move one chunk of up to 131072 bytes between the stream
 * and the buffer.
 */
package BririTra;

public class FileStreamRecord extends StreamablePacket {
	private int format;
	private Counter filename = new Counter();
	private long modificationDate;
	private Counter data = new Counter();

	public FileStreamRecord() {
		this.setTag(11);
		// The defaults are format 98 and the current time as the modification date.
		this.format = 98;
		this.modificationDate = PacketUtil.now();
	}

	public int getFormat() {
		this.ensureParsed();
		return this.format;
	}

	public void setFormat(int format) {
		if (this.format != format) {
			this.format = format;
			this.startBody();
		}

	}

	public String getFilename() {
		this.ensureParsed();
		return this.filename.getString();
	}

	public void setFilename(String name) {
		// An empty name is always applied, even when the stored name is already empty.
		if (PacketUtil.isEmpty(name) || !this.filename.contentEquals(name)) {
			this.filename.setString(name);
			this.startBody();
		}

	}

	public long getModificationDate() {
		this.ensureParsed();
		return this.modificationDate;
	}

	public byte[] getData() {
		this.ensureParsed();
		return this.data.getBytes();
	}

	public int getDataLength() {
		this.ensureParsed();
		return this.data.length();
	}

	public void setData(byte[] bytes, int length) {
		this.data.setBytes(bytes, length);
		this.startBody();
	}

	@Override
	public int getTypeCode() {
		return 2;
	}

	public int getHeaderLength(byte[] header) {
		// The second header byte is read as unsigned, so 0xC8 gives 200 + 4 = 204.
		return (header[1] & 255) + 4;
	}

	@Override
	protected void encodeBody(Counter out) throws TransportException {
		this.writeNumber(out, this.format, 1);
		// The layout is a format byte, a filename length byte holding the encoded byte count, the
		// filename, the timestamp, and then the raw data.
		if (this.filename.length() <= 0) {
			this.writeNumber(out, 0, 1);
		} else {
			this.writeNumber(out, PacketUtil.encodeString(this.filename.getString()).length, 1);
			this.writeString(out, this.filename.getString());
		}

		this.writeTimestamp(out, this.modificationDate);
		out.appendBytes(this.data.getBytes(), this.data.length());
	}

	@Override
	protected void parse() throws TransportException {
		this.format = this.readUnsigned(1);
		this.filename.clear();
		this.readBytesFrom(this.filename, this.readUnsigned(1));
		this.modificationDate = this.readTimestamp();
		this.data.clear();
		// The data is read last with length -1, matching encodeBody, which writes the data without
		// a length prefix.
		this.transferBytes(this.data, -1);
	}

	@Override
	protected void beginStream() throws TransportException {
		this.state = 0;
		this.chunkLength = 0;
		int read = this.readChunk(this.buffer, 131072);
		if (read > 0) {
			this.chunkLength = read;
		}

	}

	@Override
	protected void endStream() throws TransportException {
		this.writeChunk(this.buffer, this.chunkLength);
		this.chunkLength = 0;
	}

	@Override
	public String toString() {
		super.toString();
		this.output.append("\r\n\tFormat: ");
		this.output.append(PacketUtil.formatName(this.getFormat()));
		this.output.append("\r\n\tFilename: ");
		this.output.append(this.getFilename());
		this.output.append("\r\n\tModification Date: ");
		PacketUtil.formatDate(this.getModificationDate(), "dd-MMM-yyyy HH:mm:ss", this.output);
		this.output.append("\r\n\tData: ");
		// Formats 116 and 117 are printed as text and all others as a hex dump; dynamic data shows
		// only a placeholder plus its length when that is known.
		if (!this.hasDynamicLength() && !this.isDynamic()) {
			if (this.getFormat() == 116 || this.getFormat() == 117) {
				PacketUtil.appendText(this.output, this.getData(), 0, this.getDataLength());
			} else {
				PacketUtil.hexDump(this.getData(), this.getDataLength(), this.output);
			}
		} else {
			this.output.append("[Dynamic Data]");
			if (this.hasDynamicLength()) {
				this.output.append(", len = ");
				this.output.appendNumber(this.getDynamicLength());
			}
		}

		return this.output.getString();
	}
}
