/*
 * The HPACK Huffman code (RFC 7541 Appendix B) as bit patterns, one per byte symbol. The code is
 * canonical, so only each symbol's code length is kept; initialize builds the patterns from them,
 * shorter codes first and in symbol order within one length. EOS is never emitted.
 */
package BririTra;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class BitPatternTable {

  /** Code length of symbols 0 to 255: 'A' is 5 bits, 'B' 6 bits, up to 'Z' for 30 bits. */
  private static final String LENGTHS =
      "ISXXXXXXXTZXXZXXXXXXXXZXXXXXXXXXBFFHIBDGFFDGDBBBAAABBBBBBBCDKBHF"
      + "IBCCCCCCCCCCCCCCCCCCCCCCDCDIOIJBKABABABBBACCBBBABCBAABCCCCCKGJIX"
      + "PRPPRRRSRSSSSSTSTTRSTSSSSQRSRSSTRQPRRSSQSRRTQRSSQQRQSRSSPRRRSRRS"
      + "VVPORSRUVVVWWVTUOQVWWVWTQQVVXWWWPTPQRQQSRRUUTTVSVWVVWWWWWXWWWWWV";

  public static String symbols;
  public static List patterns;
  private static final HashMap<Long, Character> symbolOfCode = new HashMap<>();

  public static synchronized void initialize() {
    if (patterns != null) {
      return;
    }
    StringBuilder chars = new StringBuilder();
    Vector<byte[]> bitsOf = new Vector<>();
    for (int s = 0; s < 256; s++) {
      chars.append((char) s);
      bitsOf.add(null);
    }
    long code = 0;
    for (int length = 5; length <= 30; length++, code <<= 1) {
      for (int s = 0; s < 256; s++) {
        if (LENGTHS.charAt(s) - 'A' + 5 == length) {
          byte[] bits = new byte[length];
          for (int b = 0; b < length; b++) {
            bits[b] = (byte) ((code >> (length - 1 - b)) & 1);
          }
          bitsOf.set(s, bits);
          symbolOfCode.put(((long) length << 32) | code, (char) s);
          code++;
        }
      }
    }
    symbols = chars.toString();
    patterns = bitsOf;
  }

  /** Appends the symbol whose pattern is exactly bits (one 0 or 1 per byte); false if none is. */
  public boolean appendSymbol(byte[] bits, StringBuffer out) {
    long code = 0;
    for (byte bit : bits) {
      code = (code << 1) | bit;
    }
    Character symbol = symbolOfCode.get(((long) bits.length << 32) | code);
    if (symbol == null) {
      return false;
    }
    out.append(symbol.charValue());
    return true;
  }
}
