/*
 * Streams every byte from the input set by applyInputStream through an LzEncoder, whose output
 * goes one byte at a time to the stream set by applyOutputStream, so both apply methods must run
 * before compress. The dictionary size comes from level. After the encoder finishes, compress
 * stores a one-byte header derived from the parameters' count and largest input.
 */
package BririTra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.tukaani.xz.lzma.LZMAEncoder;

/**
 * Compresses the input stream into the output stream.
 */
class StreamCompressor extends StreamOperation {
	public InputStream input;
	public OutputStream output;
	private byte[] header = null;
	/**
	 * Compression level; selects the dictionary size.
	 */
	private int level = 1;

	public StreamCompressor() {
		super(33L);
	}

	@Override
	public void applyInputStream(int field, InputSource str) {
		super.applyInputStream(field, str);
		this.input = str.getStream();
	}

	@Override
	public void applyOutputStream(int field, OutputTarget str) {
		super.applyOutputStream(field, str);
		this.output = str.getStream();
	}

	/**
	 * Connects the encoder to the outer instance's output field, one byte per write call.
	 */
	class OutputStreamSink extends OutputStream {
		@Override
		public void write(int v) throws IOException {
			output.write(v);
		}
	};

	@Override
	public void compress() throws TransportException {
		try {
			CompressorParams ps = new CompressorParams();
			configureBuffer(ps);

			LzEncoder encoder = new LzEncoder(new OutputStreamSink(), ps);
			// We use 1 MiB buffer for reading and writing data
			// to the encoder.
			final int bufSize = 1048576;
			byte[] buf = new byte[bufSize];

			// Reads until read returns 0 or -1, passing each chunk of up to 1 MiB to the encoder
			// as it is read.
			for (;;) {
				int size = input.read(buf, 0, bufSize);
				if (size <= 0)
					break;
				encoder.write(buf, 0, size);
			}

			// finish runs before ps is read for the header byte.
			encoder.finish();
			
			// Keep a single header byte: 0 for empty input, otherwise derived from
			// the bit length of the largest input size (at least 4096).
			boolean emptyInput = ps.getCount() == 0;
			header = new byte[1];
			if (emptyInput) {
				header[0] = 0;
			}
			else {
				final int minWindowSize = 4096;
				int dictSize = Math.max(ps.getMaxInput(), minWindowSize);
				// dictSize is at least 4096. The stored header byte is LZMA2's dictionary
				// property: the distance slot of dictSize - 1, minus 23 (4096 gives 0).
				int distSlot = LZMAEncoder.getDistSlot(dictSize - 1);
				header[0] = (byte)(distSlot - 23);
			}
		} catch (IOException e) {
			throw new TransportException(e);
		}
	}

	/** The one-byte header, LZMA2's dictionary property, once compress has run. */
	public byte[] getHeader() {
		return header;
	}

	private void configureBuffer(CompressorParams ps) {
		int dictSize = 131072;
		// With the default level of 1 the dictionary is 262144 bytes. Levels 2, 3 and 4 give 1, 16
		// and 32 MiB, and any higher level gives 64 MiB.
		if (level <= 1)
			dictSize = 262144;
		else if (level == 2)
			dictSize = 1048576;
		else if (level == 3)
			dictSize = 16777216;
		else if (level == 4)
			dictSize = 33554432;
		else
			dictSize = 67108864;

		try {
			ps.setDictSize(dictSize);
		} catch (ParamException e) {
		}
	}
}
