/*
 * Static byte helpers: UTF-8 charset, unchecked rethrow, range comparison, bounds checking and
 * byte-order reversal.
 */
package bytes;

import java.nio.charset.Charset;

public final class Bytes {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Throws any Throwable, checked ones included, with no throws clause, because erasure makes
     * the cast to T a no-op.
     */
    public static void sneakyThrow(Throwable throwable) {
        Bytes.<Error>sneakyThrow2(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Indices are not range-checked here, and a byteCount of 0 returns true.
     */
    public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing makes the result negative if either value is negative, and subtracting avoids
        // overflow in offset + byteCount. Example: size 10, offset 4, byteCount 7 gives 6 < 7, so
        // it throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    /**
     * Example: 0x11223344 becomes 0x44332211.
     */
    public static int reverseBytesInt(int i) {
        return (i & 0xff) << 24 | (i & 0xff00) << 8
                | (i & 0xff0000) >>> 8 | (i & 0xff000000) >>> 24;
    }

    public static short reverseBytesShort(short s) {
        int i = s & 0xffff;
        int reversed = (i & 0xff) << 8 | (i & 0xff00) >>> 8;
        return (short) reversed;
    }
}
