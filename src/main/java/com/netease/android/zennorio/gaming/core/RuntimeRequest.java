/*
 * A serializable set of parameters for running a game session: user credentials, game code,
 * gateway socket URL, quality, resolution, bandwidth and region. It is built either from a
 * user-info response describing a game already in progress or from a launch JSON object, and a
 * ticket response can later replace the gateway URL. isValid and isReady check that enough fields
 * are filled. getAuth and getMobileAuth copy the fields, together with the device's codec info,
 * into auth payloads.
 */
package com.netease.android.zennorio.gaming.core;

import android.text.TextUtils;

import com.netease.android.cloudgame.gaming.ws.data.AuthData;
import com.netease.android.cloudgame.gaming.ws.data.MobileAuthData;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.utils.DeviceInfo2;
import app.login.session.LoginSessionStore;
import app.gaming.launcher.SpeedTestStore;
import app.gaming.session.CommonSettingsManager;
import app.core2.UpgradeManager;

import java.io.Serializable;

import org.json.JSONObject;

public final class RuntimeRequest implements Serializable {

    public String gameCode;
    public String userId;
    public String token;
    public String encrypt;
    public String socketUrl;
    public String quality;
    public long bandwidth;
    public int width, height;

    public String region;
    public String regionName;

    public boolean pc;
    public boolean free;
    public boolean isPort;
    public String liveTicket;


    public boolean onlyGamePad = false;
    public int remoteIdx = 0;
    public int lastWidth = 0;

    /**
     * Returns null when the response has no game in progress. A missing lockDetail gives 1280x720,
     * quality is always "high" here, and bandwidth stays 0.
     */
    public static RuntimeRequest get(final UserInfoResponse userInfoResponse) {
        if (userInfoResponse.GamePlaying == null) {
            return null;
        }
        final LoginSessionStore sessionStore = LoginSessionStore.getInstance();
        final RuntimeRequest runtimeRequest = create();
        runtimeRequest.gameCode = userInfoResponse.GamePlaying.gameCode;
        runtimeRequest.userId = sessionStore.getUid();
        runtimeRequest.token = sessionStore.getToken();
        runtimeRequest.encrypt = sessionStore.getSessionKey();
        runtimeRequest.socketUrl = userInfoResponse.gatewayUrl;
        runtimeRequest.quality = "high";
        runtimeRequest.width = userInfoResponse.GamePlaying.lockDetail == null
                ? 1280 : userInfoResponse.GamePlaying.lockDetail.width;
        runtimeRequest.height = userInfoResponse.GamePlaying.lockDetail == null
                ? 720 : userInfoResponse.GamePlaying.lockDetail.height;
        runtimeRequest.region = userInfoResponse.GamePlaying.region;
        runtimeRequest.regionName = userInfoResponse.GamePlaying.regionName;
        runtimeRequest.lastWidth = userInfoResponse.GamePlaying.params != null
                ? userInfoResponse.GamePlaying.params.width : 1280;
        // Only the game types "mobile" and "cloud-mobile" count as non-PC; any other value,
        // including null, sets pc true.
        runtimeRequest.pc = !"mobile".equals(userInfoResponse.GamePlaying.gameType)
                && !"cloud-mobile".equals(userInfoResponse.GamePlaying.gameType);
        return runtimeRequest;
    }

    /**
     * A null object yields an empty request with pc left false. Missing keys read as "" or 0
     * through the opt methods, so isValid and isReady reject a request built from incomplete JSON.
     */
    public static RuntimeRequest create(final JSONObject object, final boolean pc) {
        final RuntimeRequest runtimeRequest = create();
        if (object != null) {
            runtimeRequest.gameCode = object.optString("gamecode");
            runtimeRequest.userId = object.optString("uid");
            runtimeRequest.token = object.optString("token");
            runtimeRequest.encrypt = object.optString("eid");
            runtimeRequest.socketUrl = object.optString("gateway");
            runtimeRequest.quality = CommonSettingsManager.resolveQuality(
                    object.optString("quality"),
                    object.optInt("height"));
            runtimeRequest.bandwidth = object.optLong("bandwidth");
            // An absent or non-positive bandwidth falls back to the value from SpeedTestStore.
            if (runtimeRequest.bandwidth <= 0)
                runtimeRequest.bandwidth = SpeedTestStore.getBandwidth();
            runtimeRequest.width = object.optInt("width");
            runtimeRequest.height = object.optInt("height");
            runtimeRequest.region = object.optString("region");
            runtimeRequest.regionName = object.optString("region_name");
            runtimeRequest.free = object.optBoolean("free", false);
            runtimeRequest.isPort = object.optBoolean("isPort", false);
            runtimeRequest.pc = pc;
        }
        return runtimeRequest;
    }

    public static RuntimeRequest create() {
        return new RuntimeRequest();
    }

    /**
     * 是否是我的游戏
     */
    public boolean isPlayingMyGame() {
        // True when liveTicket is null or empty; any non-empty ticket makes it false.
        return TextUtils.isEmpty(liveTicket);
    }

    public boolean isCloudPc() {
        return "cloud_pc".equals(gameCode) || "cloud_pc_high".equals(gameCode);
    }

    public boolean isCloudMobile() {
        return "mobile".equals(gameCode);
    }

    /**
     * The prefix checks call startsWith on region directly, so region must be set first; for
     * example, region "hsz1" makes isHszGame true.
     */
    public boolean isAliGame() {
        return region.startsWith("ali");
    }

    public boolean isHmyGame() {
        return region.startsWith("hmy");
    }

    public boolean isHszGame() {
        return region.startsWith("hsz");
    }

    /**
     * The literal string "null" counts as a missing token, just like null and empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(token) && !"null".equals(token)
                && !TextUtils.isEmpty(gameCode);
    }

    /**
     * Needs isValid plus a gateway URL, a quality and positive dimensions; a JSON request with no
     * width or height reads them as 0 and is not ready.
     */
    public boolean isReady() {
        return isValid()
                && !TextUtils.isEmpty(socketUrl)
                && !TextUtils.isEmpty(quality)
                && width > 0 && height > 0;
    }

    /**
     * Any positive lastWidth counts, including the 1280 that get() uses when params are absent.
     */
    public boolean isSwitchFromOtherClient() {
        return lastWidth > 0;
    }

    /**
     * A null ticket leaves socketUrl unchanged; otherwise the ticket's gateway URL replaces it,
     * even when that URL is null.
     */
    public void update(final TicketResponse ticket) {
        if (ticket == null) {
            return;
        }
        this.socketUrl = ticket.gatewayUrl;
    }

    public String getRatio() {
        return "16:9";
    }

    /**
     * 16 divided by 9, the same ratio as getRatio, as the decimal string "1.7777777777777777".
     */
    public String getCommonRatio() {
        return String.valueOf(1.7777777777777777);
    }

    /**
     * mkTerminalSupport is passed straight through, and codec info is looked up through
     * DeviceInfo2 on each call.
     */
    public AuthData getAuth(final int mkTerminalSupport) {
        return new AuthData(
                this.userId,
                this.token,
                this.gameCode,
                this.width,
                this.height,
                this.quality,
                DeviceInfo2.getCodecInfo(UpgradeManager.getContext()),
                this.liveTicket,
                mkTerminalSupport);
    }

    /**
     * Same fields as getAuth except that no terminal-support value is passed.
     */
    public MobileAuthData getMobileAuth() {
        return new MobileAuthData(this.userId,
                this.token,
                this.gameCode,
                this.width,
                this.height,
                this.quality,
                DeviceInfo2.getCodecInfo(UpgradeManager.getContext()),
                this.liveTicket);
    }

}
