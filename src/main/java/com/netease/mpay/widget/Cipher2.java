package com.netease.mpay.widget;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account SDK's cipher for its stored records and encrypted request fields: AES/CBC, the key
 * is the first 16 bytes of the SHA-256 of the key text, a random IV leads the output; a record kept
 * with a picture follows the picture's bytes. Only what the stores and requests call.
 */
public final class Cipher2 {
    private Cipher2() {
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        return keyOf((key == null ? "" : key).getBytes("UTF-8"));
    }

    private static SecretKeySpec keyOf(byte[] key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key == null ? new byte[0] : key);
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /** IV followed by the AES/CBC output; null when data is null or encryption fails. */
    public static byte[] encrypt(byte[] data, String key) {
        try {
            return encrypt(data, keyOf(key));
        } catch (Exception e) {
            return null;
        }
    }

    /** As encrypt with a text key, for a key given as raw bytes (the request params' key). */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            return encrypt(data, keyOf(key));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] encrypt(byte[] data, SecretKeySpec key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** The data sealed by encrypt with the same key; null when it can't be opened. */
    public static byte[] decrypt(byte[] data, String key) {
        if (data == null || data.length <= 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    private static final byte[] TRAILER = {'M', 'P', 'K', '1'};

    /**
     * The picture's bytes with the payload after them, then the payload's length (4 bytes) and a
     * 4-byte mark; picture viewers ignore what follows the image.
     */
    public static byte[] embed(byte[] image, byte[] payload) {
        byte[] out = new byte[image.length + payload.length + 8];
        System.arraycopy(image, 0, out, 0, image.length);
        System.arraycopy(payload, 0, out, image.length, payload.length);
        int n = payload.length;
        int at = image.length + payload.length;
        out[at] = (byte) (n >>> 24);
        out[at + 1] = (byte) (n >>> 16);
        out[at + 2] = (byte) (n >>> 8);
        out[at + 3] = (byte) n;
        System.arraycopy(TRAILER, 0, out, at + 4, 4);
        return out;
    }

    /** The payload embed put after the picture; null when there is none. */
    public static byte[] extract(byte[] data) {
        if (data == null || data.length < 8) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            if (data[data.length - 4 + i] != TRAILER[i]) {
                return null;
            }
        }
        int at = data.length - 8;
        int n = ((data[at] & 0xff) << 24) | ((data[at + 1] & 0xff) << 16) | ((data[at + 2] & 0xff) << 8) | (data[at + 3] & 0xff);
        if (n < 0 || n > at) {
            return null;
        }
        return Arrays.copyOfRange(data, at - n, at);
    }
}
