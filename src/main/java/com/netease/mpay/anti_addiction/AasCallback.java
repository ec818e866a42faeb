/*
 * Listener through which the anti-addiction module reports time, logout, reset and real-name
 * events back to the game.
 */
package com.netease.mpay.anti_addiction;

/**
 * What the game hears from the anti-addiction module (passed to AntiAddiction's set-up).
 */
public interface AasCallback {
    /** The play time is used up. */
    void onTimeout();

    /** The player must be logged out. */
    void onLogout();

    /** The player closed the tip dialog with its quit button. */
    void onTipDialogQuit();

    /** The module was reset (code is one of AntiAddiction.AAS_*), with the server's message. */
    void onReset(int code, String error);

    /**
     * Told after the real-name check whether anti-addiction is on and whether the game should quit
     * when time runs out.
     */
    void onRealnameChecked(boolean aasOpened, boolean quitOnTimeout);

    void onRealnameRequest(boolean isAgeValid, boolean isToVerify);

    /** Seconds of play left; refresh tells a new value from the server. */
    void onLeftTime(boolean refresh, long leftTime);
}
