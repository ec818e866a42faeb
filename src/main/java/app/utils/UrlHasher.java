/*
 * Turns any text into a fixed-length file name by hashing its UTF-8 bytes with MD5 and writing the
 * 16-byte digest as hex.
 */
package app.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Names cache files after the address or path they hold: the MD5 of the text as 32 lower-case hex
 * digits.
 */
public final class UrlHasher {
    private UrlHasher() {
    }

    /**
     * Null for a null text or when the digest is not available.
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff turns each signed byte into 0..255 before formatting, so byte
                // -1 becomes "ff"; at two digits per byte, 16 bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure, such as no MD5 provider, returns null, so callers must handle null.
            return null;
        }
    }
}
