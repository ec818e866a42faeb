/*
 * Describes the queue call: a request to "/queue", on either the default queue URL or a host set
 * later, carrying the group id and an optional key. Callers that have a key and a host call
 * setKeyAndHost before the URL and parameters are built, since both builders read those fields.
 */
package com.netease.mpay.server.queue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.ServerUrls;
import com.netease.mpay.server.request.BaseRequest;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class QueueRequest extends BaseRequest {
    public String groupId;
    public String key;
    public String host;

    public QueueRequest(String groupId) {
        super(0, "/queue");
        this.groupId = groupId;
        this.key = null;
        this.host = null;
    }

    @Override
    public String buildUrl(Activity activity, String commonParams) {
        // An empty or null host falls back to the default queue URL from ServerUrls.
        StringBuilder urlBuilder = new StringBuilder(TextUtils.isEmpty(host) ? ServerUrls.getQueueUrl() : host);
        urlBuilder.append(path);

        return urlBuilder.toString();
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("group", this.groupId));
        // The key is sent only once it is set to a non-empty value, so a fresh request carries the
        // group alone.
        if (!TextUtils.isEmpty(this.key)) {
            params.add(new NameValuePair("key", this.key));
        }
        return params;
    }

    public void setKeyAndHost(String key, String host) {
        this.key = key;
        this.host = host;
    }
}
