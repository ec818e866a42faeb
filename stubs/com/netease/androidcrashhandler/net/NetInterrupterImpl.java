package com.netease.androidcrashhandler.net;

/** Stand-in for the crash kit's body writer: NetCenter hands a POST request the connection's output stream. */
public interface NetInterrupterImpl {
    void onInterruptHandle(String requestUrl, Object object);
}
