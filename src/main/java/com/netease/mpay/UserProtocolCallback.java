package com.netease.mpay;

import android.app.Activity;

/**
 * The game's own user-protocol screen, registered with MpayConfig: the SDK asks it to show the
 * global privacy rule natively before falling back to its web page.
 */
public interface UserProtocolCallback {
    /**
     * Shows the protocol over the activity; fromSdk is true when one of the SDK's pages asks.
     * Returns whether it was shown (false lets the SDK open its web page).
     */
    boolean showProtocol(Activity activity, boolean fromSdk);

    /** Remembers that the player of this game agreed to the protocol. */
    void saveConfirmByUid(String gameId);
}
