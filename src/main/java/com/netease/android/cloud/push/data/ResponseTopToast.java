/*
 * Parses a toast push with text, target platform codes, a scene and a display duration in
 * milliseconds. isInValid decides whether it may be shown, and the scene tests compare scene with
 * 1 for in app and 0 for in game.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseTopToast extends Response {
    public String msg;
    public int scene;
    public ArrayList<Integer> platform = new ArrayList<>();
    /**
     * 3000 ms until a parse that finds "data" sets it; fromJson also falls back to 3000 when the
     * duration key is absent.
     */
    public int durationMs = 3000;

    public final int getDurationMs() {
        return this.durationMs;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final ArrayList<Integer> getPlatform() {
        return this.platform;
    }

    public final int getScene() {
        return this.scene;
    }

    public final boolean isInValid() {
        if (TextUtils.isEmpty(this.msg)) {
            return true;
        }
        // An empty platform list makes the toast invalid before any scan.
        if (this.platform.isEmpty()) {
            return true;
        }
        CGApp instance = CGApp.INSTANCE;
        CGApp.INSTANCE.getApplication();
        // Valid only when the target platforms include platform 3
        for (Integer num : this.platform) {
            // Example: platforms [2, 3] return false (valid) at the second entry, while [1, 2] end
            // with true.
            if (3 == num.intValue()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isToastInApp() {
        return this.scene == 1;
    }

    public final boolean isToastInGame() {
        return this.scene == 0;
    }

    public final void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setPlatform(ArrayList<Integer> platform) {
        this.platform = platform;
    }

    public final void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public ResponseTopToast fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // A missing "msg" stays null, not empty, which isInValid rejects.
            this.msg = data.optString("msg", null);
            JSONArray platformArray = data.optJSONArray("platforms");
            // Entries are appended to whatever the list already holds, and a non-numeric entry
            // becomes 0 through optInt's fallback.
            if (platformArray != null && platformArray.length() > 0) {
                int length = platformArray.length();
                for (int i = 0; i < length; i++) {
                    ArrayList<Integer> platforms = this.platform;
                    Integer value = Integer.valueOf(platformArray.optInt(i, 0));
                    platforms.add(value);
                }
            }
            // An absent "scene" keeps the current value, 0 on a fresh instance.
            this.scene = data.optInt("scene", this.scene);
            this.durationMs = json.optInt("duration", 3000);
        }
        return this;
    }
}
