package com.netease.mpay;

/**
 * Hears the answer to the exit-game dialog.
 */
public interface ExitCallback {
    /** The user chose to leave the game. */
    void onExit();

    /** The user stayed. */
    void onCancel();
}
