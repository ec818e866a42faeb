/*
 * Receives the user once the mobile-binding flow ends.
 */
package com.netease.mpay;

/**
 * Hears the end of the mobile-binding dialog, with the user as it stands afterwards.
 */
public interface MobileBindCallback {
    void onFinish(User user);
}
