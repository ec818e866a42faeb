/*
 * Maps a measured bandwidth, bps, to a quality tier name or to a pass/fail verdict. Server
 * thresholds for bluray, high, middle and low come in three groups: the default group, screen size
 * "1920*1080" and screen size "2496*1080". Each threshold counts units of 1024*1024 bits per
 * second. A resolution group is used only when its bluray threshold is above zero.
 * minBandwidthLimitSwitch selects the floor-based chooser and accepts any positive bps.
 */
package com.netease.android.zennorio.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.session.MiniV1ConfigStore;
import com.google.gson.annotations.SerializedName;

public class SpeedResponse extends SimpleHttp.Response {
    @SerializedName("bluray")
    public int bluray;
    @SerializedName("high")
    public int high;
    @SerializedName("middle")
    public int middle;
    @SerializedName("low")
    public int low;

    @SerializedName("bluray_1080p")
    public int bluray1080p;
    @SerializedName("high_1080p")
    public int high1080p;
    @SerializedName("middle_1080p")
    public int middle1080p;
    @SerializedName("low_1080p")
    public int low1080p;

    @SerializedName("bluray_1081p")
    public int bluray1081p;
    @SerializedName("high_1081p")
    public int high1081p;
    @SerializedName("middle_1081p")
    public int middle1081p;
    @SerializedName("low_1081p")
    public int low1081p;

    @SerializedName("speed_url")
    public String speedUrl;

    @SerializedName("no_speed_test")
    public boolean noSpeedTest = false;

    @SerializedName("min_bandwidth_limit_switch")
    public boolean minBandwidthLimitSwitch = false;

    public long bps; // bits per second

    /**
     * 测速是否通过：跳过测速，或网速不低于 low 档要求
     */
    public boolean isPass() {
        // Checks only the default low threshold, whatever the screen size. For example, low = 4
        // needs bps of at least 4 * 1048576 = 4194304.
        return noSpeedTest || bps >= (low * 1024 * 1024L);
    }

    /**
     * 质量
     */
    public String getQuality(String screenSize) {
        // With the switch on, bandwidth picks the tier but the stored quality can raise it. With
        // the switch off, getQualityLimit applies strict thresholds and may return an empty
        // string.
        if (minBandwidthLimitSwitch) {
            if ("2496*1080".equals(screenSize) && bluray1081p > 0) {
                return getQualityForBandwidth(bps, bluray1081p, high1081p, middle1081p);
            } else if ("1920*1080".equals(screenSize) && bluray1080p > 0) {
                return getQualityForBandwidth(bps, bluray1080p, high1080p, middle1080p);
            } else {
                return getQualityForBandwidth(bps, bluray, high, middle);
            }
        } else {
            return getQualityLimit(screenSize);
        }
    }

    public String getQuality1080() {
        // There is no fallback to the default thresholds here: when the 1080 group is disabled,
        // the result is an empty string rather than a default-group tier.
        if (bluray1080p <= 0) {
            return "";
        }
        return getQuality("1920*1080");
    }

    public String getQuality1081() {
        if (bluray1081p <= 0) {
            return "";
        }
        return getQuality("2496*1080");
    }

    public String getQuality720() {
        // "1280*720" matches neither resolution group, so this always uses the default thresholds.
        return getQuality("1280*720");
    }

    /**
     * 根据网速范围得到质量，网速不足时不低于当前设定的画质
     */
    public static String getQualityForBandwidth(long bps, int blurayLimit, int highLimit, int middleLimit) {
        // Never returns an empty string: below every threshold the result is "low", and a stored
        // "high" or "middle" raises a lower result to that level. For example, thresholds 20/10/5
        // with bps 8 * 1048576 give "middle"; with a stored "high" they give "high".
        if (bps >= (blurayLimit * 1024 * 1024L)) {
            return "bluray";
        }
        String targetQuality = MiniV1ConfigStore.INSTANCE.getQuality();
        if (bps >= (highLimit * 1024 * 1024L) || "high".equals(targetQuality)) {
            return "high";
        } else if (bps >= (middleLimit * 1024 * 1024L) || "middle".equals(targetQuality)) {
            return "middle";
        } else {
            return "low";
        }
    }

    /**
     * Tries the tiers from bluray down and returns the first whose threshold bps reaches, or an
     * empty string when bps is below low. For example, thresholds 20/10/5/2 with bps 3 * 1048576
     * give "low", and bps 1048576 gives "".
     */
    public String getQualityLimit(String screenSize) {
        if ("2496*1080".equals(screenSize) && bluray1081p > 0) {
            if (bps >= (bluray1081p * 1024 * 1024L)) {
                return "bluray";
            } else if (bps >= (high1081p * 1024 * 1024L)) {
                return "high";
            } else if (bps >= (middle1081p * 1024 * 1024L)) {
                return "middle";
            } else if (bps >= (low1081p * 1024 * 1024L)) {
                return "low";
            }
            return "";
        } else if ("1920*1080".equals(screenSize) && bluray1080p > 0) {
            if (bps >= (bluray1080p * 1024 * 1024L)) {
                return "bluray";
            } else if (bps >= (high1080p * 1024 * 1024L)) {
                return "high";
            } else if (bps >= (middle1080p * 1024 * 1024L)) {
                return "middle";
            } else if (bps >= (low1080p * 1024 * 1024L)) {
                return "low";
            }
            return "";
        }

        if (bps >= (bluray * 1024 * 1024L)) {
            return "bluray";
        } else if (bps >= (high * 1024 * 1024L)) {
            return "high";
        } else if (bps >= (middle * 1024 * 1024L)) {
            return "middle";
        } else if (bps >= (low * 1024 * 1024L)) {
            return "low";
        }

        return "";
    }

    public long getBytePreSeconds() {
        // Integer division drops the remainder, so 1000003 bps gives 125000.
        return bps / 8;
    }

    public int getMbps() {
        // Truncates toward zero in units of 1048576 bps, so 3000000 bps gives 2.
        return (int) (bps / (1024 * 1024));
    }

    /**
     * 判断评测网速是否满足游戏条件，使用默认判断规则
     */
    public boolean isNetworkQualitySupportGaming() {
        // With the switch on, any positive bps passes; otherwise bps must meet the default group's
        // threshold for the stored quality.
        return (minBandwidthLimitSwitch && bps > 0) || isBandwidthEnough(bps, bluray, high, middle, low);
    }

    /**
     * 判断评测网速在指定分辨率下是否满足游戏条件
     * 当满足指定分辨率时，根据对应分辨率的判断规则
     * 当不满足指定分辨率时，根据默认判断规则
     */
    public boolean isNetworkQualitySupportGaming(String screenSize) {
        if (minBandwidthLimitSwitch && bps > 0) {
            return true;
        } else if ("2496*1080".equals(screenSize) && bluray1081p > 0) {
            return isBandwidthEnough(bps, bluray1081p, high1081p, middle1081p, low1081p);
        } else if ("1920*1080".equals(screenSize) && bluray1080p > 0) {
            return isBandwidthEnough(bps, bluray1080p, high1080p, middle1080p, low1080p);
        } else {
            return isBandwidthEnough(bps, bluray, high, middle, low);
        }
    }


    public static boolean isBandwidthEnough(long bps, int bluray, int high, int middle, int low) {
        // Picks the single threshold that matches the stored quality; any other value, including
        // null, uses the low threshold.
        String targetQuality = MiniV1ConfigStore.INSTANCE.getQuality();
        if ("bluray".equals(targetQuality)) {
            return bps >= (bluray * 1024 * 1024L);
        } else if ("high".equals(targetQuality)) {
            return bps >= (high * 1024 * 1024L);
        } else if ("middle".equals(targetQuality)) {
            return bps >= (middle * 1024 * 1024L);
        } else {
            return bps >= (low * 1024 * 1024L);
        }
    }
}
