/*
 * Wraps a RandomAccessFile as an InputStream and adds reads of little-endian 16-bit and 32-bit
 * values. All reads advance the same file pointer, so getPosition gives the offset of the next
 * read.
 */
package app.file.binary;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LittleEndianFileReader extends InputStream {
    public RandomAccessFile file;

    public LittleEndianFileReader(RandomAccessFile file) {
        this.file = file;
    }

    public long getLength() throws IOException {
        return file.length();
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Closing the reader also closes the wrapped file.
        file.close();
    }

    public long getPosition() throws IOException {
        return file.getFilePointer();
    }

    @Override
    public int read() throws IOException {
        // Returns -1 at end of file, whereas readByte throws EOFException there.
        return file.read();
    }

    public byte readByte() throws IOException {
        return file.readByte();
    }

    public int readInt() throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).clear();
        for (int i = 1; i <= 4; i++) {
            buffer.put(file.readByte());
        }
        ((Buffer) buffer).flip();
        return buffer.getInt();
    }

    public short readShort() throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        ((Buffer) buffer).clear();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(file.readByte());
        buffer.put(file.readByte());
        ((Buffer) buffer).flip();
        return buffer.getShort();
    }
}
