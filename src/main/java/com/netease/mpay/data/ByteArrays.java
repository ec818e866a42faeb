/*
 * Static byte helpers for the account stores: copying an array range, sealing a record with the
 * store's key through Cipher2, and turning a map into Java object serialization bytes and back.
 * serialize and deserialize form a pair. ConfigResult.toBytes serializes a record's saved map.
 * CacheLoader.load deserializes those bytes and then runs toTypedMap to make sure every key and
 * value is a String before loadFrom reads them. Neither serialization helper throws: each logs the
 * failure through Logger and returns null, so every caller has to handle null.
 */
package com.netease.mpay.data;

import android.content.Context;

import com.netease.mpay.widget.Cipher2;

/** Byte helpers of the account SDK's stores. */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** Copies src[from, to) into dst starting at dstOff. */
    public static void copyRange(byte[] src, int from, int to, byte[] dst, int dstOff) {
        // The count is to - from, so to must not be below from, or arraycopy throws. Example:
        // copyRange(src, 2, 5, dst, 0) copies the three bytes src[2], src[3] and src[4] into
        // dst[0..2].
        System.arraycopy(src, from, dst, dstOff, to - from);
    }

    /** Seals a preferences store's record with the store's key. */
    public static byte[] encrypt(byte[] data, Context context, String storeKey) {
        // Sealing is keyed only by storeKey. CacheLoader.load opens the result with
        // Cipher2.decrypt under the same key, so both sides must be given one storeKey.
        return Cipher2.encrypt(data, storeKey);
    }

    /** A map (or other serializable value) as bytes, in Java's object serialization. */
    public static byte[] serialize(java.io.Serializable value) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the stream's buffered block data into the byte array; calling
            // toByteArray before close could return a truncated record.
            out.close();
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            com.netease.mpay.Logger.error(e);
            return null;
        }
    }

    /** The value written by serialize; null when the bytes don't hold one. */
    public static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(data));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            com.netease.mpay.Logger.error(e);
            return null;
        }
    }

    /** The map itself when every key and value has the given types (or is null); otherwise null. */
    public static <K, V> java.util.HashMap<K, V> toTypedMap(java.util.HashMap<?, ?> map, Class<K> keyType, Class<V> valueType) {
        if (map == null) {
            return null;
        }
        for (java.util.Map.Entry<?, ?> entry : map.entrySet()) {
            // Only a non-null key or value of the wrong type rejects the map; nulls pass. Example:
            // {"a"=null} is accepted, while {"a"=1} checked against String returns null.
            if ((entry.getKey() != null && !keyType.isInstance(entry.getKey()))
                    || (entry.getValue() != null && !valueType.isInstance(entry.getValue()))) {
                return null;
            }
        }
        // The cast is unchecked, but the loop above has just checked every entry. The same map
        // object is returned, not a copy, so loadFrom's removals change the deserialized map
        // itself.
        @SuppressWarnings("unchecked")
        java.util.HashMap<K, V> typed = (java.util.HashMap<K, V>) map;
        return typed;
    }
}
