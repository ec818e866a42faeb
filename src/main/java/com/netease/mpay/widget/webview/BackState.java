/*
 * Holds a page's back-button switch and two pay result codes; -10 marks a code that has not been
 * set.
 */
package com.netease.mpay.widget.webview;

public class BackState {
    public boolean backEnabled;
    public int resultCode;
    public int pendingResultCode;

    public BackState() {
        backEnabled = true;
        resultCode = -10;
        pendingResultCode = -10;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public boolean getBackEnabled() {
        return backEnabled;
    }
}
