package com.netease.androidcrashhandler.net;

/**
 * Stand-in for the crash kit's request runner (the kit is not on Maven Central): sends the request
 * through NetCenter on the calling thread and hands the reply (null on failure) to the request.
 */
public final class NetProxy {
    private static final NetProxy INSTANCE = new NetProxy();

    public static NetProxy getInstance() {
        return INSTANCE;
    }

    public void sendRequest(NetRequest request) {
        NetResponse response = NetCenter.excute(request);
        request.onResponseHandle(response);
    }
}
