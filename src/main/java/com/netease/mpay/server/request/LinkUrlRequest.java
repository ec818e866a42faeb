/*
 * A GET carrying the user's credentials and a link type. forLogin can add a designated uid and a
 * guest-bind flag, and the answer's url must be present.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

/**
 * Asks the account server for the address of one of its web pages (a LinkTask document type, sent
 * by its lower-case name) for the signed-in user; the answer's "url" is the page to load.
 */
public class LinkUrlRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;
    /**
     * Sent as given; this class does not change its case.
     */
    public String linkType;
    /** A login page's designated uid and guest bind (LinkTask.buildUrl); sent when set. */
    public String designatedUid;
    public boolean guestBind;

    public LinkUrlRequest(String deviceId, String userId, String token, String linkType) {
        super(0, "/api/users/web_link");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.linkType = linkType;
    }

    /**
     * Returns this for chaining, as in new LinkUrlRequest(...).forLogin(uid, true); it must be
     * called before the params are built.
     */
    public LinkUrlRequest forLogin(String designatedUid, boolean guestBind) {
        this.designatedUid = designatedUid;
        this.guestBind = guestBind;
        return this;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("link_type", linkType));
        // Both pairs are added when either value is set: a guest bind with no uid sends a uid pair
        // with a null value, and a uid without guest bind sends guest_bind 0.
        if (designatedUid != null || guestBind) {
            params.add(new NameValuePair("uid", designatedUid));
            params.add(new NameValuePair("guest_bind", guestBind ? "1" : "0"));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        // getString, so a missing or null url throws and no TokenResponse is produced.
        return new TokenResponse(getString(json, "url"));
    }
}
