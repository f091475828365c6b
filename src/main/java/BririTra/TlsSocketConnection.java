/*
 * TLS protocol versions a secure connection can be restricted to: one flag bit per version, and
 * at the same index the version's JSSE name.
 */
package BririTra;

public class TlsSocketConnection {

  public static int[] PROTOCOL_FLAGS = { 1, 2, 4, 8, 16 };

  public static String[] PROTOCOL_NAMES = { "SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3" };
}
