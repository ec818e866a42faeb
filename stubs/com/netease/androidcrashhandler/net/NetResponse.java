package com.netease.androidcrashhandler.net;

import java.io.InputStream;

/**
 * Stand-in for the crash kit's reply of one request (the kit is not on Maven Central): the HTTP
 * status, the request it answers and the body's stream (none when the server sent an error).
 */
public class NetResponse {
    private final int mStatusCode;
    private final NetRequest mRequest;
    private final InputStream mInputStream;

    public NetResponse(int statusCode, NetRequest request) {
        this(statusCode, request, null);
    }

    public NetResponse(int statusCode, NetRequest request, InputStream inputStream) {
        this.mStatusCode = statusCode;
        this.mRequest = request;
        this.mInputStream = inputStream;
    }

    public int getmStatusCode() {
        return mStatusCode;
    }

    public NetRequest getmRequest() {
        return mRequest;
    }

    public InputStream getmInputStream() {
        return mInputStream;
    }
}
