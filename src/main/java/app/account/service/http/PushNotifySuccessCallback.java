/*
 * Handles a successful push notify request: logs the unread count, stores it in the account
 * key-value service, then forwards the response to the caller's callback if one was given.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.account.http.PushNotifyResponse;

import app.xlog.XLogFileUtil;
import e.a.a.a.plugin.ServiceRegistry;
import app.account.AccountKVService;
import app.account.PushNotifyDatabaseListener;

public final class PushNotifySuccessCallback<T> implements SimpleHttp.ResultCallback2 {
    public final AccountHttpService service;
    public final SimpleHttp.ResultCallback2 successCallback;
    public PushNotifySuccessCallback(AccountHttpService accountHttpService, SimpleHttp.ResultCallback2 resultCallback) {
        this.service = accountHttpService;
        this.successCallback = resultCallback;
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a PushNotifyResponse throws ClassCastException here, before
        // anything is stored.
        PushNotifyResponse pushNotifyResponse = (PushNotifyResponse) result;
        int unreadCount = pushNotifyResponse.getUnreadCount();
        String str = service.tag;
        XLogFileUtil.logInfo(str, "get push notify unread count success, " + unreadCount + " msg");
        ServiceRegistry serviceRegistry = ServiceRegistry.INSTANCE;
        PushNotifyDatabaseListener pushNotifyService = ServiceRegistry.getService("account", PushNotifyDatabaseListener.class);
        ServiceRegistry registry = ServiceRegistry.INSTANCE;
        // The count is stored as a decimal string under PUSH_NOTIFY_UNREAD, so 3 unread messages
        // become "3". It is written before the callback, so the stored value is current when the
        // callback runs.
        ServiceRegistry.getService("account", AccountKVService.class).putValue("PUSH_NOTIFY_UNREAD", String.valueOf(unreadCount), false);
        SimpleHttp.ResultCallback2 resultCallback2 = this.successCallback;
        if (resultCallback2 != null) {
            resultCallback2.onResult(pushNotifyResponse);
        }
    }
}
