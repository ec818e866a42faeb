package com.netease.android.zennorio.gaming.view.notify;

import android.view.ViewGroup;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.cache.RuntimeEnv;
import app.xlog.XLogFileUtil;

/**
 * The mobile game's hang-up (keep the game running while away) notices of the notify view. It
 * keeps the coupon corner-mark tip that the hang-up notices show, refreshed on each Event.
 */
public final class MobileHangUpHandler {
    private static final String TAG = "MobileHangUpHandler";

    public final ViewGroup parent;

    /** The latest coupon corner-mark tip; empty until fetched or when the server has none. */
    public String cornerTips = "";

    /** Asks the handler to refresh what it shows (posted as "on_mobile_hang_out_event"). */
    public static final class Event {
    }

    public MobileHangUpHandler(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Fetches the coupon corner-mark tip for mobile games; a failed fetch, or a null tip, leaves
     * an empty tip.
     */
    public void refreshCouponCornerMark(Event event) {
        SimpleHttp.GetRequest<SimpleHttp.Response> request = new SimpleHttp.GetRequest<SimpleHttp.Response>(
                RuntimeEnv.format("/api/v2/coupon_corner_mark?game_type=%s", "mobile")) {
        };
        request.failureCallback = (code, msg) -> {
            XLogFileUtil.logError(TAG, "fetchCornerTips error, " + code + " " + msg);
            cornerTips = "";
        };
        request.successListener = jsonstr -> {
            String tip;
            try {
                JSONObject json = new JSONObject(jsonstr);
                tip = json.isNull("tip") ? "" : json.optString("tip");
            } catch (JSONException e) {
                tip = "";
            }
            final String result = tip;
            CGApp.getMainHandler().post(() -> cornerTips = result);
        };
        SimpleHttp.instance.execute(request);
    }
}
