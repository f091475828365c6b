/*
 * Helpers over javax.crypto.Mac for key derivation: create by name, output size in bits, keying
 * with raw bytes (an empty key too, which SecretKeySpec refuses) and the final MAC value.
 */
package BririTra;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

public class MacUtils {

  public static Mac createMac(String algorithm) throws CryptoException {
    try {
      return Mac.getInstance(algorithm);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e);
    }
  }

  public static int getMacBits(Mac mac) {
    return mac.getMacLength() * 8;
  }

  public static void initMac(Mac mac, byte[] key) throws CryptoException {
    SecretKey secret = new SecretKey() {
      public String getAlgorithm() {
        return mac.getAlgorithm();
      }

      public String getFormat() {
        return "RAW";
      }

      public byte[] getEncoded() {
        return key.clone();
      }
    };
    try {
      mac.init(secret);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e);
    }
  }

  public static byte[] doFinal(Mac mac) {
    return mac.doFinal();
  }
}
