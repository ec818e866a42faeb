/*
 * Builds two 256-entry lookup tables once, at class load, mapping each byte value to its Base64
 * digit value; the two tables differ only in the characters that get 62 and 63.
 */
package app.ui.util;

/**
 * Base64 decoding tables for ViewUtils.base64DecodeBytes, indexed by byte value: the character's
 * 6-bit value, -2 for the padding '=', -1 for any other byte (skipped while decoding).
 * DECODE is for the standard alphabet ('+', '/'), DECODE_WEBSAFE for the URL-safe one ('-', '_').
 */
public final class Base64Tables {
    public static final int[] DECODE = table('+', '/');
    public static final int[] DECODE_WEBSAFE = table('-', '_');

    private Base64Tables() {
    }

    private static int[] table(char c62, char c63) {
        // 256 entries cover every unsigned byte value, so a decoder can index with any byte
        // without a range check.
        int[] table = new int[256];
        java.util.Arrays.fill(table, -1);
        // Letters and digits get consecutive values: 'C' is 'A' + 2 so it maps to 2, 'c' maps to
        // 26 + 2 = 28, and '7' maps to 52 + 7 = 59.
        for (int i = 0; i < 26; i++) {
            table['A' + i] = i;
            table['a' + i] = 26 + i;
        }
        for (int i = 0; i < 10; i++) {
            table['0' + i] = 52 + i;
        }
        table[c62] = 62;
        table[c63] = 63;
        table['='] = -2;
        return table;
    }
}
