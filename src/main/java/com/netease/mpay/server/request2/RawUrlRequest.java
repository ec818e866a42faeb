/*
 * Sends a request to a URL the caller gives in full, with no parameters. It extends BaseRequest
 * directly, so ApiRequest's device and encryption helpers are not available. The empty path is
 * ignored because buildUrl returns url.
 */
package com.netease.mpay.server.request2;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.server.request.BaseRequest;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class RawUrlRequest extends BaseRequest<Void> {
    public String url;

    public RawUrlRequest(String url) {
        super(0, "");
        this.url = url;
    }

    @Override
    public String buildUrl(Activity activity, String commonParams) {
        return this.url;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        return null;
    }
}
