/*
 * Encodes and decodes HTTP/3 header blocks in the QPACK format, keeping a static table plus one
 * dynamic table for each direction. encodeHeaders turns name/value pairs into field lines that
 * reference the static table, the encoder's dynamic table or literals, and writes any insert
 * instructions to the encoder stream. On the receiving side, processEncoderInstructions must run
 * on the peer's encoder stream so that decoderTable holds the entries decodeHeaders will look up.
 * setLimits supplies the capacities both sides depend on: the remote capacity for encoding and the
 * local capacity for decoding. All integers and strings go through the prefixed-integer helpers at
 * the end.
 */
package BririTra;

import java.util.Vector;

/**
 * This class takes care of encoding/decoding the QPACK header blocks.
 *
 */
class QpackCodec {
    /**
     * Receives the instruction traces, all written at level 3 with subject "Info".
     */
    private Tracer logger = null;
    /**
     * Stays false within this class, so every string is written as raw bytes with the Huffman flag
     * clear.
     */
    private boolean useHuffman = false;


    /**
     * Looked up first when encoding, and by references with the static bit set when decoding;
     * nothing is inserted into it here.
     */
    private HeaderTable staticTable = new HeaderTable(false);
    /**
     * Entries this endpoint has told the peer to insert; its insert count decides which indexes
     * are written as post-base references.
     */
    private HeaderTable encoderTable = new HeaderTable(true);
    /**
     * Mirrors the peer's encoder table and is filled only by processEncoderInstructions.
     */
    private HeaderTable decoderTable = new HeaderTable(true);

    /**
     * Local limits govern what the decoder accepts; remote limits are the peer's announced values
     * used by the encoder. All four stay zero until setLimits is called.
     */
    private long localMaxCapacity = 0;
    private long localMaxBlocked = 0;
    private long remoteMaxCapacity = 0;
    private long remoteMaxBlocked = 0;


    /**
     * Initializes the QpackCodec class
     */
    public QpackCodec(Tracer logger) {
        this.logger = logger;
    }

    /**
     * Encodes the headers in a byte array suitable for transmission over HTTP/3.
     *
     * @param headers         A Vector containing strings storing the header name-value pairs.
     *                        In each header, name is at the even-numbered position,
     *                        and corresponding value is at the next odd-numbered position. Both name
     *                        and value are Strings.
     * @param encoderStream   The encoder stream.
     * @param headerStream    The request stream.
     */
    public void encodeHeaders(Vector headers, DataBuffer encoderStream, DataBuffer headerStream) {
        int i;
        // Largest dynamic index referenced by this block; it is written as the required insert
        // count in the prefix, and 0 means the block needs no dynamic entries.
        long maxIndex = 0;

        DataBuffer insertInst = new DataBuffer();
        DataBuffer fieldLines = new DataBuffer();
        DataBuffer prefix = new DataBuffer();

        // Snapshot taken before any insert in this call; dynamic indexes at or above it are
        // written as post-base references.
        long encInsertCount = encoderTable.getInsertCount();


        for (i = 0; i < headers.size(); i += 2) {

            // Names are lowercased so that lookups and the encoded name use one case, while values
            // keep their case; a vector of odd size makes get(i + 1) throw.
            String name = ((String) headers.get(i)).toLowerCase();
            String value = (String) headers.get(i + 1);
            int idx, staticNameIndex = -1, dynamicNameIndex = -1, dynamicIndex = -1;

            // A full name and value match in the static table finishes this pair with a single
            // index reference.
            idx = staticTable.indexOf(name, value);
            if (idx >= 0) {
                writeIndexPrefixed(fieldLines, true, idx, -1);
                continue;
            }

            dynamicIndex = encoderTable.indexOf(name, value);
            if (dynamicIndex < 0) {
                // A static name match is preferred; the dynamic table is searched for the name
                // only when the static table lacks it.
                staticNameIndex = staticTable.indexOfName(name);
                if (staticNameIndex < 0)
                    dynamicNameIndex = encoderTable.indexOfName(name);

                // An entry is inserted, with its insert instruction queued for the encoder stream,
                // only when isSensitive and canInsert both hold; isSensitive returns false, so
                // dynamicIndex keeps the result of the earlier lookup.
                if (isSensitive(name, value) && encoderTable.canInsert(name, value)) {
                    writeIndexedLiteral(insertInst, staticNameIndex, dynamicNameIndex, name, value, useHuffman);
                    dynamicIndex = encoderTable.insert(name, value);
                }
            }

            // Without a full dynamic match, the choice falls to a dynamic name reference, then a
            // static name reference, then a literal name and value.
            if (dynamicIndex < 0) {
                if (dynamicNameIndex >= 0) {
                    writeLiteralNameRef(fieldLines, false, dynamicNameIndex, encInsertCount, value, useHuffman);
                    if (dynamicNameIndex > maxIndex)
                        maxIndex = dynamicNameIndex;

                } else if (staticNameIndex >= 0)
                    writeLiteralNameRef(fieldLines, true, staticNameIndex, -1, value, useHuffman);
                else
                    writeLiteral(fieldLines, name, value, useHuffman);

            } else {
                if (dynamicIndex > maxIndex)
                    maxIndex = dynamicIndex;

                writeIndexPrefixed(fieldLines, false, dynamicIndex, encInsertCount);
            }
        }

        // The prefix is built last because maxIndex is only known after all field lines, but it is
        // written to headerStream ahead of them.
        if (maxIndex == 0) {
            writeInteger(prefix, 0, 0, 8);
            writeInteger(prefix, 0, 0, 7);

        } else {
            writeInteger(prefix, 0, maxIndex / (2 * (remoteMaxCapacity / 32)) + 1, 8);
            // Base is taken as encInsertCount. If it is at least maxIndex, the delta is written
            // with sign 0, so 5 and 3 give byte 0x02; otherwise sign bit 0x80 is set and the delta
            // is maxIndex - base - 1, so 2 and 4 give 0x81.
            if (encInsertCount >= maxIndex)
                writeInteger(prefix, 0, encInsertCount - maxIndex, 7);
            else
                writeInteger(prefix, 128, maxIndex - encInsertCount - 1, 7);
        }


        // Insert instructions go to the encoder stream before the header block that may refer to
        // them.
        encoderStream.write(insertInst.toByteArray());
        headerStream.write(prefix.toByteArray());
        headerStream.write(fieldLines.toByteArray());
    }

    /**
     * Decodes a byte array and returns a vector containing corresponding header name-value pairs.
     *
     * @param data  The header block to be decoded.
     * @param decHeaders  The decoded headers
     * @param streamId  The request/push stream Id
     * @param decoderStream   The buffer receiving the Section Acknowledgement.
     */
    public void decodeHeaders(byte[] data, Vector decHeaders, long streamId, DataBuffer decoderStream) {

        byte b;
        long index;
        long requiredInsertCount, base;
        long decInsertCount;
        long reqInsertParam, deltaBase;
        boolean compressedHeader = false;
        String name, value;

        DataBuffer block = new DataBuffer(data);
        reqInsertParam = deltaBase = 0;


        // Prefix layout: the encoded required insert count with an 8-bit prefix, then a sign bit
        // taken from the next byte's top bit before readInteger masks it off, then the delta base
        // with a 7-bit prefix.
        reqInsertParam = readInteger(block, 8);
        index = block.byteAt(block.position());
        int sign = (byte) ((index & 0x80) >> 7);
        deltaBase = readInteger(block, 7);


        // The encoded insert count is unwrapped against a window of twice the maximum entries.
        // With localMaxCapacity 320, maxEntries is 10 and fullRange is 20; after 25 received
        // inserts, an encoded 7 gives (35 / 20) * 20 + 6 = 26, while an encoded 18 gives 37, which
        // exceeds 35 and is lowered to 17.
        long maxEntries = localMaxCapacity / 32;
        long fullRange = 2 * maxEntries;
        decInsertCount = decoderTable.totalInserts;

        if (reqInsertParam == 0)
            requiredInsertCount = 0;
        else {
            // With localMaxCapacity 0, fullRange is 0, so any nonzero encoded count is rejected
            // here before the division below.
            if (reqInsertParam > fullRange)
                throw new ComponentException(512, "Failed to parse RequiredInsertCount");

            requiredInsertCount = (decInsertCount + maxEntries) / fullRange * fullRange + reqInsertParam - 1;
            if (requiredInsertCount > decInsertCount + maxEntries) {
                if (requiredInsertCount <= fullRange)
                    throw new ComponentException(512, "Failed to parse RequiredInsertCount");

                requiredInsertCount -= fullRange;
            }

            if (requiredInsertCount == 0)
                throw new ComponentException(512, "Failed to parse RequiredInsertCount");
        }

        // Sign 0 puts base above the required count, e.g. 26 + 2 = 28; sign 1 puts it below, 26 -
        // 2 - 1 = 23.
        if (sign == 0)
            base = requiredInsertCount + deltaBase;
        else
            base = requiredInsertCount - deltaBase - 1;


        // Each field line type is told apart by its leading bits; the byte is only peeked, since
        // readInteger and decodeString read it again for its low bits.
        while (block.remaining() > 0) {
            name = "";
            value = "";
            b = block.byteAt(block.position());
            if ((b & 0x80) == 0x80) { // Indexed Field Lines
                boolean fromStaticTable = (b & 0x40) == 0x40;
                index = readInteger(block, 6);
                // A dynamic index is relative to base, counting down from base - 1; 514 is the
                // error code used for a bad index in a header block.
                HeaderEntry entry = fromStaticTable ? staticTable.get(toTableIndex(index, 514)) : decoderTable.get(toTableIndex(base - 1 - index, 514));
                name = entry.getName();
                value = entry.getValue();

                if (!fromStaticTable)
                    compressedHeader = true;

            } else if ((b & 0xF0) == 0x10) { // Indexed Field Lines with Post-Base Indexing
                // Post-base forms add the 4-bit (or, below, 3-bit) index to base before the
                // lookup.
                index = base + readInteger(block, 4);
                HeaderEntry entry = decoderTable.get(toTableIndex(index, 514));
                name = entry.getName();
                value = entry.getValue();
                compressedHeader = true;

            } else if ((b & 0xC0) == 0x40) { // Literal Field Lines with Name Reference
                // Bit 0x10 selects the static table; bit 0x20 is not examined.
                boolean fromStaticTable = (b & 0x10) == 0x10;
                index = readInteger(block, 4);
                name = fromStaticTable ? staticTable.get(toTableIndex(index, 514)).getName() : decoderTable.get(toTableIndex(base - 1 - index, 514)).getName();
                value = decodeString(block, 7);

                if (!fromStaticTable)
                    compressedHeader = true;

            } else if ((b & 0xF0) == 0x00) { // Literal Field Lines with Post-Base Name Reference
                index = base + readInteger(block, 3);
                name = decoderTable.get(toTableIndex(index, 514)).getName();
                value = decodeString(block, 7);
                compressedHeader = true;

            } else if ((b & 0xE0) == 0x20) { // Literal Field Lines with Literal Name
                // Literal names carry their Huffman flag at 0x08 with a 3-bit length prefix;
                // values always use a 7-bit prefix.
                name = decodeString(block, 3);
                value = decodeString(block, 7);

            } else
                throw new ComponentException(514, "Invalid field line representation: " + b);

            decHeaders.add(name);
            decHeaders.add(value);
        }

        // compressedHeader records whether any line touched the dynamic table. The
        // acknowledgement, 0x80 ORed into a 7-bit prefixed stream id, is written for every block
        // that declared a nonzero required count.
        if (requiredInsertCount > 0) {
            writeInteger(decoderStream, 128, streamId, 7);
            logger.log(3, "[Decoder Instruction]: Section Acknowledgement", "Info");
        }
    }

    /**
     * Sets the limits on max capacity & max blocked streams on local/remote endpoint of
     * the dynamic table. Remote refers to the peer connected to the endpoint.
     *
     * @param localEndPoint  True if limits need to be set on local endpoint
     * @param maxCapacity  Maximum capacity of the dynamic table
     * @param maxBlocked   Maximum number of streams that can be blocked on decoding
     */
    public void setLimits(boolean localEndPoint, long maxCapacity, long maxBlocked) {
        // Local values are read by decodeHeaders and processEncoderInstructions; remoteMaxCapacity
        // is read by encodeHeaders.
        if (localEndPoint == true) {
            localMaxCapacity = maxCapacity;
            localMaxBlocked = maxBlocked;
        } else {
            remoteMaxCapacity = maxCapacity;
            remoteMaxBlocked = maxBlocked;
        }
    }

    /**
     * Processes encoder instructions, re-sets the dynamic table capacity, inserts the values
     * in the table, and returns a decoder instruction in the provided instruction buffer.
     *
     * @param instrStream   The encoder instruction stream which is given as input to the decoder.
     * @param decInstBuffer The decoder instruction which is generated when Decoder is processing
     *                      encoder instructions from the encoderbuffer.
     */
    public void processEncoderInstructions(StreamBuffer instrStream, DataBuffer decInstBuffer) {
        String name = "";
        String value = "";
        long index;
        long capacity;

        byte b;
        long insertCountIncrement;
        long currInsertCount;
        // Counting inserts before and after the loop gives the Insert Count Increment reported
        // back.
        long prevInsertCount = decoderTable.getInsertCount();


        // Top bits pick the instruction: 001 sets capacity, 1T inserts with a name reference, 01
        // inserts with a literal name, and 000 duplicates an entry.
        while (instrStream.remaining() > 0) {
            b = instrStream.byteAt(instrStream.position());
            if ((b & 0xE0) == 0x20) {
                capacity = readInteger(instrStream, 5);

                // A localMaxCapacity of 0 disables this check, so any capacity is accepted before
                // setLimits is called.
                if (capacity > localMaxCapacity && localMaxCapacity > 0)
                    throw new ComponentException(513, "Dynamic Table Capacity(" + capacity + ") exceeds the Max Table Capacity(" + localMaxCapacity + ")");

                logger.log(3, "[Encoder Instruction]: Set Dynamic Table Capacity: " + decoderTable.getCapacity() + " -> " + capacity, "Info");
                decoderTable.setCapacity(capacity);

            } else if ((b & 0x80) == 0x80) {
                boolean fromStaticTable = (b & 0x40) == 0x40;
                index = readInteger(instrStream, 6);
                // 513 is the error code used for a bad index on the encoder stream.
                name = fromStaticTable ? staticTable.get(toTableIndex(index, 513)).getName() : decoderTable.get(toTableIndex(decoderTable.getInsertCount() - 1 - index, 513)).getName();
                value = decodeString(instrStream, 7);
                decoderTable.insert(name, value);
                logger.log(3, "[Encoder Instruction]: Insert With Name Reference: " + name + ":" + value, "Info");

            } else if ((b & 0xC0) == 0x40) {
                name = decodeString(instrStream, 5);
                value = decodeString(instrStream, 7);
                decoderTable.insert(name, value);
                logger.log(3, "[Encoder Instruction]: Insert With Literal Name: " + name + ":" + value, "Info");

            } else if ((b & 0xE0) == 0x00) {
                // Duplicate copies both the name and the value of an existing dynamic entry as a
                // new insert.
                index = readInteger(instrStream, 5);
                HeaderEntry entry = decoderTable.get(toTableIndex(decoderTable.getInsertCount() - 1 - index, 513));
                name = entry.getName();
                value = entry.getValue();
                decoderTable.insert(name, value);
                logger.log(3, "[Encoder Instruction]: Duplicate: " + name + ":" + value, "Info");

            } else
                throw new ComponentException(513, "Unknown Encoder instruction: " + b);
        }

        // Everything read so far is dropped and the position reset, so each call consumes the
        // whole buffer and the next call starts at its front.
        instrStream.delete(0, instrStream.position());
        instrStream.rewind();

        // The output buffer is cleared even when nothing was inserted, which leaves it empty in
        // that case.
        decInstBuffer.clear();
        currInsertCount = decoderTable.getInsertCount();
        if (currInsertCount > prevInsertCount) {
            insertCountIncrement = currInsertCount - prevInsertCount;
            // Going from 3 to 5 inserts, for example, writes the single byte 0x02: pattern 00 with
            // a 6-bit count.
            writeInteger(decInstBuffer, 0, insertCountIncrement, 6);
            logger.log(3, "[Decoder Instruction]: Insert Count Increment: " + insertCountIncrement, "Info");
        }
    }

    /**
     * Ignores the decoder stream.
     *
     * @param decoderStream   The decoder stream.
     */
    public void consumeDecoderStream(StreamBuffer decoderStream) {
    }

    /**
     * Checks if the header should be stored in the dynamic table. Always false.
     *
     * @param name   The header name
     * @param value  The header value
     * @return boolean  True if the header should be inserted, false otherwise
     */
    private boolean isSensitive(String name, String value) {
        return false;
    }

    /**
     * Rejects negative indexes and those beyond int range, raising the caller's error code instead
     * of letting the int cast wrap.
     */
    private static int toTableIndex(long index, int errorCode) {
        if (index < 0 || index > Integer.MAX_VALUE)
            throw new ComponentException(errorCode, "Invalid table index: " + index);
        return (int) index;
    }


    private void writeIndexedLiteral(DataBuffer instrBuffer, int staticNameIndex, int dynamicNameIndex, String name, String value, boolean useHuffman) {

        // With no name match, the name is written literally with pattern 01 and a 5-bit length;
        // otherwise pattern 1T with a 6-bit index is used, with T set for the static table.
        if (staticNameIndex < 0 && dynamicNameIndex < 0) {
            byte[] strname = encodeString(name, 5, useHuffman);
            strname[0] |= 0x40;
            instrBuffer.write(strname);
            instrBuffer.write(encodeString(value, 7, useHuffman));

        } else {
            byte patternByte = (byte) 0x80;
            if (staticNameIndex >= 0)
                patternByte |= 0x40;

            writeInteger(instrBuffer, patternByte, (staticNameIndex >= 0) ? staticNameIndex : dynamicNameIndex, 6);
            instrBuffer.write(encodeString(value, 7, useHuffman));
        }
    }

    private void writeIndexPrefixed(DataBuffer buffer, boolean isStatic, int index, long encInsertCount) {
        // Static indexes, and dynamic ones below the insert count snapshot, use the 1T 6-bit form;
        // static callers pass -1 as the count, so only the flag decides. Other indexes become
        // post-base: pattern 0001 with index minus count, so index 7 with count 5 writes 0x12.
        if (isStatic || index < encInsertCount) {
            byte patternByte = (byte) 0x80;
            if (isStatic)
                patternByte |= 0x40;

            writeInteger(buffer, patternByte, index, 6);

        } else
            writeInteger(buffer, 0x10, index - encInsertCount, 4);

    }

    private void writeLiteralNameRef(DataBuffer buffer, boolean isStatic, int index, long encInsertCount, String value, boolean useHuffman) {
        // Same split for name references: pattern 01 with T at 0x10 and a 4-bit index, or pattern
        // 0x08 with a 3-bit post-base index; the value follows with a 7-bit prefix.
        if (isStatic || index < encInsertCount) {
            byte patternByte = (byte) 0x40;
            if (isStatic)
                patternByte |= 0x10;

            writeInteger(buffer, patternByte, index, 4);

        } else
            writeInteger(buffer, 0x08, index - encInsertCount, 3);


        buffer.write(encodeString(value, 7, useHuffman));
    }

    private void writeLiteral(DataBuffer buffer, String name, String value, boolean useHuffman) {

        byte[] byteName = encodeString(name, 3, useHuffman);
        // 0x20 marks the literal-name form; with a 3-bit prefix, the Huffman flag sits just below
        // it at 0x08.
        byteName[0] |= 0x20;
        buffer.write(byteName);
        buffer.write(encodeString(value, 7, useHuffman));
    }

    private byte[] encodeString(String text, int prefixLen, boolean useHuffman) {
        DataBuffer buffer = new DataBuffer();

        if (useHuffman) {
            byte[] hb = BitStringCodec.encode(text);
            // The Huffman flag is the bit just above the length prefix, e.g. 0x80 for a 7-bit
            // prefix.
            writeInteger(buffer, (1 << prefixLen), hb.length, prefixLen);
            buffer.write(hb, 0, hb.length);
        } else {
            writeInteger(buffer, 0, text.length(), prefixLen);
            buffer.write(TextBytes.toBytes(text));
        }
        return buffer.toByteArray();
    }

    private String decodeString(DataBuffer buffer, int prefixLen) {
        String result = "";
        byte b = buffer.byteAt(buffer.position());
        // The flag must be read before readInteger, which keeps only the prefix bits of this byte.
        boolean compressed = (b & (1 << prefixLen)) != 0;
        long len = readInteger(buffer, prefixLen);
        // A length beyond the remaining bytes is rejected before any bytes are read.
        if (len > buffer.remaining())
            throw new ComponentException(512, "Invalid string length: " + len);
        byte[] b1 = buffer.readBytes((int) len);
        if (compressed == true)
            result = BitStringCodec.decode(b1);
        else
            result = TextBytes.toText(b1);

        return result;
    }


    /**
     * Values below 2^prefixLen - 1 fit in the first byte. Larger values fill the prefix and send
     * the rest 7 bits at a time, low bits first, with 0x80 on every byte but the last, so 40 with
     * a 5-bit prefix gives 0x1F then 0x09. The pattern is ORed into the first byte afterwards, so
     * it must use only bits above the prefix.
     */
    private static void writeInteger(DataBuffer buffer, int patternByte, long value, int prefixLen) {
        int pos = buffer.position();
        int maxLen = (1 << prefixLen) - 1;


        if (value < maxLen)
            buffer.writeByte((byte) (value & 0xFF));

        else {
            buffer.writeByte((byte) (maxLen & 0xFF));

            value -= maxLen;
            while (value >= 128) {
                buffer.writeByte((byte) (((value % 128) + 128) & 0xFF));
                value /= 128;
            }
            buffer.writeByte((byte) (value & 0xFF));
        }
        buffer.setByte(pos, (byte) (buffer.byteAt(pos) | patternByte));
    }

    private static long readInteger(DataBuffer buffer, int prefixLen) {
        int b, multiplier = 0;
        long result;
        int maxLen = (1 << prefixLen) - 1;

        // Pattern bits above the prefix are masked off; for 0x1F 0x09 with prefix 5 the result is
        // 31 + 9 = 40.
        result = buffer.readByte() & 0xFF & maxLen;

        if (result < maxLen)
            return result;

        do {
            // Bounds the shift so continuation bytes cannot run past the 64-bit long; a shift of
            // 56 is the last one accepted.
            if (multiplier > 56)
                throw new ComponentException(512, "Integer value too large");
            b = buffer.readByte() & 0xFF;
            result += ((long) (b & 0x7F)) << multiplier;
            multiplier += 7;
        } while ((b & 0x80) == 0x80);

        return result;
    }


}
