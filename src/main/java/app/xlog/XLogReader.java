/*
 * Parses one chunk from the reader's current position: it skips bytes until a head byte from 1 to
 * 13, then reads a header whose size depends on the head, then a length-prefixed body and a
 * one-byte end flag. Heads 1 and 2 carry only a length, 3 to 5 add sequence, key version and key
 * type, and 6 to 13 also add a 64-byte header. A bounds failure or a non-zero end flag yields
 * null, and the reader stays where parsing stopped, so a further call resumes from there.
 */
package app.xlog;

import app.file.binary.LittleEndianFileReader;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class XLogReader {
    public static final XLogChunk readChunk(LittleEndianFileReader reader) throws IOException {
        boolean validChunk = true;
        XLogChunk chunk = null;
        byte head;
        // 跳过无法识别的字节，直到找到块头
        while (reader.getPosition() < reader.getLength()) {
            head = reader.readByte();
            if (head == 1 || head == 2 || isNewCryptHead(head) || isEncryptedHead(head)) {
                chunk = new XLogChunk();
                chunk.head = head;
                break;
            }
        }

        if (chunk != null) {
            // The head byte was already consumed, so the chunk starts one byte back.
            chunk.offset = reader.getPosition() - (long) 1;
            XLogFileUtil.logVerbose("XLogReader", "XLogChunk head " + Integer.toHexString(chunk.head) + ", offset: " + reader.getPosition() + ", file length: " + reader.getLength());

            boolean cryptMagicHead = chunk.head == 1 || chunk.head == 2;
            boolean newCryptMagicHead = chunk.head == 3 || chunk.head == 4 || chunk.head == 5;
            if (cryptMagicHead) {
                XLogFileUtil.logVerbose("XLogReader", "XLogChunk, cryptMagicHead");
                // 5 is 1 head byte plus a 4-byte length.
                chunk.headLength = 5;
                if (reader.getPosition() + (long) 4 > reader.getLength()) {
                    validChunk = false;
                } else {
                    chunk.length = reader.readInt();
                }
            } else if (newCryptMagicHead) {
                XLogFileUtil.logVerbose("XLogReader", "XLogChunk, NewCryptMagicHead");
                // 9 is the head byte, a 2-byte sequence, key version, key type and a 4-byte
                // length.
                chunk.headLength = 9;
                if (reader.getPosition() + (long) 2 + (long) 1 + (long) 1 + (long) 4 > reader.getLength()) {
                    validChunk = false;
                } else {
                    chunk.sequence = reader.readShort();
                    chunk.keyVersion = reader.readByte();
                    chunk.keyType = reader.readByte();
                    chunk.length = reader.readInt();
                }
            } else if (isEncryptedHead(chunk.head)) {
                XLogFileUtil.logVerbose("XLogReader", "XLogChunk, EnCryptMagicHead");
                // 73 is the 9-byte layout plus a 64-byte header read into chunk.header.
                chunk.headLength = 73;
                if (reader.getPosition() + (long) 2 + (long) 1 + (long) 1 + (long) 4 + (long) 64 <= reader.getLength()) {
                    chunk.sequence = reader.readShort();
                    chunk.keyVersion = reader.readByte();
                    chunk.keyType = reader.readByte();
                    chunk.length = reader.readInt();
                    reader.read(chunk.header.array());
                } else {
                    validChunk = false;
                }
            } else {
                validChunk = false;
            }

            if (validChunk) {
                XLogFileUtil.logVerbose("XLogReader", "XLogChunk, file pointer " + reader.getPosition() + " chunkLength " + chunk.length);
                // A negative or oversized length is rejected before allocating; for example, at
                // position 100 in a 150-byte file, a length of 60 fails because 160 > 150.
                if (chunk.length < 0 || reader.getPosition() + (long) chunk.length > reader.getLength()) {
                    validChunk = false;
                } else {
                    chunk.body = ByteBuffer.allocate(chunk.length);
                    reader.read(chunk.body.array());
                    chunk.endFlag = reader.readByte();
                    // A chunk is valid only if the byte after the body is 0.
                    validChunk = chunk.endFlag == (byte) 0;
                }
            }
        }

        XLogFileUtil.logVerbose("XLogReader", "XLogChunk is valid " + validChunk);
        // Null also results when no head byte is found before the end.
        return validChunk ? chunk : null;
    }

    public static final boolean isEncryptedHead(byte value) {
        return value == 6 || value == 7 || value == 8 || value == 9 || value == 10 || value == 12 || value == 11 || value == 13;
    }

    public static final boolean isNewCryptHead(byte value) {
        return value == 3 || value == 4 || value == 5;
    }
}
