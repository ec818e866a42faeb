/*
 * Static slot for one exit handler. volatile makes the latest registration visible on other
 * threads, and each call replaces the previous handler.
 */
package com.netease.mpay;

/**
 * Holds the game's exit handler while the exit dialog is open: the dialog's choice (leave or stay)
 * goes to the handler registered last.
 */
public class ExitManager {
    public static volatile ExitCallback callback;

    public static void register(ExitCallback exitCallback) {
        callback = exitCallback;
    }
}
