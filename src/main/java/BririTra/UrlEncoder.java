package BririTra;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Handles percent-encoding and decoding of URI parts. Uses UTF-8 for bytes that
 * should be percent-encoded.
 */
public class UrlEncoder {


    /** Just the hex digits. */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();


    /** Characters that don't need to be percent-encoded ever. */
    public static boolean[] safeChars = new boolean[256];

    static {
        for (int i = 'a'; i <= 'z'; i++) safeChars[i] = true;
        for (int i = 'A'; i <= 'Z'; i++) safeChars[i] = true;
        for (int i = '0'; i <= '9'; i++) safeChars[i] = true;
        safeChars['-'] = true;
        safeChars['_'] = true;
        safeChars['.'] = true;
        safeChars['!'] = true;
        safeChars['~'] = true;
        safeChars['*'] = true;
        safeChars['\''] = true;
        safeChars['('] = true;
        safeChars[')'] = true;
    }

    /** Characters that don't need to be percent-encoded inside a URI path. */
    public static boolean[] safePathChars = safeChars.clone();

    static {
        safePathChars['/'] = true;
    }


    /**
     * @param uriString A URI String, not including any query parameters.
     * @return the part after the last slash, or null for null input.
     */
    public static String lastPathSegment(String uriString) {
        return substringAfterLast(uriString, '/');
    }

    /** Returns the substring of {@code source} after the last occurrence of
     * {@code delimiter}. */
    public static String substringAfterLast(String source, char delimiter) {
        if (source == null) {
            return null;
        }

        return source.substring(source.lastIndexOf(delimiter) + 1);
    }

    /**
     * @param uriString A URI String, not including any query parameters.
     * @param stripTrailingSlash whether a trailing slash is removed first.
     * @return the last path segment.
     */
    public static String lastPathSegmentStripped(String uriString, boolean stripTrailingSlash) {
        if (stripTrailingSlash && uriString != null && uriString.endsWith("/") && uriString.length() > 1) {
            uriString = uriString.substring(0, uriString.length() - 1);
        }
        return lastPathSegment(uriString);
    }

    /**
     * Percent encodes a path, leaving slashes unencoded.
     */
    public static String encodePathSegment(String pathSegment) {
        return percentEncode(pathSegment, '%', true);
    }

    /**
     * Percent encode with UTF-8.
     */
    public static String encodeComponent(String componentString) {
        return encodeWith(componentString, '%');
    }

    /**
     * Percent encode with UTF-8, alternate metachar.
     */
    public static String encodeWith(String templateString, char metacharacter) {
        return percentEncode(templateString, metacharacter, false);
    }

    public static String percentEncode(String string, char metacharacter, boolean keepSlashes) {
        boolean[] safe = keepSlashes ? safePathChars : safeChars;
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length);

        for (byte b : bytes) {
            int i = b & 0xff;

            if (safe[i] && i != metacharacter) {
                sb.append((char)i);
            } else {
                sb.append(metacharacter);
                sb.append(HEX_DIGITS[(i >> 4) & 0xf]);
                sb.append(HEX_DIGITS[i & 0xf]);
            }
        }

        return sb.toString();
    }

    /** Decode a percent-encoded string, UTF-8. */
    public static String decodeComponent(String encodedString) {
        return percentDecode(encodedString, '%');
    }

    public static String percentDecode(String templateString, char metacharacter) {
        byte[] bytes = templateString.getBytes(StandardCharsets.UTF_8);

        if ((bytes.length >= 1 && bytes[bytes.length - 1] == metacharacter) ||
                (bytes.length >= 2 && bytes[bytes.length - 2] == metacharacter)) {
            throw new IllegalArgumentException("Premature end of escape sequence at end of input");
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];

            if (b == metacharacter) {
                b = (byte) ((hexValue(bytes[++i]) << 4) + hexValue(bytes[++i]));
            }

            out.write(b);
        }

        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Maps a character to its hex value. */
    private static byte hexValue(byte b) {
        if (b >= '0' && b <= '9') return (byte) (b - '0');
        if (b >= 'A' && b <= 'F') return (byte) (b - 'A' + 10);
        if (b >= 'a' && b <= 'f') return (byte) (b - 'a' + 10);
        throw new IllegalArgumentException("Escape sequence is not hexadecimal: " + (char)b);
    }

}
