/*
 * Wraps one non-null user id string as a value object, and its equality, hash code and string form
 * all come from that id.
 */
package app.gaming.coins;

import kotlin.jvm.internal.Intrinsics;

public final class H5Login {
    public final String userId;

    public H5Login(String str) {
        if (str != null) {
            this.userId = str;
        } else {
            // A null argument makes Kotlin's parameter check throw NullPointerException, so the
            // throw null line below it is never reached.
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof H5Login) && Intrinsics.areEqual(this.userId, ((H5Login) obj).userId);
        }
        return true;
    }

    public int hashCode() {
        String str = this.userId;
        // The constructor rejects null, so this branch returns 0 only if the field is null, which
        // construction does not allow.
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "H5Login(userId=" + this.userId + ")";
    }
}
