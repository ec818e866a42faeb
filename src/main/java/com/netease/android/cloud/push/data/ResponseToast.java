/*
 * Parses a toast push into its text, target platform codes and display scene, and isInValid then
 * decides whether it may be shown. The scene tests compare the scene field with the values of the
 * SCENE constants.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseToast extends Response {
    /**
     * Empty holder with no members.
     */
    public static final Companion Companion = new Companion(null);
    public static final int SCENE_IN_APP = 1;
    public static final int SCENE_IN_GAME = 0;
    public String msg;
    public ArrayList<Integer> platform = new ArrayList<>();
    /**
     * Defaults to 0, the in-game scene, and fromJson keeps the current value when "scene" is
     * absent.
     */
    public int scene;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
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
        // With no platform listed, the toast is invalid without scanning.
        if (this.platform.isEmpty()) {
            return true;
        }
        CGApp instance = CGApp.INSTANCE;
        CGApp.INSTANCE.getApplication();
        // Valid only when the target platforms include platform 3
        for (Integer num : this.platform) {
            // Example: platforms [1, 3] return false (valid) at the second entry, while [1, 2]
            // fall through to true.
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
    public ResponseToast fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // A missing "msg" leaves null rather than an empty string, and isInValid treats that
            // as invalid.
            this.msg = data.optString("msg", null);
            JSONArray platformArray = data.optJSONArray("platforms");
            // Entries are appended to the existing list, and a non-numeric entry is stored as 0
            // through optInt's fallback.
            if (platformArray != null && platformArray.length() > 0) {
                int length = platformArray.length();
                for (int i = 0; i < length; i++) {
                    ArrayList<Integer> platforms = this.platform;
                    Integer value = Integer.valueOf(platformArray.optInt(i, 0));
                    platforms.add(value);
                }
            }
            this.scene = data.optInt("scene", this.scene);
        }
        return this;
    }
}
