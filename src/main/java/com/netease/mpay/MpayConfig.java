/*
 * Holds the game's settings for the SDK: an orientation field that each config keeps for itself,
 * and one static protocol callback that every config and caller shares.
 */
package com.netease.mpay;

import java.io.Serializable;

/**
 * Settings the game gives the account SDK when it creates its API; the SDK's pages carry them in
 * their intents, so they are serializable.
 */
public class MpayConfig implements Serializable {
    /** Orientation of the SDK's pages as the game gives it: 3 landscape, 1 portrait. */
    public int mScreenOrientation;

    public void setScreenOrientation(int orientation) {
        this.mScreenOrientation = orientation;
    }

    /** The game's native user-protocol screen; null while it has none (shared by every config). */
    public static UserProtocolCallback userProtocolCallback;

    /**
     * The field is static, so this returns whatever was last assigned by any caller, and null
     * until something assigns it.
     */
    public static UserProtocolCallback getUserProtocolCallback() {
        return userProtocolCallback;
    }
}
