/*
 * Static helpers of the OpenPGP packet classes: big-endian numbers in byte arrays and buffers,
 * header bits, error texts, packet and subpacket names, and the text forms the packet
 * descriptions print.
 */
package BririTra;

import java.nio.charset.StandardCharsets;

/**
 * Gives the OpenPGP packet classes stateless static helpers: big-endian numbers read from and
 * written into byte arrays or a Counter, tag and bit tests on header bytes, name lookups by tag or
 * subpacket type, and the text forms of formats, dates and raw bytes.
 */
class PacketUtil {

	/**
	 * Indexed by packet tag, so entry 0 is tag 0; packetName checks the index against this length.
	 */
	private static final String[] PACKET_NAMES = {"Reserved", "Public-Key Encrypted Session Key",
		"Signature", "Symmetric-Key Encrypted Session Key", "One-Pass Signature", "Secret-Key",
		"Public-Key", "Secret-Subkey", "Compressed Data", "Symmetrically Encrypted Data", "Marker",
		"Literal Data", "Trust", "User ID", "Public-Subkey", "Unknown", "Unknown", "User Attribute",
		"Sym. Encrypted Integrity Protected Data", "Modification Detection Code",
		"AEAD Encrypted Data", "Padding"};

	/**
	 * Indexed by subpacket type in the same way and checked by subpacketName.
	 */
	private static final String[] SUBPACKET_NAMES = {"Reserved", "Reserved", "Signature Creation Time",
		"Signature Expiration Time", "Exportable Certification", "Trust Signature",
		"Regular Expression", "Revocable", "Reserved", "Key Expiration Time", "Placeholder",
		"Preferred Symmetric Algorithms", "Revocation Key", "Reserved", "Reserved", "Reserved",
		"Issuer", "Reserved", "Reserved", "Reserved", "Notation Data", "Preferred Hash Algorithms",
		"Preferred Compression Algorithms", "Key Server Preferences", "Preferred Key Server",
		"Primary User ID", "Policy URI", "Key Flags", "Signer's User ID", "Reason for Revocation",
		"Features", "Signature Target", "Embedded Signature", "Issuer Fingerprint"};

	/**
	 * A code without its own case still gets a message, e.g. 200 gives "PGP Packet error 200.".
	 */
	static String errorMessage(int code) {
		switch (code) {
			case 105: return "Cannot decode PGP Packet: invalid or truncated data.";
			case 106: return "Cannot encode PGP Packet: invalid field value.";
			case 107: return "Cannot decode PGP Packet: unsupported packet tag.";
			default: return "PGP Packet error " + code + ".";
		}
	}

	/**
	 * Bits count from 0 at the least significant end, so bit 6 tests mask 0x40.
	 */
	static boolean isBitSet(byte b, int bit) {
		return (b & (1 << bit)) != 0;
	}

	/** Bit 6 set: new format, tag in the low six bits; else the tag is in bits 2 to 5. */
	static int getTag(byte header) {
		// The masks drop the sign extension of the byte: old-format 0x88 is -120, shifted gives
		// -30, and & 0x0f leaves tag 2.
		return isBitSet(header, 6) ? header & 0x3f : (header >> 2) & 0x0f;
	}

	/**
	 * A null array counts as length 0.
	 */
	static int lengthOf(byte[] b) {
		return b == null ? 0 : b.length;
	}

	/**
	 * The cast keeps only the low 32 bits, so four 0xff bytes give -1.
	 */
	static int readInt(byte[] b, int off, int n) {
		return (int) readLong(b, off, n);
	}

	/**
	 * Masking with 0xff stops negative bytes from sign-extending; e.g. {0x01, 0x02} gives 258, and
	 * n of 0 gives 0.
	 */
	static long readLong(byte[] b, int off, int n) {
		long value = 0;
		for (int i = off; i < off + n; i++)
			value = (value << 8) | (b[i] & 0xff);
		return value;
	}

	/**
	 * Fills from the last byte backwards, so the most significant byte lands at off; e.g. 258 with
	 * n 2 gives {0x01, 0x02}, and bytes above n are dropped.
	 */
	static void putNumber(long value, byte[] b, int off, int n) {
		for (int i = n - 1; i >= 0; i--, value >>= 8)
			b[off + i] = (byte) value;
	}

	static void writeNumber(Counter out, int value, int n) {
		byte[] b = new byte[n];
		putNumber(value, b, 0, n);
		out.append(b);
	}

	static byte[] encodeString(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static void appendBytes(Counter out, byte[] b, int off, int len) {
		out.append(b, off, len);
	}

	static String packetName(int tag) {
		// Tags outside the table, negative ones included, give "Unknown".
		return tag >= 0 && tag < PACKET_NAMES.length ? PACKET_NAMES[tag] : "Unknown";
	}

	static String subpacketName(int type) {
		return type >= 0 && type < SUBPACKET_NAMES.length ? SUBPACKET_NAMES[type] : "Unknown";
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** The literal data format byte: 'b' binary, 't' text, 'u' UTF-8 text. */
	static String formatName(int format) {
		// Any other value prints in decimal, e.g. 'm' gives "Unknown (109)".
		return format == 'b' ? "Binary" : format == 't' ? "Text" : format == 'u' ? "UTF-8" : "Unknown (" + format + ")";
	}

	static void formatDate(long millis, String pattern, Counter out) {
		// A fresh formatter on each call with Locale.ROOT and UTC gives the same text whatever the
		// default locale and time zone.
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, java.util.Locale.ROOT);
		f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		out.append(f.format(new java.util.Date(millis)));
	}

	static void appendText(Counter out, byte[] b, int off, int len) {
		out.append(b, off, len);
	}

	static void hexDump(byte[] b, int len, Counter out) {
		StringBuilder sb = new StringBuilder();
		// Two lowercase hex digits per byte and no separators, e.g. {0x0a, 0xff} gives "0aff";
		// only the first len bytes are written.
		for (int i = 0; i < len; i++)
			sb.append(String.format("%02x", b[i] & 0xff));
		out.append(sb.toString());
	}
}
