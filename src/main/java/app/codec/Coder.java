/*
 * Base for encoders: the byte array they write output into.
 */
package app.codec;

public abstract class Coder {
    public byte[] output;
}
