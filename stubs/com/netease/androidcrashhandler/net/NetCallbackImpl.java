package com.netease.androidcrashhandler.net;

/** Stand-in for the crash kit's result callback: the status code and the result text of a request. */
public interface NetCallbackImpl {
    void onNetCallback(int code, String result);
}
