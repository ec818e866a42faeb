/*
 * Wraps data in a padded, digest-checked layout before Cipher2 encryption and reverses it, and
 * offers static checks of the storage mode. seal splits the payload after its first third,
 * surrounds the pieces with random filler and appends a digest. unseal decrypts, rebuilds the
 * payload from fixed offsets and rejects it when the digest disagrees. Subclasses such as
 * ExtMediaStore supply the key.
 */
package com.netease.mpay.data.storage.picture;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.netease.mpay.data.ByteArrays;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.Cipher2;

import java.util.Arrays;

//加密存储抽象
public class SecureStorage extends BaseStore {
    public SecureStorage(Context context, String storeKey) {
        super(context, storeKey);
    }

    /**
     * True below Q, or on Q and later when the app still has legacy external storage access.
     */
    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || Environment.isExternalStorageLegacy();
    }

    /** Whether shared storage is there to be written (mounted read-write). */
    public static boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Decided by API level only, so it can be true together with isLegacyStorage.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public byte[] seal(byte[] bytes, String key) {
        byte[] digest = ByteEncoder.digest(bytes);
        // Layout: 15 random bytes, the first third, 17 random bytes, the rest, 16 random bytes,
        // then a 16-byte digest; a 10-byte payload gives 74 bytes with pieces at 15..18 and
        // 35..42, filler at 42..58 and digest at 58..74.
        byte[] chunk = new byte[bytes.length + 15 + 16 + 17 + 16];
        byte[] chunkLen1 = ByteEncoder.randomBytes(15);
        byte[] chunkLen2 = ByteEncoder.randomBytes(16);
        byte[] chunkLen3 = ByteEncoder.randomBytes(17);

        int off = 0;
        int len = bytes.length / 3;
        ByteArrays.copyRange(chunkLen1, 0, chunkLen1.length, chunk, off);
        off += chunkLen1.length;
        ByteArrays.copyRange(bytes, 0, len, chunk, off);
        off += len;
        ByteArrays.copyRange(chunkLen3, 0, chunkLen3.length, chunk, off);
        off += chunkLen3.length;
        ByteArrays.copyRange(bytes, len, bytes.length, chunk, off);
        // Places the last filler and the digest from the end of the chunk rather than after the
        // payload.
        off = chunk.length - chunkLen2.length - digest.length;
        ByteArrays.copyRange(chunkLen2, 0, chunkLen2.length, chunk, off);
        off += chunkLen2.length;
        ByteArrays.copyRange(digest, 0, digest.length, chunk, off);
        return Cipher2.encrypt(chunk, key);
    }

    /**
     * Uses the same offsets as seal; an empty payload seals to 64 bytes and unseals to null, since
     * len must be positive.
     */
    public byte[] unseal(byte[] bytes, String key) {
        byte[] chunk = Cipher2.decrypt(bytes, key);
        if (chunk == null) return null;
        int len = chunk.length - 15 - 17 - 16 - 16;
        if (len <= 0) return null;
        int part = len / 3;
        byte[] source = new byte[len];
        int off = 15;
        ByteArrays.copyRange(chunk, off, off + part, source, 0);
        off += part + 17;
        ByteArrays.copyRange(chunk, off, chunk.length - 16 - 16, source, part);
        byte[] digest = new byte[16];
        ByteArrays.copyRange(chunk, chunk.length - 16, chunk.length, digest, 0);
        chunk = ByteEncoder.digest(source);
        // Any difference between the stored and recomputed digest returns null instead of the
        // bytes.
        if (!Arrays.equals(digest, chunk)) return null;
        return source;
    }

}
