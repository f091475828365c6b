/*
 * Converts between a symbol string and bytes using BitPatternTable, where each symbol stands for a
 * bit pattern of varying length. encode joins the patterns of known symbols, most significant
 * bit first, into bytes. decode walks each byte's bits and asks the table to emit a symbol
 * whenever the collected bits form one.
 */
package BririTra;

public class BitStringCodec
{
    private static BitPatternTable bitTable;

    static
    {
        // The shared symbols and patterns are set up once when the class loads, before decode or
        // encode can run.
        BitPatternTable.initialize();
        bitTable = new BitPatternTable();
    }

    public static byte[] encode(String input)
    {
        ByteArrayBuilder codeBytes = new ByteArrayBuilder();

        int state = 0;
        int bitNum = 0;

        for (int ii = 0; ii < input.length(); ii++)
        {
            // Characters not in the symbol list are skipped.
            int index = BitPatternTable.symbols.indexOf(input.charAt(ii));

            if (index >= 0)
            {
                byte[] pattern = (byte[])BitPatternTable.patterns.get(index);

                for (int bb = 0; bb < pattern.length; bb++)
                {
                    if (pattern[bb] == 1)
                    {
                        // Bits fill from the high end: the first lands at 0x80 and the eighth at
                        // 0x01.
                        state |= (1 << (7 - bitNum));
                    }

                    bitNum++;

                    if (bitNum == 8)
                    {
                        codeBytes.append((byte)state);
                        state = 0;
                        bitNum = 0;
                    }
                }
            }
        }

        // pad the last byte with 1 bits.
        if (bitNum != 0)
        {
            // For example, three leftover bits 101 become the byte 10111111.
            for (int bb = bitNum; bb < 8; bb++)
            {
                state |= (1 << (7-bb));
            }

            codeBytes.append((byte)state);
        }

        return codeBytes.toByteArray();
    }

    public static String decode(byte[] input)
    {
        StringBuffer symbolText = new StringBuffer();

        ByteArrayBuilder pattern = new ByteArrayBuilder();

        for (int ii = 0; ii < input.length; ii++)
        {
            for (int bb = 0; bb < 8; bb++)
            {
                if ((input[ii] & (1 << (7-bb))) > 0)
                {
                    pattern.addByte(1);
                }
                else
                {
                    pattern.addByte(0);
                }

                // When the table emits a symbol, collection starts over; bits still collected at
                // the end of input produce no symbol.
                if (bitTable.appendSymbol(pattern.toByteArray(), symbolText))
                {
                    pattern = new ByteArrayBuilder();
                }
            }
        }

        return symbolText.toString();
    }

}
