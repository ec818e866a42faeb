package com.netease.androidcrashhandler.net;

/** Stand-in for the crash kit's reply handler: a request handles the reply NetCenter got for it (null on failure). */
public interface NetResponseImpl {
    void onResponseHandle(NetResponse netResponse);
}
