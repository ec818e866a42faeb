/*
 * Encodes bytes to Base64 into the output array inherited from Coder, with options fixed at
 * construction: padding, line breaks, CR before each line feed, and which of two 64-entry
 * alphabets to use. encode first completes a group from bytes held in tail. It then turns each 3
 * input bytes into 4 alphabet bytes, and writes any last 1 or 2 bytes as a short, optionally
 * padded group rather than keeping them. lineCountdown carries the position in the current line
 * from one call to the next.
 */
package app.codec;

public final class Base64Encoder extends Coder {
    /**
     * Indexed by a 6-bit value from 0 to 63, since every lookup masks with 63; used unless flag 8
     * is set.
     */
    public static final byte[] STANDARD_ALPHABET = new byte[]{65, 66, 67, 68, 69, 70, 71, 72,
            73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100,
            101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118,
            119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    /**
     * The URL-safe Base64 alphabet: as the standard one, with '-' and '_' for '+' and '/'.
     */
    public static final byte[] WEBSAFE_ALPHABET = new byte[]{65, 66, 67, 68, 69, 70, 71, 72,
            73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100,
            101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118,
            119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 45, 95};
    public final boolean padding;
    public final boolean lineBreaks;
    public final boolean useCrlf;
    public final byte[] alphabet;
    /**
     * Up to two bytes from an earlier call; encode reads them before the new input and lowers
     * tailLength as it uses them.
     */
    public final byte[] tail;
    public int tailLength;
    /**
     * Groups of four characters still allowed on the current line. It restarts at 19, so a line
     * holds 76 characters; it is -1 when lines are not broken, so decrementing moves away from
     * zero.
     */
    public int lineCountdown;
    /**
     * Output position after the last encoding done outside encode (ViewUtils.base64EncodeBytes).
     */
    public int op;
    private static final byte PAD = 61;

    /**
     * Padding on, line breaks off and the standard alphabet. output starts null and must be set
     * before encode writes into it.
     */
    public Base64Encoder() {
        this.output = null;
        this.padding = true;
        this.lineBreaks = false;
        this.useCrlf = ((0 & 4) != 0);
        this.alphabet = STANDARD_ALPHABET;
        this.tail = new byte[2];
        this.tailLength = 0;
        this.lineCountdown = (0 != 0) ? 19 : -1;
    }

    /**
     * Flags as android.util.Base64's: 1 no padding, 2 no line breaks, 4 CRLF line ends, 8 the
     * URL-safe alphabet.
     */
    public Base64Encoder(int flags, byte[] output) {
        this.output = output;
        // Bits 1 and 2 turn features off, bits 4 and 8 turn them on; flags 0 gives padded output,
        // broken lines, LF only and the standard alphabet.
        this.padding = (flags & 1) == 0;
        this.lineBreaks = (flags & 2) == 0;
        this.useCrlf = (flags & 4) != 0;
        this.alphabet = (flags & 8) == 0 ? STANDARD_ALPHABET : WEBSAFE_ALPHABET;
        this.tail = new byte[2];
        this.tailLength = 0;
        this.lineCountdown = this.lineBreaks ? 19 : -1;
    }

    /**
     * Writes from output index 0 on every call, indexing without checks. The caller must size
     * output for 4 bytes per started 3-byte group plus line ends. Always returns true.
     */
    public final boolean encode(byte[] input, int length) {
        int op = 0;
        byte[] alphabet = this.alphabet;
        byte[] output = this.output;
        int lineCountdown = this.lineCountdown;
        int accum;
        int b3;
        // Complete a 3-byte group with bytes held over in tail.
        if (this.tailLength != 1) {
            // Two tail bytes plus input[0] make a full group; accum counts input bytes used so
            // far.
            if (this.tailLength == 2 && length > 0) {
                b3 = (this.tail[0] & 255) << 16
                        | (this.tail[1] & 255) << 8 | input[0] & 255;
                this.tailLength = 0;
                accum = 1;
            } else {
                // -1 means no group came from the tail; a packed group is at most 24 bits, so it
                // is never negative.
                b3 = -1;
                accum = 0;
            }
        } else if (2 <= length) {
            b3 = (this.tail[0] & 255) << 16 | (input[0] & 255) << 8
                    | input[1] & 255;
            this.tailLength = 0;
            accum = 2;
        } else {
            b3 = -1;
            accum = 0;
        }

        int op2;
        if (b3 != -1) {
            output[0] = alphabet[b3 >> 18 & 63];
            output[1] = alphabet[b3 >> 12 & 63];
            output[2] = alphabet[b3 >> 6 & 63];
            output[3] = alphabet[b3 & 63];
            if (--lineCountdown == 0) {
                int pos;
                if (this.useCrlf) {
                    pos = 5;
                    output[4] = 13;
                } else {
                    pos = 4;
                }
                op2 = pos + 1;
                output[pos] = 10;
                lineCountdown = 19;
            } else {
                op2 = 4;
            }
        } else {
            op2 = 0;
        }

        // Encode all full 3-byte groups.
        while (accum + 3 <= length) {
            b3 = (input[accum] & 255) << 16 | (input[accum + 1] & 255) << 8 | input[accum + 2] & 255;
            output[op2] = alphabet[b3 >> 18 & 63];
            output[op2 + 1] = alphabet[b3 >> 12 & 63];
            output[op2 + 2] = alphabet[b3 >> 6 & 63];
            output[op2 + 3] = alphabet[b3 & 63];
            op2 += 4;
            accum += 3;
            // With line breaks on, 19 groups, i.e. 57 input bytes, make one 76-character line
            // before the line end.
            if (--lineCountdown == 0) {
                if (this.useCrlf) {
                    output[op2++] = 13;
                }
                output[op2++] = 10;
                lineCountdown = 19;
            }
        }

        // Encode the final one or two bytes.
        int tailLength = this.tailLength;
        // Bytes left are the unread input plus the tail bytes still held. Example: length 4 with
        // no tail stops the loop at accum 3, and 3 equals 4 - 1. The one byte, shifted left 4,
        // gives 12 bits, which become two characters and then two PAD bytes.
        if (accum - tailLength == length - 1) {
            byte first;
            if (tailLength > 0) {
                first = this.tail[0];
                op = 1;
            } else {
                first = input[accum];
            }
            b3 = (first & 255) << 4;

            this.tailLength -= op;
            output[op2++] = alphabet[b3 >> 6 & 63];
            output[op2++] = alphabet[b3 & 63];
            if (this.padding) {
                output[op2++] = PAD;
                output[op2++] = PAD;
            }

            if (this.lineBreaks) {
                if (this.useCrlf) {
                    output[op2++] = 13;
                }

                output[op2] = 10;
            }
        } else if (accum - tailLength == length - 2) {
            byte first;
            if (tailLength > 1) {
                first = this.tail[0];
                op = 1;
            } else {
                first = input[accum];
                accum++;
            }
            b3 = (first & 255) << 10;

            byte second;
            if (tailLength > 0) {
                second = this.tail[op];
                op++;
            } else {
                second = input[accum];
            }
            b3 |= (second & 255) << 2;

            this.tailLength -= op;
            output[op2++] = alphabet[b3 >> 12 & 63];
            output[op2++] = alphabet[b3 >> 6 & 63];
            output[op2++] = alphabet[b3 & 63];
            if (this.padding) {
                output[op2++] = PAD;
            }

            if (this.lineBreaks) {
                if (this.useCrlf) {
                    output[op2++] = 13;
                }

                output[op2] = 10;
            }
        } else if (this.lineBreaks && op2 > 0 && lineCountdown != 19) {
            if (this.useCrlf) {
                output[op2++] = 13;
            }

            output[op2] = 10;
        }

        this.lineCountdown = lineCountdown;
        return true;
    }
}
