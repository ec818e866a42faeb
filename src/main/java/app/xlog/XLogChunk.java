/*
 * One log chunk as parsed by XLogReader.readChunk, from the head byte offset to the body and end
 * flag.
 */
package app.xlog;

import java.nio.ByteBuffer;

public final class XLogChunk {
    public long offset;
    // 块头长度（字节）
    public int headLength;
    public byte head;
    public short sequence;
    public byte keyVersion;
    public byte keyType;
    public int length;
    public ByteBuffer header = ByteBuffer.allocate(64);
    public ByteBuffer body;
    public byte endFlag;
}
