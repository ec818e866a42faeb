/*
 * Describes one candidate media-server region sent by the server, together with the latency and
 * bandwidth results measured on the device. Static helpers filter or search a list of these by
 * region. pass() weighs the server's latency requirement and 1080p flag against latencyMs and
 * bandwidthSupport1080. Those two fields have no @SerializedName and start at 3000 and false until
 * set. The kind of region is taken from the prefix of the region string.
 */
package com.netease.android.zennorio.gaming.net;

import android.text.TextUtils;

import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.session.MiniV1ConfigStore;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MediaServerResponse extends SimpleHttp.Response {

    @SerializedName("name")
    public String name;
    @SerializedName("ip")
    public String ip;
    @SerializedName("port")
    public int port;
    @SerializedName("load")
    public int load;
    @SerializedName("region")
    public String region;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("valid")
    public boolean valid;
    @SerializedName("speed_url")
    public String speedUrl;
    @SerializedName("gateway_url")
    public String gatewayUrl;
    @SerializedName("ping_url")
    public String pingUrl;
    // 是否跳过测速处理
    @SerializedName("no_speed_test")
    public boolean noSpeedTest = false;
    @SerializedName("private")
    public boolean privates;
    // 延迟要求
    @SerializedName("latency_required")
    public int latencyRequired;
    // 带宽要求
    @SerializedName("bandwidth_required")
    public int bandwidthRequired;
    // 延迟推荐
    @SerializedName("latency_recommended")
    public int latencyRecommended;
    // 带宽推荐
    @SerializedName("bandwidth_recommended")
    public int bandwidthRecommended;

    @SerializedName("resolution_type")
    public String resolutionType;

    /**
     * 是否可以支持1080p
     */
    @SerializedName("is_1080")
    public boolean is1080 = false;


    public boolean isCGRegion() {
        // Any region not starting with "hmy", "hsz" or "ali" counts here, including a null or
        // empty region.
        return !isHmyRegion() && !isHszRegion() && !isAliRegion();
    }

    public boolean isAliRegion() {
        return !TextUtils.isEmpty(region) && region.startsWith("ali");
    }

    public boolean isHmyRegion() {
        return !TextUtils.isEmpty(region) && region.startsWith("hmy");
    }

    public boolean isHszRegion() {
        return !TextUtils.isEmpty(region) && region.startsWith("hsz");
    }

    /**
     * Starts at 3000, so before any measurement latencyPass holds only when latencyRequired is
     * above 3000.
     */
    public long latencyMs = 3000;

    /**
     * 带宽是否支持1080p
     */
    public boolean bandwidthSupport1080 = false;

    public boolean latencyPass() {
        return latencyMs < latencyRequired;
    }

    public boolean pass() {
        // Passes when the speed test is skipped, or when latency is under the requirement and the
        // server is not a 1080p one without 1080p bandwidth. For example, latencyMs 40 with a
        // requirement of 60, is1080 true and bandwidthSupport1080 false fails.
        return noSpeedTest || (latencyPass() && (is1080 && !bandwidthSupport1080 ? false : true));
    }

    public static List<String> getRegion(List<MediaServerResponse> response) {
        List<String> list = new ArrayList<>();
        if (response == null || response.isEmpty()) {
            return list;
        }
        for (MediaServerResponse res : response) {
            // Either switch, in MiniV1ConfigStore or MiniConfig, lists every region whatever
            // pass() says; null regions are added as they are.
            if (res.pass() || MiniV1ConfigStore.INSTANCE.isMinLatencyLimitOn() || MiniConfig.INSTANCE.isSpeedTestTipsEnabled()) {
                list.add(res.region);
            }
        }
        return list;
    }

    public static boolean isNoCGRegion(Object object) {
        // Only a MediaServerResponses list can give true, and only when none of its entries is a
        // CG region; an empty list gives true.
        if (object instanceof MediaServerResponses) {
            MediaServerResponses responses = (MediaServerResponses) object;
            boolean pass = true;
            for (MediaServerResponse response : responses) {
                if (response.isCGRegion()) {
                    pass = false;
                }
            }
            return pass;
        }
        return false;
    }

    public static boolean is1080P(List<MediaServerResponse> response, String region) {
        if (response == null || response.isEmpty()) {
            return false;
        }
        for (MediaServerResponse res : response) {
            // The first entry whose region equals the argument wins; a null argument never
            // matches.
            if (res.region != null && res.region.equals(region)) {
                return res.is1080;
            }
        }
        return false;
    }

    public static String getResolutionType(List<MediaServerResponse> response, String region) {
        if (response == null || response.isEmpty()) {
            // Gives "" for an empty list or when nothing matches, but a matching entry's
            // resolutionType can itself be null.
            return "";
        }
        for (MediaServerResponse res : response) {
            if (res.region != null && res.region.equals(region)) {
                return res.resolutionType;
            }
        }
        return "";
    }

    public static class MediaServerResponses extends ArrayList<MediaServerResponse> {
        @Override
        public boolean add(MediaServerResponse response) {
            return super.add(response);
        }
    }
}
