/*
 * Callback carrying either the URS id or a failure code with a tip.
 */
package com.netease.mpay;

/**
 * Hears the result of a request for the URS account id of the logged-in user.
 */
public interface UrsPidCallback {
    void onSuccess(String ursPid);

    void onFailure(int code, String tip);
}
