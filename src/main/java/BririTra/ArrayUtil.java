/*
 * Array helpers for the LZMA coders.
 */
package BririTra;

import java.util.Arrays;

class ArrayUtil {

  /** Sets every bit model to 1024, an even chance of 0 and 1 in 11 bits. */
  static void initModels(short[] models) {
    Arrays.fill(models, (short) 1024);
  }
}
