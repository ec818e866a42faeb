/*
 * The created manager ignores all three arguments.
 */
package com.blizzard.mobile.auth;

import android.content.Intent;

/** Stand-in (see MobileAuth): routes activity results of the sign-in flow. */
public interface CallbackManager {
    /** True when the result belonged to the sign-in flow and was handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // The stand-in starts no activity, so no result is ever its own.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
