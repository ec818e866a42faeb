/*
 * Forwards every caught Throwable to Logger.logException, giving the package one place to report
 * failures.
 */
package com.netease.mpay.widget.webview.js;

import com.netease.mpay.Logger;

/** Logs what the web view's setup and callbacks catch, so that a failing platform call never ends the page. */
public class ExceptionLogger {
    public static void log(Throwable e) {
        Logger.logException(e);
    }
}
