/*
 * The page calls these on its host; what each one does is up to the host.
 */
package com.netease.mpay.view.login;

/**
 * What every full-screen login page asks of its host: show a message, go back, close the window.
 */
public interface PageCallback {
    void onMessage(String message);

    void onBack();

    void onClose();
}
