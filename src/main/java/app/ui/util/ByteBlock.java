/*
 * Abstract holder pairing a byte array with an int size, both public for subclasses and callers to
 * set.
 */
package app.ui.util;

public abstract class ByteBlock {
    public byte[] bytes;
    public int size;
}
