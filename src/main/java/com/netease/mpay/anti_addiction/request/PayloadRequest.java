/*
 * A Request that carries a ready-made string body, which is why it passes a null pair list to the
 * parent. Method 1 sends the body as UTF-8 bytes, method 0 builds its URL through toUrl, and other
 * methods send no body.
 */
package com.netease.mpay.anti_addiction.request;

import android.text.TextUtils;

import com.netease.mpay.widget.http.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class PayloadRequest extends Request {
    public String body;

    public PayloadRequest(int method, String url, HashMap<String, String> headers, String body) {
        super(method, url, headers, null);
        this.body = body;
    }

    @Override
    public RequestPayload buildPayload() throws UnsupportedEncodingException {
        RequestPayload requestPayload = new RequestPayload();
        requestPayload.url = url;
        requestPayload.body = null;
        if (method == 1) {
            // An empty or null body leaves the payload body null.
            if(!TextUtils.isEmpty(body))
                requestPayload.body = body.getBytes("UTF-8");

        } else if (method == 0) {
            requestPayload.url = toUrl();
        }
        return requestPayload;
    }
}
