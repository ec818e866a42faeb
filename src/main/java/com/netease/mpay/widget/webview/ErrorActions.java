/*
 * Lets error dialog listeners close the owning web page.
 */
package com.netease.mpay.widget.webview;

public abstract class ErrorActions {

    abstract void closeWindow();
}
