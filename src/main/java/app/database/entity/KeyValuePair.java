/*
 * Holds a key, a value and a timestamp.
 */
package app.database.entity;

import kotlin.jvm.internal.Intrinsics;

public final class KeyValuePair {
    public String key;

    public String value;

    public long timestamp;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Equality compares key and value only, null-safely, and ignores timestamp, so entries
     * differing only in time are equal.
     */
    @Override
    public boolean equals(Object other) {

        if (this != other) {
            if (other instanceof KeyValuePair) {
                KeyValuePair keyValuePair = (KeyValuePair) other;
                if (Intrinsics.areEqual(key, keyValuePair.key) && Intrinsics.areEqual(value, keyValuePair.value)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        String str = this.key;
        // The hash uses a null-safe 31 × hash(key) + hash(value). For example, key "a" with a null
        // value gives 97 × 31 + 0 = 3007.
        int result = ((str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.value;
        return result + ((str2 != null ? str2.hashCode() : 0));
    }

    @Override
    public String toString() {

        // A pair ("k", "v") prints as AccKeyValue(key=k, value=v).
        StringBuilder paramStringBuilder = new StringBuilder("AccKeyValue(key=").append(this.key).append(", value=");
        return paramStringBuilder.append(this.value).append(")").toString();
    }
}
