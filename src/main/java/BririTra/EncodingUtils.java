/*
 * Text and Base64 helpers of the SASL clients: toBytes gives UTF-8 bytes, encode turns bytes
 * into Base64 (wrapped at 76 characters if asked), asciiText turns the encoded bytes into text.
 */
package BririTra;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class EncodingUtils {

	static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static byte[] encode(byte[] data, boolean wrap) {
		return (wrap ? Base64.getMimeEncoder() : Base64.getEncoder()).encode(data);
	}

	static String asciiText(byte[] encoded) {
		return new String(encoded, StandardCharsets.US_ASCII);
	}
}
