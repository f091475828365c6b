/*
 * Parses and writes packet streams in the OpenPGP binary format. createPacket maps a header byte
 * to a packet object, decodePackets splits a byte array into a Vector of packets, readPackets
 * pulls one packet from a ByteSource, and the encode methods serialize packets back. Both readers
 * take lengths from PgpPacket.decodeLength, join partial-length chunks in a Counter and pass the
 * result to packet.feed. Malformed input raises TransportException with code 105, and an
 * unsupported tag raises code 107.
 */
package BririTra;

import java.util.Vector;

public class PgpPacketParser {

    /**
     * Bit 6 of the header selects partial handling and the tag comes from PacketUtil.getTag. Tags
     * outside 1..21 yield null, which both readers turn into error 107. Tags 15 and 16 reach the
     * default branch and get a plain PgpPacket with the tag set explicitly.
     */
    public static PgpPacket createPacket(byte dataType) {
        boolean isPartial = PacketUtil.isBitSet(dataType, 6);
        int tagNumber = PacketUtil.getTag(dataType);
        if (tagNumber <= 0 || tagNumber >= 22) {
            return null;
        }

        PgpPacket packet;
        switch (tagNumber) {
            case 1: packet = new PublicKeyEncryptedSessionKeyPacket(); break;
            case 2: packet = new SignaturePacket(); break;
            case 3: packet = new SymmetricKeyEncryptedSessionKeyPacket(); break;
            case 4: packet = new OnePassSignaturePacket(); break;
            case 5: packet = new SecretKeyPacket(); break;
            case 6: packet = new PublicKeyPacket(); break;
            case 7: packet = new SecretSubkeyPacket(); break;
            case 8: packet = new CompressedDataPacket(); break;
            case 9: packet = new SymmetricallyEncryptedDataPacket(); break;
            case 10: packet = new MarkerPacket(); break;
            case 11: packet = new FileStreamRecord(); break;
            case 12: packet = new TrustPacket(); break;
            case 13: packet = new UserIdPacket(); break;
            case 14: packet = new PublicSubkeyPacket(); break;
            case 17: packet = new UserAttributePacket(); break;
            case 18: packet = new SymmetricallyEncryptedIntegrityProtectedDataPacket(); break;
            case 19: packet = new ModificationDetectionCodePacket(); break;
            case 20: packet = new AeadEncryptedDataPacket(); break;
            case 21: packet = new PaddingPacket(); break;
            default: {
                packet = new PgpPacket();
                packet.setTag(tagNumber);
                break;
            }
        }
        packet.setPartial(isPartial);
        return packet;
    }

    /**
     * A packet counts as empty when its length is zero or negative.
     */
    public static boolean isEmpty(PgpPacket packet) {
        return packet.getLength() <= 0;
    }

    public static void decodePackets(Vector packetList, byte[] data, int dataLen) {
        decodePackets(packetList, data, 0, dataLen);
    }

    public static void decodePackets(Vector packetList, byte[] data, int offset, int length) {
        int endIndex = offset + length;
        // If data is null or shorter than offset+length, nothing is decoded and packetList is left
        // unchanged.
        if (data == null || PacketUtil.lengthOf(data) < endIndex) {
            return;
        }
        Counter streamBuf = new Counter();
        // Index 0 holds the length byte and up to four more bytes follow, so a lengthSize of 5 or
        // more is rejected.
        byte[] lengthBytes = new byte[5];
        while (offset < endIndex) {
            streamBuf.reset();
            byte dataType = data[offset++];
            // A header byte without bit 7 set is rejected.
            if (!PacketUtil.isBitSet(dataType, 7)) {
                throw new TransportException(105, PacketUtil.errorMessage(105));
            }
            PgpPacket packet = createPacket(dataType);
            if (packet != null) {
                while (true) {
                    if (packet.isPartial() && offset >= endIndex) {
                        throw new TransportException(105, PacketUtil.errorMessage(105));
                    }
                    // A partial packet starts each chunk with its own length byte taken from data;
                    // otherwise the header byte itself carries the length form.
                    lengthBytes[0] = packet.isPartial() ? data[offset++] : dataType;
                    // With the flag true, decodeLength returns how many extra length bytes follow;
                    // they must fit both the buffer and the remaining input.
                    long lengthSize = PgpPacket.decodeLength(lengthBytes, packet.isPartial(), true);
                    if (lengthSize < 0L || lengthSize >= lengthBytes.length || lengthSize > endIndex - offset) {
                        throw new TransportException(105, PacketUtil.errorMessage(105));
                    }
                    for (int i = 0; i < lengthSize; ++i) {
                        lengthBytes[i + 1] = data[offset++];
                    }
                    long bodyLength = PgpPacket.decodeLength(lengthBytes, packet.isPartial(), false);
                    // Offsets and copies use int, so bodies beyond Integer.MAX_VALUE cannot be
                    // held.
                    if (bodyLength > Integer.MAX_VALUE) {
                        throw new TransportException(105, "Cannot decode PGP Packet: packets larger than 2GB are not supported in memory mode.");
                    }
                    // For partial packets and non-negative lengths the body must fit in the
                    // remaining input. A negative length on a non-partial packet instead means the
                    // body runs to endIndex, which the else branch below takes.
                    if ((packet.isPartial() || bodyLength >= 0L) && (bodyLength < 0L || bodyLength > endIndex - offset)) {
                        throw new TransportException(105, PacketUtil.errorMessage(105));
                    }
                    if (packet.isPartial() || bodyLength >= 0L) {
                        streamBuf.append(StringUtils.copyRange(data, offset, (int) bodyLength));
                        offset += (int) bodyLength;
                    } else {
                        streamBuf.append(StringUtils.copyRange(data, offset, endIndex - offset));
                        offset = endIndex;
                    }
                    // Chunks keep being appended while the latest length byte of a partial packet
                    // is itself a partial-length byte; the chunk with a final length ends the
                    // loop.
                    if (!packet.isPartial() || !PgpPacket.isPartialLengthByte(lengthBytes[0])) {
                        break;
                    }
                }
                // The joined body reaches the packet only after every chunk is collected.
                packet.feed(streamBuf.getBytes(), streamBuf.size());
                packetList.add(packet);
                continue;
            }
            throw new TransportException(107, PacketUtil.errorMessage(107));
        }
    }

    /**
     * Reads exactly one packet. End of stream or a zero first byte returns with packets unchanged.
     * Otherwise the packet is added before its body is read, so it stays in the list even if a
     * later read throws.
     */
    public static void readPackets(ByteSource stream, Vector packets) {
        boolean headerIncomplete = false;
        byte dataType = 0;
        int nextByte = stream.read();
        if (nextByte <= 0) {
            return;
        }
        dataType = (byte) (nextByte & 0xff);
        if (!PacketUtil.isBitSet(dataType, 7)) {
            throw new TransportException(105, PacketUtil.errorMessage(105));
        }
        PgpPacket packet = createPacket(dataType);
        if (packet == null) {
            throw new TransportException(107, PacketUtil.errorMessage(107));
        }
        packets.add(packet);

        byte[] lengthBytes = new byte[5];
        // Bodies are copied in reads of at most this many bytes.
        byte[] dataBuffer = new byte[131072];
        Counter streamBuf = new Counter();
        // Each pass handles one length chunk. Passes repeat while a file-record header is still
        // incomplete (headerIncomplete), or while a non-streamable partial packet's last length byte
        // announces another chunk.
        do {
            if (packet.isPartial()) {
                int lengthByte = stream.read();
                if (lengthByte >= 0) {
                    lengthBytes[0] = (byte) lengthByte;
                } else {
                    throw new TransportException(105, PacketUtil.errorMessage(105));
                }
            } else {
                lengthBytes[0] = dataType;
            }
            long lengthSize = PgpPacket.decodeLength(lengthBytes, packet.isPartial(), true);
            if (lengthSize < 0L || lengthSize >= lengthBytes.length) {
                throw new TransportException(105, PacketUtil.errorMessage(105));
            }
            for (int i = 0; i < lengthSize; ++i) {
                nextByte = stream.read();
                if (nextByte >= 0) {
                    lengthBytes[i + 1] = (byte) nextByte;
                } else {
                    throw new TransportException(105, PacketUtil.errorMessage(105));
                }
            }
            long partialLength = PgpPacket.decodeLength(lengthBytes, packet.isPartial(), false);
            if (!packet.isStreamable()) {
                // A length of -1 means read until the stream ends; a short read is an error only
                // while a definite length is still outstanding.
                while (partialLength > 0L || partialLength == -1L) {
                    int maxRead = (int) ((partialLength == -1L || partialLength >= dataBuffer.length)
                            ? dataBuffer.length : partialLength);
                    int bytesRead = stream.read(dataBuffer, maxRead);
                    if (bytesRead <= 0) {
                        if (partialLength == -1L) {
                            break;
                        }
                        throw new TransportException(105, PacketUtil.errorMessage(105));
                    }
                    streamBuf.append(dataBuffer, bytesRead);
                    if (partialLength != -1L) {
                        partialLength -= bytesRead;
                    }
                }
            } else {
                // Streamable packet: only the leading header bytes are buffered, the body stays in the stream
                PartialBody streamBody = (PartialBody) packet;
                boolean hasMoreParts = false;
                long nextPartialLength;

                // The packet keeps the stream as its source and learns through setRemainingLength
                // how many body bytes remain there. Only the prefix, and for tag 11 the
                // file-record header, are copied into streamBuf.
                streamBody.setSource(stream);
                if (packet.isPartial()) {
                    hasMoreParts = PgpPacket.isPartialLengthByte(lengthBytes[0]);
                    streamBody.setPartialLength(hasMoreParts);
                }
                // Example with more parts: prefix 2, chunk length 512, header length 10 gives
                // headerLength 12, bufferedSize 2, nextPartialLength 510 and totalSize 2+510-12 =
                // 500. So only 10 more bytes are read and 500 stay in the stream. A negative
                // totalSize means the header runs past this chunk: the whole chunk is buffered and
                // headerIncomplete forces another pass.
                if (packet.getTag() == 11) {
                    FileStreamRecord fileRecord = (FileStreamRecord) packet;
                    // A repeat pass (prefix already buffered) takes this branch on the final chunk too.
                    if (hasMoreParts || streamBuf.size() > 0) {
                        int bufferedSize = streamBuf.size();
                        int bytesRead;
                        // On a repeat pass the prefix is already buffered, so it is not read again
                        // and bytesRead counts as 0.
                        if (bufferedSize == 0) {
                            bytesRead = stream.read(dataBuffer, streamBody.getPrefixLength());
                            if (bytesRead != streamBody.getPrefixLength()) {
                                throw new TransportException(105, PacketUtil.errorMessage(105));
                            }
                            streamBuf.append(dataBuffer, streamBody.getPrefixLength());
                            bufferedSize = bytesRead;
                        } else {
                            bytesRead = 0;
                        }
                        nextPartialLength = partialLength - bytesRead;
                        long headerLength = fileRecord.getHeaderLength(streamBuf.getBytes()) + streamBody.getPrefixLength();
                        long totalSize = bufferedSize + nextPartialLength - headerLength;
                        if (totalSize < 0L) {
                            headerIncomplete = true;
                        } else {
                            headerIncomplete = false;
                            nextPartialLength = headerLength - bufferedSize;
                            streamBody.setRemainingLength(totalSize);
                        }
                    } else {
                        // Without further parts or buffered bytes, the remaining body is the packet
                        // length minus the prefix and the file-record header, and the header itself
                        // is read next.
                        if (stream.read(dataBuffer, streamBody.getPrefixLength()) < streamBody.getPrefixLength()) {
                            throw new TransportException(105, PacketUtil.errorMessage(105));
                        }
                        streamBody.setRemainingLength(partialLength - streamBody.getPrefixLength() - fileRecord.getHeaderLength(dataBuffer));
                        nextPartialLength = fileRecord.getHeaderLength(dataBuffer);
                        streamBuf.append(dataBuffer, streamBody.getPrefixLength());
                    }
                } else {
                    // Other streamable packets buffer only their prefix; the rest of the length
                    // stays in the stream.
                    streamBody.setRemainingLength(partialLength - streamBody.getPrefixLength());
                    nextPartialLength = streamBody.getPrefixLength();
                }
                // Reads exactly nextPartialLength bytes into streamBuf; an early end of stream is
                // error 105.
                while (nextPartialLength > 0L) {
                    int maxRead = (int) ((nextPartialLength == -1L || nextPartialLength >= dataBuffer.length)
                            ? dataBuffer.length : nextPartialLength);
                    int bytesRead = stream.read(dataBuffer, maxRead);
                    if (bytesRead <= 0) {
                        throw new TransportException(105, PacketUtil.errorMessage(105));
                    }
                    streamBuf.append(dataBuffer, bytesRead);
                    nextPartialLength -= bytesRead;
                }
            }
        } while (headerIncomplete || (!packet.isStreamable() && packet.isPartial()
                && PgpPacket.isPartialLengthByte(lengthBytes[0])));
        // Only the buffered bytes are fed; any streamed remainder is read later through the source
        // set above.
        packet.feed(streamBuf.getBytes(), streamBuf.size());
    }

    public static void encodePackets(Vector packetList, Counter out) {
        // A null list writes nothing.
        if (packetList == null) {
            return;
        }
        encodePacketRange(packetList, 0, packetList.size(), out);
    }

    /**
     * Each packet's header and length precede its body. A partial packet, or one whose tag needs
     * more than four bits, gets 0x80|0x40 plus a six-bit tag, followed by writeLength. Other
     * packets carry the tag in bits 2 to 5, and the low two bits choose a 1-, 2- or 4-byte length.
     */
    public static void encodePacketRange(Vector packetList, int startPos, int endPos, Counter out) {
        Counter bodyBuf = new Counter();
        for (int i = startPos; packetList != null && i < endPos; ++i) {
            PgpPacket packet = (PgpPacket) packetList.get(i);
            bodyBuf.set(packet.getBodyBytes(), packet.getLength());
            if (packet.isPartial() || packet.getTag() > 0xF) {
                int encodingType = 0;
                encodingType |= 0x40;
                encodingType |= 0x80;
                encodingType |= packet.getTag() & 0x3F;
                out.append((byte) (encodingType & 0xFF));
                PgpPacket.writeLength(out, bodyBuf.size(), false);
            } else {
                int lengthSize;
                int encodingType = 0;
                encodingType |= 0x80;
                encodingType |= (packet.getTag() & 0xF) << 2;
                // Example: a non-partial tag 2 packet with a 300-byte body starts from 0x80 | 2<<2
                // = 0x88. Since 300 > 0xFF, 0x01 is added, giving 0x89, and a 2-byte length
                // follows.
                if (bodyBuf.size() > 0xFFFF) {
                    encodingType |= 0x02;
                    lengthSize = 4;
                } else if (bodyBuf.size() > 0xFF) {
                    encodingType |= 0x01;
                    lengthSize = 2;
                } else {
                    lengthSize = 1;
                }
                out.append((byte) (encodingType & 0xFF));
                PacketUtil.writeNumber(out, bodyBuf.size(), lengthSize);
            }
            out.append(bodyBuf.getBytes(), bodyBuf.size());
        }
    }
}
