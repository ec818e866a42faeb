package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import app.core2.UpgradeManager;
import app.utils.AppInfoUtils;
import app.base.common.core.utils.DecoderManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outgoing "auth" request; the id is the creation time in milliseconds, so two built in the same
 * millisecond share an id.
 */
public class AuthData extends Data {
    public final String gameCode;
    public final String userId;
    public final String token;
    public final String liveTicket;
    public final int width;
    public final int height;
    public final String quality;
    public final String codec;
    public final int fps;

    public AuthData(String userId, String token,
                    String gameCode, int width, int height,
                    String quality, String codec) {
        super(String.valueOf(System.currentTimeMillis()));
        this.userId = userId;
        this.token = token;
        this.gameCode = gameCode;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.codec = codec;
        this.liveTicket = "";
        // The short constructor fixes fps at 30 and sends no live ticket.
        this.fps = 30;
    }

    public AuthData(String userId, String token,
                    String gameCode, int width, int height,
                    String quality, String codec,
                    String liveTicket, int fps) {
        super(String.valueOf(System.currentTimeMillis()));
        this.userId = userId;
        this.token = token;
        this.gameCode = gameCode;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.codec = codec;
        this.liveTicket = liveTicket;
        this.fps = fps;
    }

    /**
     * Codec and fps are not checked; only identity, game, quality and a positive size are
     * required.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(gameCode)
                && !TextUtils.isEmpty(quality)
                && width > 0
                && height > 0;
    }

    public String getGameCode() {
        return gameCode;
    }

    @Override
    public String getOperate() {
        return "auth";
    }

    @Override
    public String toString() {
        JSONObject obj = getObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("user_id", userId);
            dataObj.put("token", token);
            dataObj.put("game_code", gameCode);
            dataObj.put("w", width);
            dataObj.put("h", height);
            dataObj.put("quality", quality);
            dataObj.put("platform", 2);
            dataObj.put("draw_mouse", 1);
            dataObj.put("fps", fps);
            // The return value is discarded; only the call is made.
            UpgradeManager.getContext();
            dataObj.put("version", AppInfoUtils.getVersionCode());
            // live_ticket is sent only when non-empty.
            if (!TextUtils.isEmpty(liveTicket)) {
                dataObj.put("live_ticket", liveTicket);
            }

            // h264/h265(hevc)
            dataObj.put("codec", codec);
            // Fills codecs from substrings of codec, hevc first: "h264,hevc" gives
            // ["hevc","h264"], and an unknown codec gives an empty array.
            JSONArray arr = new JSONArray();
            if (codec != null && codec.contains("hevc")) {
                arr.put("hevc");
            }
            if (codec != null && codec.contains("h264")) {
                arr.put("h264");
            }
            dataObj.put("codecs", arr);
            dataObj.put("apk_decoder", DecoderManager.getDecoderInfo());

            obj.put("data", dataObj);
        } catch (JSONException ignore) {
        }
        return obj.toString();
    }
}
