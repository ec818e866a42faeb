/*
 * Holds settings that Gson maps from the JSON keys named in @SerializedName, with helpers that
 * turn stored values into 0–100 slider progress and back. Key transparency is kept as an integer
 * progress and read as a float alpha through progress2Alpha. Mouse sensitivity is kept as a
 * double, and setMouseSensitivity and sensitivityProcess map progress 0..100 linearly onto
 * 0.1..2.0. equals compares only some of the fields, so the prompts, mouse mode and game take no
 * part in equality.
 */
package com.netease.android.zennorio.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public class CommonSettingResponse extends SimpleHttp.Response {

    @SerializedName("allow_halt_backend")
    public boolean allowHaltBackend;
    @SerializedName("mobile_halt_tutorial")
    public String allowHaltBackendPrompt;
    @SerializedName("show_network")
    public boolean showNetwork;
    // 鼠标灵敏度
    @SerializedName("pc_mouse_sensitivity")
    public double mouseSensitivity;
    // 按键透明度
    @SerializedName("pc_key_transparency")
    public int keyTransparency;
    @SerializedName("key_mode")
    public int pcKeyMode;
    @SerializedName("mouse_mode")
    public int pcMouseMode;

    @SerializedName("vibration_switch")
    public boolean hapticFeedback;

    @SerializedName("enable_native_ime")
    public boolean enableNativeIme;

    @SerializedName("native_ime_first")
    public boolean nativeImeFirst;

    @SerializedName("key_mode_prompt")
    public String keyModePrompt;
    @SerializedName("mouse_mode_prompt")
    public String mouseModePrompt;

    @SerializedName("game")
    public Game game;

    public double getCoinsConsumePerMinute() {
        // Falls back to 1.0 when game is absent or its rate is zero or negative, so the result is
        // always positive; a rate of 0 gives 1.0.
        return game != null && game.coinsConsumePerMinute > 0 ? game.coinsConsumePerMinute : 1.0;
    }

    public static final class Game {
        @SerializedName("coins_consume_per_minute")
        public double coinsConsumePerMinute = 1.0;
        @SerializedName("can_hang_up")
        public boolean canHangUp = false;
        @SerializedName("target_fps")
        public int targetFps = 30;
    }

    public static int alpha2Progress(float a) {
        // Truncates toward zero, so an alpha of 0.555f gives 55.
        return (int) (a * 100);
    }

    public static float progress2Alpha(int p) {
        // Inverse of alpha2Progress: progress 60 gives 0.6f.
        return p / 100.0f;
    }

    public float getAlpha() {
        return progress2Alpha(this.keyTransparency);
    }

    public float getMouseSensitivity() {
        return (float) this.mouseSensitivity;
    }

    public int sensitivityProcess() {
        // Maps the 0.1..2.0 sensitivity onto 0..100 progress, so 1.05 gives about 50. Float
        // rounding plus truncation can lose one step.
        return (int) ((((float) this.mouseSensitivity) - .1f) / 1.9f * 100);
    }

    public void setMouseSensitivity(int p) {
        // Inverse of sensitivityProcess: 0 gives 0.1, 50 gives 1.05 and 100 gives 2.0, all
        // computed in float.
        this.mouseSensitivity = p * 1.9f / 100 + 0.1f;
    }

    public String getKeyPrompt() {
        return keyModePrompt;
    }

    public String getMousePrompt() {
        return mouseModePrompt;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CommonSettingResponse)) {
            return false;
        }
        CommonSettingResponse o = (CommonSettingResponse) obj;
        // Only these eight fields decide equality, so two objects that differ only in prompts,
        // pcMouseMode or game compare equal.
        return this.showNetwork == o.showNetwork
                && Double.compare(this.mouseSensitivity, o.mouseSensitivity) == 0
                && this.keyTransparency == o.keyTransparency
                && this.hapticFeedback == o.hapticFeedback
                && this.pcKeyMode == o.pcKeyMode
                && this.enableNativeIme == o.enableNativeIme
                && this.nativeImeFirst == o.nativeImeFirst
                && this.allowHaltBackend == o.allowHaltBackend;
    }

    public String getAllowHaltPrompt() {
        return allowHaltBackendPrompt;
    }

    public boolean isHapticFeedback() {
        return hapticFeedback;
    }

    public void setHapticFeedback(boolean hapticFeedback) {
        this.hapticFeedback = hapticFeedback;
    }

    public boolean isAllowHaltBackend() {
        return allowHaltBackend;
    }

    /**
     * Writes allowHaltBackend, the same flag that isAllowHaltBackend reads.
     */
    public void setAllowHangup(boolean allowHangup) {
        this.allowHaltBackend = allowHangup;
    }
}
