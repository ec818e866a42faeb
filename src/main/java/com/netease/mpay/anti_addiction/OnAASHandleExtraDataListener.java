package com.netease.mpay.anti_addiction;

/**
 * Listener the game sets on {@link AntiAddiction} (setOnAASHandleExtraDataListener) to take the
 * extra data of anti-addiction answers; the module only keeps it for the game to read back.
 */
public interface OnAASHandleExtraDataListener {
}
