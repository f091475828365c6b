/*
 * Codes symbols of a fixed bit width through a binary tree of bit models held in one short array,
 * handing each bit to a RangeCoder. Forward methods walk from the most significant bit and reverse
 * ones from the least. The price methods follow the same tree path as the matching encoder but
 * only read the models.
 */
package BririTra;

import java.io.IOException;

public class BitTreeCoder {

    short []Models;
    int NumBitLevels;

    public BitTreeCoder(int numBitLevels) {
	NumBitLevels = numBitLevels;
	// Tree nodes start at index 1 and node m has children 2m and 2m+1, so index 0 is never used.
	Models = new short[1 << numBitLevels];
    }

    public void reset() {
	ArrayUtil.initModels(Models);
    }

    public void encode(RangeCoder rangeEncoder, int symbol)
	throws IOException {
	// For 3 levels and symbol 6 (binary 110), the bits 1, 1 and 0 are coded at models 1, 3 and 7.
	int m = 1;
	for(int bitIndex = NumBitLevels; bitIndex != 0;)
	{
	    bitIndex--;
	    int bit = (symbol >>> bitIndex) & 1;
	    rangeEncoder.encodeBit(Models, m, bit);
	    m = (m << 1) | bit;
	}
    }

    public void encodeReverse(RangeCoder rangeEncoder, int symbol)
	throws IOException {
	// Least significant bit first: for 3 levels, symbol 6 gives bits 0, 1 and 1 at models 1, 2 and
	// 5.
	int m = 1;
	for(int i = 0; i < NumBitLevels; i++)
	{
	    int bit = symbol & 1;
	    rangeEncoder.encodeBit(Models, m, bit);
	    m = (m << 1) | bit;
	    symbol >>= 1;
	}
    }

    public int getPrice(int symbol) {
	int price = 0;
	int m = 1;
	for(int bitIndex = NumBitLevels; bitIndex != 0;)
	{
	    bitIndex--;
	    int bit = (symbol >>> bitIndex) & 1;
	    price += RangeCoder.getPrice(Models[m], bit);
	    m = (m << 1) + bit;
	}
	return price;
    }

    public int getReversePrice(int symbol) {
	int price = 0;
	int m = 1;
	for(int i = NumBitLevels; i != 0; i--)
	{
	    int bit = symbol & 1;
	    symbol >>>= 1;
	    price += RangeCoder.getPrice(Models[m], bit);
	    m = (m << 1) | bit;
	}
	return price;
    }

    /**
     * The static forms work on a slice of a shared array starting at startIndex, which must leave
     * room up to startIndex plus 2^NumBitLevels minus 1; both use reverse bit order.
     */
    public static int getPriceStatic(short []Models, int startIndex, int NumBitLevels, int symbol) {
	int price = 0;
	int m = 1;
	for(int i = NumBitLevels; i != 0; i--)
	{
	    int bit = symbol & 1;
	    symbol >>>= 1;
	    price += RangeCoder.getPrice(Models[startIndex + m], bit);
	    m = (m << 1) | bit;
	}
	return price;
    }

    public static void encodeStatic(short []Models, int startIndex, RangeCoder rangeEncoder, int NumBitLevels, int symbol)
	throws IOException {
	int m = 1;
	for(int i = 0; i < NumBitLevels; i++)
	{
	    int bit = symbol & 1;
	    rangeEncoder.encodeBit(Models, startIndex + m, bit);
	    m = (m << 1) | bit;
	    symbol >>= 1;
	}
    }
}
