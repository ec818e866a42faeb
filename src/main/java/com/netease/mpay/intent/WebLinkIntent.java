/*
 * Describes a web page to open: a target document type, URLs, login details for a bind flow, a
 * module, a mobile number, and an optional verification callback. The setters return this, so
 * callers build it with chained calls after the two-argument constructor. fillBundle flattens
 * everything into extras. The callback travels as an id registered in ApiManager's
 * accountCallbacks, and the Intent constructor resolves it back to the object.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.server.listener.WebLinkTask;

public class WebLinkIntent extends BaseIntent {

    /**
     * Stored in the bundle as the enum's ordinal and restored with fromOrdinal, so reordering
     * RuleDocumentType's constants changes what stored values mean.
     */
    public LinkTask.RuleDocumentType webLinkTarget;
    public String outgoingUrl;

    public String loginUrl;
    public String uid;
    public boolean isGuestBind;

    public String url;
    public String module;
    /** The mobile number the page works on (the verified number to reset). */
    public String mobile;

    /**
     * This field cannot go into a Bundle itself. It travels as a registry id under
     * WEB_VERIFY_CALLBACK.
     */
    public WebLinkTask.WebLinkCallback verifyCallback;

    public WebLinkIntent(Intent intent) {
        super(intent);

        this.webLinkTarget = LinkTask.RuleDocumentType.fromOrdinal(BaseIntent.getInt(intent, IntentExtra.WEB_LINK_TARGET));
        this.url = BaseIntent.getString(intent, IntentExtra.URL);
        this.outgoingUrl = BaseIntent.getString(intent, IntentExtra.WEB_LINK_OUTGOING);

        this.module = BaseIntent.getString(intent, IntentExtra.WEB_LINK_MODULE);
        this.mobile = BaseIntent.getString(intent, IntentExtra.RELATED_MOBILE);

        this.loginUrl = BaseIntent.getString(intent, IntentExtra.WEB_LOGIN_URL);
        this.uid = BaseIntent.getString(intent, IntentExtra.UID);
        this.isGuestBind = BaseIntent.getBoolean(intent, IntentExtra.IS_GUEST_BIND);

        // The callback is looked up only for a positive id. A zero or negative id leaves
        // verifyCallback null.
        long verifyCallbackId = BaseIntent.getLong(intent, IntentExtra.WEB_VERIFY_CALLBACK);
        if (verifyCallbackId > 0) {
            verifyCallback = ApiManager.getInstance().accountCallbacks.get(verifyCallbackId);
        }
    }

    /**
     * Only the target is set here. Everything else stays null or false until one of the chained
     * setters below is called.
     */
    public WebLinkIntent(BaseIntent.Params params, LinkTask.RuleDocumentType type) {
        super(params);
        this.webLinkTarget = type;
    }

    public WebLinkIntent setVerifyCallback(WebLinkTask.WebLinkCallback callback) {
        this.verifyCallback = callback;
        return this;
    }

    public WebLinkIntent setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebLinkIntent setOutgoingUrl(String outgoingUrl) {
        this.outgoingUrl = outgoingUrl;
        return this;
    }

    public WebLinkIntent setLoginInfo(String loginUrl, String uid, boolean isGuestBind) {
        this.loginUrl = loginUrl;
        this.uid = uid;
        this.isGuestBind = isGuestBind;
        return this;
    }

    public WebLinkIntent setModule(String module) {
        this.module = module;
        return this;
    }

    public WebLinkIntent setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * Only this class's fields are written; super.fillBundle is not called here.
     */
    @Override
    public void fillBundle(Bundle out) {
        // A null target leaves the key out. Whatever the reader then gets from BaseIntent.getInt
        // is passed to fromOrdinal.
        if (this.webLinkTarget != null) {
            BaseIntent.putInt(out, IntentExtra.WEB_LINK_TARGET, this.webLinkTarget.ordinal());
        }

        BaseIntent.putString(out, IntentExtra.URL, this.url);
        BaseIntent.putString(out, IntentExtra.WEB_LINK_OUTGOING, this.outgoingUrl);
        BaseIntent.putString(out, IntentExtra.WEB_LOGIN_URL, this.loginUrl);
        BaseIntent.putString(out, IntentExtra.WEB_LINK_MODULE, this.module);
        BaseIntent.putString(out, IntentExtra.RELATED_MOBILE, this.mobile);

        BaseIntent.putString(out, IntentExtra.UID, this.uid);
        BaseIntent.putBoolean(out, IntentExtra.IS_GUEST_BIND, this.isGuestBind);

        // The callback is registered at this point rather than at construction, so each call to
        // fillBundle registers it again and writes a new id.
        if (verifyCallback != null) {
            BaseIntent.putLong(out, IntentExtra.WEB_VERIFY_CALLBACK, ApiManager.getInstance().accountCallbacks.register(verifyCallback));
        }
    }
}
