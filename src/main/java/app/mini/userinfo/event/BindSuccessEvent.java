/*
 * Immutable event carrying a non-null phone string, with equality and hashing based on that string
 * alone; passing null to the constructor throws.
 */
package app.mini.userinfo.event;

import kotlin.jvm.internal.Intrinsics;

public final class BindSuccessEvent {

    public final String bindSuccessPhone;

    public BindSuccessEvent(String str) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "bindSuccessPhone");
            throw null;
        }
        this.bindSuccessPhone = str;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof BindSuccessEvent) && Intrinsics.areEqual(this.bindSuccessPhone, ((BindSuccessEvent) obj).bindSuccessPhone);
        }
        return true;
    }

    public int hashCode() {
        String str = this.bindSuccessPhone;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "BindSuccessEvent(bindSuccessPhone=" + this.bindSuccessPhone + ")";
    }
}
