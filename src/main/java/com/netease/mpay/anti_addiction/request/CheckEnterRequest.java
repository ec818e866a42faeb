/*
 * Sends the session's fields to "/check_enter" under the given base URL with method 1.
 */
package com.netease.mpay.anti_addiction.request;

import com.netease.mpay.anti_addiction.LoginSession;

public class CheckEnterRequest extends AntiAddictionRequest {
    public CheckEnterRequest(String baseUrl, String apiKey, LoginSession listener) {
        super(baseUrl, apiKey, 1,"/check_enter", listener);
    }
}
