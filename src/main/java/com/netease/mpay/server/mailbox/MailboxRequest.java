/*
 * Builds mailbox API URLs from the mailbox host stored in the common global config, with
 * subclasses supplying the HTTP method and the path under "/api/mailbox".
 */
package com.netease.mpay.server.mailbox;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.BaseRequest;

public abstract class MailboxRequest extends BaseRequest {
    public MailboxRequest(int httpMethod, String pathInfo) {
        super(httpMethod, pathInfo);
    }

    @Override
    public String buildUrl(Activity activity, String commonParams) {
        String hostname = new GlobalConfigStore(activity).getCommonConfig().mailboxHost;
        // When no mailbox host is configured, the empty or null host is returned as is and no URL
        // is built.
        if (TextUtils.isEmpty(hostname)) {
            return hostname;
        }
        StringBuilder urlBuilder = new StringBuilder(ServerRequestExecutor.ServerHost(hostname));
        urlBuilder.append("/api/mailbox");
        // A separator is added only when the path lacks one. For example, path "list" gives host +
        // "/api/mailbox/list", while "/list" is appended directly.
        if (!TextUtils.isEmpty(path) && !path.startsWith("/")) {
            urlBuilder.append("/");
        }
        return urlBuilder.append(path).toString();
    }
}
