/*
 * Runs an authenticated encryption pass: a KeyStreamCipher processes the data and a
 * MessageAuthenticator builds a tag over the additional data, the message and the lengths. init or
 * reinit stores the key, IV, additional data and tag settings. The first encrypt or decrypt after
 * that keys both objects and feeds in the additional data, and later calls add more data chunks.
 * process ends the pass by handling a final chunk, padding, appending the lengths, then either
 * storing the computed tag or checking a supplied one, and it returns state to 0 so that the next
 * call starts a new pass.
 */
package BririTra;

public class ChaCha20Poly1305Cipher {
   private KeyStreamCipher keyStream = new KeyStreamCipher();
   private MessageAuthenticator mac = new MessageAuthenticator();
   /**
    * 0 means not keyed, 1 means the additional data has been fed, and 2 means ready for message
    * data; update and doFinal move between these values.
    */
   private int state = 0;
   private long dataLength = 0L;
   private boolean encrypting = true;
   private byte[] tag = new byte[16];
   private int tagBits = 128;
   private byte[] additionalData = null;
   private byte[] iv = null;
   private byte[] key = null;
   private long counter = 0L;
   private int flags = 0;
   /**
    * When true, both the zero padding after the additional data and message and the final length
    * block are left out.
    */
   private boolean padding = false;

   public ChaCha20Poly1305Cipher() {
      this.reset();
   }

   public int reset() {
      this.keyStream.reset();
      this.mac.reset();
      this.state = 0;
      this.dataLength = 0L;
      this.encrypting = true;
      this.tag = new byte[16];
      this.tagBits = 128;
      this.additionalData = null;
      this.iv = null;
      this.key = null;
      this.counter = 0L;
      this.padding = false;
      return 0;
   }

   public byte[] getTag() {
      return this.tag;
   }

   public void setTag(byte[] tag) {
      this.tag = tag;
   }

   public void setPadding(boolean padding) {
      this.padding = padding;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public void init(byte[] key, byte[] iv, byte[] additionalData, byte[] tag, int tagBits, long counter, boolean encrypting) {
      this.key = key;
      this.iv = iv;
      this.additionalData = additionalData;
      this.tag = tag;
      this.tagBits = tagBits;
      this.counter = counter;
      this.encrypting = encrypting;
      // Unlike reinit, this does not reset state, so the new settings take effect once the current
      // pass has ended through process or reset.
      this.mac.clear();
   }

   public void reinit(byte[] iv, byte[] additionalData, byte[] tag, int tagBits) {
      this.iv = iv;
      this.additionalData = additionalData;
      this.tag = tag;
      this.tagBits = tagBits;
      this.keyStream.reset();
      this.mac.reset();
      // Resetting dataLength and state makes the next update rekey with the stored key and the new
      // IV.
      this.dataLength = 0L;
      this.state = 0;
   }

   public byte[] encrypt(byte[] data) throws Exception {
      byte[] result = this.update(data, true);
      // process later uses the mode remembered here to choose between producing a tag and checking
      // one.
      this.encrypting = true;
      return result;
   }

   public byte[] decrypt(byte[] data) throws Exception {
      byte[] result = this.update(data, false);
      this.encrypting = false;
      return result;
   }

   public byte[] process(byte[] data, int offset, int length) throws Exception {
      return this.doFinal(data, offset, length, this.tag, this.encrypting);
   }

   // The first 64-byte key stream block keys the authenticator.
   private void initCipher(byte[] key, byte[] iv, long counter, int flags) throws Exception {
      // Starting from zeros means the block holds the raw key stream output for this key, IV and
      // counter.
      byte[] block = new byte[64];
      this.keyStream.init(key, iv, counter, flags);
      this.keyStream.process(block);
      this.mac.init(block);
      this.state = 0;
      this.dataLength = 0L;
   }

   private void processAad(byte[] aad) {
      // Example: 20 bytes of additional data leave a remainder of 4, so 12 zero bytes follow to
      // reach 32; a length that is a multiple of 16 gets no padding.
      int remainder = aad.length % 16;
      this.mac.update(aad, 0, aad.length);
      if (remainder > 0 && !this.padding) {
         byte[] pad = new byte[16 - remainder];
         this.mac.update(pad, 0, pad.length);
      }

      this.state = 1;
   }

   private byte[] update(byte[] source, boolean forEncryption) throws Exception {
      // Any state other than 2 starts a fresh pass: it rekeys and then feeds in the additional
      // data, which must be non-null because its length is read.
      if (this.state != 2) {
         this.initCipher(this.key, this.iv, this.counter, this.flags);
         this.processAad(this.additionalData);
      }

      if (this.state == 1) {
         this.state = 2;
      }

      if (this.state != 2) {
         throw new ValidationException("Invalid arguments.");
      } else {
         if (source == null) {
            // A null chunk counts as empty, so it adds nothing to dataLength but still completes
            // the keying.
            source = new byte[0];
         }

         this.dataLength += source.length;
         // The order depends on direction: for encryption the key stream object processes the
         // chunk before the authenticator reads it, and for decryption the authenticator reads it
         // first. Both work on the same array, and that array is what gets returned.
         if (forEncryption) {
            this.keyStream.process(source);
            this.mac.update(source, 0, source.length);
         } else {
            this.mac.update(source, 0, source.length);
            this.keyStream.process(source);
         }

         return source;
      }
   }

   private byte[] doFinal(byte[] input, int offset, int length, byte[] tag, boolean forEncryption) throws Exception {
      // Rejects ranges that run past the array; because only a copy is processed below, the
      // caller's array is never changed.
      if (offset + length > input.length) {
         throw new Exception("Offset and length combination goes beyond bounds of array.");
      } else {
         byte[] result = new byte[length];
         System.arraycopy(input, offset, result, 0, length);
         result = this.update(result, forEncryption);
         if (this.state != 2) {
            throw new ValidationException("Invalid arguments");
         } else {
            if (!this.padding) {
               byte[] lengthBytes = new byte[8];
               // Pads the message data to 16 bytes the same way as the additional data, then
               // appends both byte lengths as 8-byte values, additional data first. Example: 20
               // bytes of data get 12 zero bytes.
               int remainder = (int)(this.dataLength % 16L);
               if (remainder > 0) {
                  byte[] pad = new byte[16 - remainder];
                  this.mac.update(pad, 0, pad.length);
               }

               encodeLength(lengthBytes, this.additionalData.length);
               this.mac.update(lengthBytes, 0, lengthBytes.length);
               encodeLength(lengthBytes, this.dataLength);
               this.mac.update(lengthBytes, 0, lengthBytes.length);
            }

            this.mac.finish();
            if (forEncryption) {
               if (this.tag == null) {
                  this.tag = new byte[this.tagBits / 8];
               }

               // Copies tagBits / 8 bytes, which is 16 for the default 128, into the stored tag,
               // and allocates that tag first if none was given.
               System.arraycopy(this.mac.getTag(), 0, this.tag, 0, this.tagBits / 8);
            } else {
               if (tag == null || tag.length == 0) {
                  throw new ValidationException("tag not exists.");
               }

               // The supplied tag is checked against the first tagBits / 8 bytes of the computed one.
               // A mismatch raises error code 2001, and the decrypted result is not returned in
               // that case.
               if (!StringUtils.arraysEqual(tag, java.util.Arrays.copyOf(this.mac.getTag(), this.tagBits / 8))) {
                  throw new ErrorCodeException(2001, "Failed to decrypt: invalid cipher/tag.");
               }
            }

            // Returning to 0 makes the next encrypt or decrypt start a new pass with the stored
            // key, IV and additional data.
            this.state = 0;
            return result;
         }
      }
   }

   // Writes the value as 8 little-endian bytes: low word first, then high word.
   private static void encodeLength(byte[] dest, long length) {
      // Example: a length of 20 gives the bytes 20, 0, 0, 0 followed by 0, 0, 0, 0.
      int high = (int)(length >> 32);
      if (dest == null || dest.length < 8) {
         dest = new byte[8];
      }

      for(int i = 0; i < 4; ++i) {
         dest[i] = (byte)(length >> 8 * i);
      }

      for(int i = 0; i < 4; ++i) {
         dest[4 + i] = (byte)(high >> 8 * i);
      }

   }
}
