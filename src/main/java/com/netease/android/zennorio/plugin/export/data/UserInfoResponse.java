/*
 * Holds a user profile that Gson builds from a JSON reply, mapping JSON keys onto public fields
 * and onto nested holders for VIP, free quota, current game, live room, IM account, cloud PC,
 * cloud mobile and game-free windows. Most instance methods derive a status or a value from those
 * fields. When a nested holder is null they return 0, false or "" instead of throwing. They judge
 * a time window by comparing its end time with the current_time sent in the same holder, not with
 * the device clock. The mobile menu-text methods choose one message in this order: VIP, then free
 * window, then daily awarded time, then a zero fallback.
 */
package com.netease.android.zennorio.plugin.export.data;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import app.utils.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserInfoResponse extends SimpleHttp.Response {

    /**
     * 当前剩余的可玩时长
     */
    @SerializedName("free_time_left")
    public int free_time_left;

    /**
     * 一分钟消耗价格
     */
    @SerializedName("coins_consume_per_minute")
    public double pcCoinsPerMinute = 1;

    /**
     * PC端剩余体验时长，单位为秒
     */
    @SerializedName("pc_free_time_left")
    public int pcFreeTimeLeft;

    @SerializedName("pc_cooperation")
    public boolean pc_cooperation = false;
    @SerializedName("cooperation")
    public boolean cooperation = false;

    @SerializedName("phone")
    public String phone;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("region")
    public String region;

    @SerializedName("region_name")
    public String regionName;

    // 是否实名
    @SerializedName("has_realnamed")
    public boolean isRealNamed;

    @SerializedName("vip")
    public VipInfo vip;

    @SerializedName("free")
    public FreeQuota free;

    @SerializedName("game_playing")
    public GamePlayingInfo GamePlaying;

    @SerializedName("gateway_url")
    public String gatewayUrl;

    @SerializedName("bluray")
    public boolean bluray;

    @SerializedName("email")
    public String email;

    @SerializedName("level")
    public int userLevel;

    @SerializedName("growth_value")
    public String growthValue;

    @SerializedName("live_room")
    public LiveRoom joinedLiveRoom;

    @SerializedName("yunxin_account")
    public YunXinAccount yunXinIMAccount;

    //云手机的流量配额, 单位为 GB
    @SerializedName("cloud_mobile_data_quota_gb")
    public int cloudMobileDataQuotaGb;

    @SerializedName("vip_cloud_mobile_data_quota_gb")
    public int vipCloudMobileDataQuotaGb;

    //赠送的云手机流量, 单位为 GB
    @SerializedName("cloud_mobile_data_quota_gb_given")
    public int cloudMobileDataQuotaGbGiven;

    //云手机回收时间
    @SerializedName("cloud_mobile_recycle_time")
    public long cloudMobileRecycleTime;

    //云手机回收倒计时(天)
    @SerializedName("cloud_mobile_recycle_days")
    public int cloudMobileRecycleDays;

    @SerializedName("vip_cloud_mobile_recycle_days")
    public int vipCloudMobileRecycleDays;

    @SerializedName("cloud_pc")
    public CloudPcInfo cloudPc;

    @SerializedName("coins")
    public long coins;

    @SerializedName("m_pay_username")
    public String mPayUsername;

    @SerializedName("m_pay_time")
    public long m_pay_time;

    @SerializedName("game_free")
    public GameFreeInfo gameFree;

    @SerializedName("cloud_mobile_tips_type")
    public String cloudMobileTipsType;

    @SerializedName("chatroom_text_color")
    public String chatRoomTextColor;

    @SerializedName("cloud_mobile")
    public CloudMobileInfo cloudMobile;

    /**
     * Boxed, unlike the other flags, so any code that unboxes it must allow for null.
     */
    @SerializedName("is_adult")
    public Boolean isAdult = false;

    @SerializedName("debug")
    public Boolean isDebug = false;

    /**
     * Returns the first non-empty of mPayUsername, phone and email, else userId, which is not
     * checked and may itself be null or empty. For example, with mPayUsername null, phone "" and
     * email set, the email is returned.
     */
    public String getAccount() {
        if (!TextUtils.isEmpty(mPayUsername)) {
            return mPayUsername;
        }

        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }

        if (!TextUtils.isEmpty(email)) {
            return email;
        }

        return userId;
    }

    /**
     * isVip treats VIP as active only when endTime is nonzero and later than currentTime. The menu
     * methods multiply endTime by 1000 for Date, so both values are epoch seconds.
     */
    public static final class VipInfo {
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("current_time")
        public long currentTime;
    }

    /**
     * Same rule as VipInfo, used by isFree, getMobileFreeTime and the mobile menu texts.
     */
    public static final class FreeQuota {
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("current_time")
        public long currentTime;
    }

    public static final class GamePlayingInfo {
        @SerializedName("game_type")
        public String gameType;
        @SerializedName("play_id")
        public String playId;
        @SerializedName("playing_time")
        public long playingTime;
        @SerializedName("game_code")
        public String gameCode;
        @SerializedName("game_icon")
        public String gameIcon;
        @SerializedName("game_name")
        public String gameName;
        @SerializedName("game_tags")
        public List<String> gameTags;
        @SerializedName("region")
        public String region;
        @SerializedName("region_name")
        public String regionName;
        @SerializedName("live_can_control")
        public boolean liveCanControl;
        @SerializedName("lock_detail")
        public ScreenSize lockDetail;
        @SerializedName("params")
        public VideoParams params;

        // 对象创建时的本地时间，用于计时
        public long localStartTime = SystemClock.elapsedRealtime();
    }

    public static final class LiveRoom {
        @SerializedName("room_id")
        public String roomId;

        @SerializedName("live_cid")
        public String liveCid;

        @SerializedName("host_user_id")
        public String hostUserId;

        @SerializedName("host_user_name")
        public String hostUserName;

        @SerializedName("host_avatar_image_url")
        public String hostAvatarImageUrl;

        @SerializedName("game_code")
        public String gameCode;

        @SerializedName("live_token")
        public String liveToken;

        @SerializedName("uid")
        public Long uid;
    }

    public static final class YunXinAccount {
        @SerializedName("accid")
        public String accId;

        @SerializedName("token")
        public String token;
    }

    public static final class VideoParams {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        @SerializedName("quality")
        public String quality;
    }

    public static final class ScreenSize {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }

    public static final class CloudPcInfo {
        @SerializedName("expire_time")
        public long expireTime;
        @SerializedName("current_time")
        public long currentTime;
        @SerializedName("type")
        public int type;
        @SerializedName("cloud_pc_data_quota_gb")
        public int cloudPcDataQuotaGb;
        @SerializedName("recycle_days")
        public int recycleDays;

        /**
         * Drives every getter and isCloudPcType check that reads tips. If this is null, they all
         * return 0, false or "".
         */
        @SerializedName("tips_info")
        public CloudPcTipsInfo tipsInfo;
    }

    public static final class CloudPcTipsInfo {
        @SerializedName("type")
        public String type;
        @SerializedName("exp_days")
        public int expDays;
        @SerializedName("last_expire_time")
        public long lastExpireTime;
        @SerializedName("recycle_days")
        public int recycleDays;
        @SerializedName("recycle_date")
        public long recycleDate;

    }

    public static final class CloudMobileInfo {
        @SerializedName("expire_time")
        public long expireTime;
        @SerializedName("current_time")
        public long currentTime;
        @SerializedName("need_move")
        public boolean needMove;
    }

    public static final class GameFreeInfo {
        @SerializedName("begin_time")
        public long beginTime;
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("current_time")
        public long currentTime;
    }

    // 云电脑是否已过期
    public boolean isExpire() {
        // Both times must be positive, so a missing value counts as not expired. For example,
        // expireTime 100 and currentTime 200 give true, while expireTime 0 gives false.
        if (cloudPc == null) {
            return false;
        }
        return cloudPc.expireTime > 0 && cloudPc.currentTime > 0 && cloudPc.expireTime < cloudPc.currentTime;
    }

    /**
     * Two nulls match and one null does not. Otherwise only coins and pcFreeTimeLeft are compared,
     * so responses that differ only in mobile VIP or free windows still count as the same.
     */
    public static boolean sameVipStatus(UserInfoResponse r1, UserInfoResponse r2) {
        if (r1 == null && r2 == null) {
            return true;
        }
        if (r1 == null || r2 == null) {
            return false;
        }
        return r1.coins == r2.coins
                && r1.pcFreeTimeLeft == r2.pcFreeTimeLeft;
    }

    /**
     * Any positive coin balance counts, whatever the other fields hold.
     */
    public boolean isPcVip() {
        return coins > 0;
    }

    public long getGameFreeEndTime() {
        return (gameFree == null) ? 0 : gameFree.endTime;
    }

    // 手机vip到期时间
    public long getMobileVipEndTime() {
        return (vip == null) ? 0 : vip.endTime;
    }

    public long getGameFreeSecondLeft() {
        // Clamped at zero: endTime 1000 with currentTime 1200 yields 0, not -200.
        return (gameFree == null) ? 0 : Math.max(gameFree.endTime - gameFree.currentTime, 0);
    }

    public long getCloudPcExpireTime() {
        return cloudPc != null ? cloudPc.expireTime : 0;
    }

    public int getPCDataQuotaGB() {
        return cloudPc != null ? cloudPc.cloudPcDataQuotaGb : 0;
    }

    /**
     * These tips getters fall back to 0 when either cloudPc or its tipsInfo is missing.
     */
    public long getCloudPcRecycledDate() {
        return (cloudPc == null || cloudPc.tipsInfo == null) ? 0 : cloudPc.tipsInfo.recycleDate;
    }

    public int getCloudPcNewRecycleDays() {
        return (cloudPc == null || cloudPc.tipsInfo == null) ? 0 : cloudPc.tipsInfo.recycleDays;
    }

    public boolean isCloudPcTypeNew() {
        // Constant-first equals makes a null type give false. The match is exact and
        // case-sensitive.
        return cloudPc != null && cloudPc.tipsInfo != null && "new".equals(cloudPc.tipsInfo.type);
    }

    public boolean isCloudPcTypeToExpired() {
        return cloudPc != null && cloudPc.tipsInfo != null && "to_expired".equals(cloudPc.tipsInfo.type);
    }

    public boolean isCloudPcTypeRecreated() {
        return cloudPc != null && cloudPc.tipsInfo != null && "recreated".equals(cloudPc.tipsInfo.type);
    }

    public long getCloudPcLastExpireTime() {
        return (cloudPc == null || cloudPc.tipsInfo == null) ? 0 : cloudPc.tipsInfo.lastExpireTime;
    }

    public int getCloudPcNewExpDays() {
        return (cloudPc == null || cloudPc.tipsInfo == null) ? 0 : cloudPc.tipsInfo.expDays;
    }

    public int getCloudPcRecycleDays() {
        return cloudPc != null ? cloudPc.recycleDays : 0;
    }

    public String getCloudPcType() {
        // Returns "" only when a holder is missing. A present tipsInfo with a null type still
        // returns null.
        return (cloudPc == null || cloudPc.tipsInfo == null) ? "" : cloudPc.tipsInfo.type;
    }

    public boolean isCloudMobileTypeExpiredVip() {
        // A null cloudMobileTipsType makes all three checks false.
        return "expired-vip".equals(cloudMobileTipsType);
    }

    public boolean isCloudMobileTypeVip() {
        return "vip".equals(cloudMobileTipsType);
    }

    public boolean isCloudMobileTypeExp() {
        return "exp".equals(cloudMobileTipsType);
    }

    public boolean isGameFree() {
        // currentTime must lie strictly between beginTime and endTime. For example, begin 100,
        // current 150 and end 200 give true, but current 100 gives false, and an end or current of
        // 0 always gives false.
        return gameFree != null
                && gameFree.endTime != 0
                && gameFree.currentTime != 0
                && gameFree.currentTime > gameFree.beginTime
                && gameFree.endTime > gameFree.currentTime;
    }

    // 云手机免费到期时间
    public long getMobileFreeEndTime() {
        return (free == null) ? 0 : free.endTime;
    }

    // 云手机免费剩余的时间(秒)
    public long getMobileFreeTime() {
        // Unlike getGameFreeSecondLeft this is not clamped, so it goes negative once currentTime
        // passes endTime. The same holds for getMobileVipTime.
        if (this.free == null) {
            return 0;
        }

        return this.free.endTime - this.free.currentTime;
    }

    // 云手机vip剩余的时间(秒)
    public long getMobileVipTime() {
        if (this.vip == null) {
            return 0;
        }

        return this.vip.endTime - this.vip.currentTime;
    }

    public int getFreeTimeLeft() {
        // Returns the PC field pcFreeTimeLeft, not free_time_left.
        return this.pcFreeTimeLeft;
    }

    public String getMenuMessageMobile() {
        if (vip != null && isVip()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            // endTime is in seconds, and multiplying by 1000 gives the milliseconds Date expects.
            // For example, 86400 becomes 86400000.
            return format.format(new Date(vip.endTime * 1000));
        }
        if (free != null && isFree()) {
            long endTime = free.endTime;
            long current = free.currentTime;
            // Partial days round up through float division: 90000 s left gives 90000/86400 ≈ 1.04,
            // shown as 2 days. Zero or negative remaining time shows 0.
            int leftDays = (endTime - current <= 0) ? 0 : (int) Math.ceil((endTime - current) / (24 * 3600f));
            return "无限时长-剩" + leftDays + "天";
        }
        if (isAwards()) {
            return "今日时长: " + TimeFormatter.instance.formatDuration(free_time_left);
        }
        return "0分钟";
    }

    public String getMenuVipInfoMobile() {
        if (vip != null && isVip()) {
            // SimpleDateFormat treats only ASCII letters as pattern codes, so the trailing Chinese
            // characters are copied into the output as they are.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd到期", Locale.CHINA);
            return format.format(new Date(vip.endTime * 1000));
        }
        // Unlike getMenuMessageMobile, the free branch shows the end date rather than the number
        // of days left.
        if (free != null && isFree()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd到期", Locale.CHINA);
            return format.format(new Date(free.endTime * 1000));
        }
        if (isAwards()) {
            return TimeFormatter.instance.formatDuration(free_time_left);
        }
        return "0分钟";
    }

    public String getMenuVipShortInfoMobile() {
        if (vip != null && isVip()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            return format.format(new Date(vip.endTime * 1000));
        }
        if (free != null && isFree()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            return format.format(new Date(free.endTime * 1000));
        }
        if (isAwards()) {
            return TimeFormatter.instance.formatDuration(free_time_left);
        }
        // Same order as getMenuVipInfoMobile, but without the trailing text and with a shorter
        // zero fallback.
        return "0m";
    }

    public boolean isAwards() {
        return free_time_left > 0;
    }

    public boolean isFree() {
        // An endTime of 0 counts as no window. The comparison is strict, so equal times mean the
        // window has ended. isVip applies the same rule.
        return (free != null && free.endTime != 0 && free.endTime > free.currentTime);
    }

    public boolean isVip() {
        return (vip != null && vip.endTime != 0 && vip.endTime > vip.currentTime);
    }

    public double getCoinsPerMinute() {
        return pcCoinsPerMinute <= 0 ? 1 : pcCoinsPerMinute;
    }

    public boolean isMiniVip() {
        // Any positive m_pay_time counts, regardless of its size.
        return m_pay_time > 0;
    }

    public boolean isPCGame() {
        // True only when gameType is exactly "pc". A null GamePlaying or type gives false.
        return GamePlaying != null && "pc".equals(GamePlaying.gameType);
    }

    /**
     * The isVip argument is the caller's value, not isVip(). It matters only when there is neither
     * PC free time nor coins: false yields "体验时长-0分钟" and true yields the zero-balance text.
     */
    public String getMenuMessage(boolean isVip, boolean isPcGame) {
        String defaultMessage = "云币余额:0";
        if (isPcGame) {
            return coins > 0 ? String.format("云币余额:%s", coins) : defaultMessage;
        }
        if (pcFreeTimeLeft > 0) {
            // Seconds round up to whole minutes: 61 s gives ceil(1.0167) = 2 minutes.
            int pcVipV = (int) Math.ceil(pcFreeTimeLeft / (float) 60);
            return String.format("体验时长-%s分钟", pcVipV);
        }
        if (coins > 0) {
            return String.format("云币余额:%s", coins);
        }
        return !isVip ? "体验时长-0分钟" : defaultMessage;
    }
}
