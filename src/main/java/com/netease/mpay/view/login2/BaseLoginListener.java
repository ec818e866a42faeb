/*
 * Extended by pane callbacks such as RealNameInputView.Callback to show error messages.
 */
package com.netease.mpay.view.login2;

/**
 * What every login pane asks of its host: show a short message to the user.
 */
public interface BaseLoginListener {
    void showMessage(String message);
}
