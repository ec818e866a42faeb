/*
 * Sends the session's fields to "/client_enter" under the given base URL with method 1.
 */
package com.netease.mpay.anti_addiction.request;

import com.netease.mpay.anti_addiction.LoginSession;

public class ClientEnterRequest extends AntiAddictionRequest {
    public ClientEnterRequest(String baseUrl, String apiKey, LoginSession listener) {
        super(baseUrl, apiKey, 1, "/client_enter", listener);
    }
}
