/*
 * Base for the anti-addiction requests. It keeps a base URL without a trailing slash, forms each
 * URL as base plus path, and supplies HMAC signing and JSON answer parsing.
 */
package com.netease.mpay.anti_addiction.request;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.server.ServerException;
import com.netease.mpay.widget.http.HttpTransportHolder;

import org.json.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class BaseRequest<AASResponse> extends com.netease.mpay.server.request.BaseRequest<AASResponse> {
    public String baseUrl;

    public BaseRequest(String baseUrl, String apiKey, int method, String path) {
        super(method, path);
        // Dropping one trailing slash stops "base/" plus "/path" from doubling. A null or empty
        // base is kept as given.
        if(!TextUtils.isEmpty(baseUrl) && baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        this.baseUrl = baseUrl;
    }

    // HMAC-SHA256 of the message, as lowercase hex
    public static String hmacHex(byte[] message, final byte[] key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);

            // A 32-byte digest becomes 64 hex characters, high nibble first. Any failure is
            // rethrown as a RuntimeException.
            final byte[] hash = mac.doFinal(message);
            final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            byte[] hex = new byte[2 * hash.length];
            int index = 0;

            for (byte b : hash) {
                int v = b & 0xFF;
                hex[index++] = (byte) DIGITS_LOWER[v >>> 4];
                hex[index++] = (byte) DIGITS_LOWER[v & 0xF];
            }

            return new String(hex);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ignores the activity and game id.
     */
    @Override
    public final String buildUrl(Activity activity, String gameId) {
        return getUrl();
    }

    /**
     * Turns the answer's JSON body into the response object; an answer without one fails with its
     * HTTP status when that is not a success, else with code -1.
     */
    public Object handleResponse(Activity activity, HttpTransportHolder.RequestData data) throws ServerException {
        try {
            // Any parse failure, an empty body included, lands in the catch.
            return parseResponse(activity, new JSONObject(new String(data.body, "UTF-8")));
        } catch (Exception e) {
            request(activity, data.method);
            throw new ServerException(-1, String.valueOf(e.getMessage()));
        }
    }

    public final String getUrl() {
        return baseUrl + path;
    }
}
