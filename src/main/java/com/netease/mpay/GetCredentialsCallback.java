/*
 * Callback that gives credentials as a string map on success, or an error code on failure.
 */
package com.netease.mpay;

import java.util.Map;

/**
 * Hears the credentials of a third-party account, or why they could not be had.
 */
public interface GetCredentialsCallback {
    void onSuccess(Map<String, String> credentials);

    void onFail(GetCredentialsErrCode errCode);
}
