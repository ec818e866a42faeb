/*
 * Builds and caches the settings for a login channel button: flags plus name, text color, button
 * image and two icon resources, keyed by integer channel id. getChannel checks a static cache
 * first; on a miss it works out the new flag from the ids recorded by markNotNew, picks resources
 * through a switch on the id, and stores the result. markNotNew both records the id for later
 * builds and clears the flag on a config that is already cached. Both static collections start
 * null, are created on first use, and are shared by every caller.
 */
package com.netease.mpay.server.response;

import android.content.Context;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.R;
import com.netease.mpay.widget.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelConfig {
    public boolean enabled;
    public boolean isNew;
    /**
     * Every case in getChannel passes the same drawable for iconRes and iconResAlt, except id
     * 10001, which passes 0 for both.
     */
    public int iconRes;
    public int iconResAlt;
    public int nameRes;
    public int textColorRes;
    public int buttonImageRes;

    /**
     * Built configs by channel id, null until the first getChannel call; a cached entry is
     * returned as is, so later device checks or marks reach it only through markNotNew.
     */
    public static HashMap<Integer, ChannelConfig> channelCache = null;
    /**
     * Ids passed to markNotNew, in call order, with duplicates kept; null until the first such
     * call.
     */
    public static ArrayList<Integer> markedIds = null;

    /**
     * Returns the cached instance when there is one, so repeated calls for an id give the same
     * object. Example: with nothing marked, the first getChannel(ctx, 3) computes its flags,
     * calling ActivityUtil.isSupported once, and caches the result; a second call returns that
     * object without calling isSupported again. The context is used only for the isSupported
     * checks.
     */
    public static ChannelConfig getChannel(Context activity, int channelId) {
        if (null == channelCache) {
            channelCache = new HashMap<>();
        }
        ChannelConfig config = channelCache.get(channelId);
        if (null != config) {
            return config;
        }
        boolean enabled = true;
        boolean isNew = true;
        // channels passed to markNotNew are no longer flagged as new
        if (null != markedIds) {
            for (Integer markedId : markedIds) {
                // The null check comes before the unboxed comparison, so a null element in
                // markedIds is skipped instead of throwing.
                if (null != markedId && markedId == channelId) {
                    isNew = false;
                    break;
                }
            }
        }
        // Ids 25 and 1 share the 163 artwork but use different name strings. Ids 14 and 7 share a
        // name string but use the phone02 and phone artwork. Each shown known id passes false as
        // the first flag argument.
        switch (channelId) {
            case 25:
                config = new ChannelConfig(channelId, false, isNew, R.string.netease_mpay__login_channel_neteaseoauth, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_163, R.drawable.netease_mpay__img_src_icon_163, R.drawable.netease_mpay__img_src_icon_163);
                break;

            case 1:
                config = new ChannelConfig(channelId, false, isNew, R.string.netease_mpay__login_channel_urs, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_163, R.drawable.netease_mpay__img_src_icon_163, R.drawable.netease_mpay__img_src_icon_163);
                break;
            case 14:
                config = new ChannelConfig(channelId, false, isNew, R.string.netease_mpay__login_channel_mobile, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_phone02, R.drawable.netease_mpay__img_src_icon_phone02, R.drawable.netease_mpay__img_src_icon_phone02);
                break;

            case 2:
                config = new ChannelConfig(channelId, false, isNew, R.string.netease_mpay__login_channel_guest, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_visitor, R.drawable.netease_mpay__img_src_icon_visitor, R.drawable.netease_mpay__img_src_icon_visitor);
                break;

            case 4:
                // && stops at a false isNew, so isSupported is called only for ids that have not
                // been marked; a marked id gives false without the check.
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_facebook, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_facebook, R.drawable.netease_mpay__img_src_icon_facebook, R.drawable.netease_mpay__img_src_icon_facebook);
                break;

            case 3:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_weibo, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_weibo, R.drawable.netease_mpay__img_src_icon_weibo, R.drawable.netease_mpay__img_src_icon_weibo);
                break;

            case 5:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                // Google and the default entry are the only cases with black text; the rest use
                // white.
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_google, R.color.netease_mpay__color_black, R.drawable.netease_mpay__img_src_btn_google, R.drawable.netease_mpay__img_src_icon_google, R.drawable.netease_mpay__img_src_icon_google);
                break;
            case 7:
                config = new ChannelConfig(channelId, false, isNew, R.string.netease_mpay__login_channel_mobile, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_phone, R.drawable.netease_mpay__img_src_icon_phone, R.drawable.netease_mpay__img_src_icon_phone);
                break;
            case 10001:
                // The "more" entry ignores markedIds, always sets both flags to true, and has no
                // icons (0).
                config = new ChannelConfig(channelId, true, true, R.string.netease_mpay__login_channel_more, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_more, 0, 0);
                break;
            case 10:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_qq, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_qq, R.drawable.netease_mpay__img_src_icon_qq, R.drawable.netease_mpay__img_src_icon_qq);
                break;
            case 9:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_weixin, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_wechat, R.drawable.netease_mpay__img_src_icon_wechat, R.drawable.netease_mpay__img_src_icon_wechat);
                break;
            case 17:
                // The QR-code entry depends only on DeviceInfo.isTablet() and ignores markedIds.
                enabled = DeviceInfo.isTablet();
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_qrcode, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_qrcode, R.drawable.netease_mpay__img_src_icon_qrcode, R.drawable.netease_mpay__img_src_icon_qrcode);
                break;
            case 21:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_douyin, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_douyin, R.drawable.netease_mpay__img_src_icon_douyin, R.drawable.netease_mpay__img_src_icon_douyin);
                break;
            case 24:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_dashen, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_dashen, R.drawable.netease_mpay__img_src_icon_dashen, R.drawable.netease_mpay__img_src_icon_dashen);
                break;
            case 23:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_mowang, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_mowang, R.drawable.netease_mpay__img_src_icon_mowang, R.drawable.netease_mpay__img_src_icon_mowang);
                break;
            case 19:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_yixin, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_yixin, R.drawable.netease_mpay__img_src_icon_yixin, R.drawable.netease_mpay__img_src_icon_yixin);
                break;
            case 18:
                enabled = isNew && ActivityUtil.isSupported(activity, channelId);
                config = new ChannelConfig(channelId, false, enabled, R.string.netease_mpay__login_channel_battlenet, R.color.netease_mpay__color_white, R.drawable.netease_mpay__img_src_btn_battlenet, R.drawable.netease_mpay__img_src_icon_battlenet, R.drawable.netease_mpay__img_src_icon_battlenet);
                break;
            default:
                // An unknown id still gets a config: name resource 0, black text, the default
                // artwork, and both flags true.
                config = new ChannelConfig(channelId, true, true, 0, R.color.netease_mpay__color_black, R.drawable.netease_mpay__img_src_btn_default, R.drawable.netease_mpay__img_src_icon_default, R.drawable.netease_mpay__img_src_icon_default);
                break;
        }
        // Unknown ids are cached as well, so the default entry is also built only once per id.
        channelCache.put(channelId, config);
        return config;
    }

    /**
     * Appends the id even when it is already listed, then updates the cache if it exists.
     */
    public static void markNotNew(int channelId) {
        if(null == markedIds){
            markedIds = new ArrayList<Integer>();
        }
        markedIds.add(channelId);
        if(null != channelCache){
            ChannelConfig config = channelCache.get(channelId);
            // Only a config that is cached and still new is changed; since getChannel returns the
            // cached object, callers holding it see isNew become false.
            if (null != config && config.isNew) {
                config.isNew = false;
            }
            // If the id was never cached, this stores null under it. getChannel treats a null
            // lookup as a miss and rebuilds, and this time finds the id in markedIds.
            channelCache.put(channelId, config);
        }
    }

    /**
     * Argument order: enabled, isNew, name, text color, button image, icon, alternate icon.
     * getChannel's calls rely on this order.
     */
    public ChannelConfig(int id, boolean enabled, boolean isNew, int nameRes, int textColorRes, int buttonImageRes, int iconRes, int iconResAlt) {
        this.enabled = enabled;
        this.isNew = isNew;
        this.nameRes = nameRes;
        this.textColorRes = textColorRes;
        this.buttonImageRes = buttonImageRes;
        this.iconRes = iconRes;
        this.iconResAlt = iconResAlt;
    }
}
