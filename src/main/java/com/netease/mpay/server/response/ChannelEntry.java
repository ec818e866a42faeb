/*
 * Holds one login channel's display flags, token lifetimes and optional remembered account group,
 * along with helpers that look up icons through ChannelConfig by type. getAccounts exposes the
 * group's accounts only when hasAccounts is set. loadIcon loads an avatar and uses the channel
 * icon as the fallback. reportInBackground passes title and subtitle to an account-scoped image
 * cache's preload on a background executor. The one-argument constructor fills defaults, while the
 * long constructor copies every argument as given.
 */
package com.netease.mpay.server.response;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountGroup;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.data.storage.ImageCache;
import com.netease.mpay.widget.BackgroundExecutor;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.image.ImageRequest;

import java.util.ArrayList;

/**
 * 渠道条目 - 表示登录渠道的详细信息
 */
public class ChannelEntry {

    /**
     * Channel type code, used as the key for every ChannelConfig.getChannel lookup here; when it
     * is 2, getBindTips returns a tip.
     */
    public int type;
    public String title;
    public String subtitle;
    /**
     * The short constructor sets both lifetimes to 7 * 24 * 3600 = 604800, one week if read as
     * seconds.
     */
    public long tokenTtl;
    public long refreshTtl;
    public boolean enabled;
    /** Whether the channel may sign in through the carrier's number check (one-pass); on unless turned off. */
    public boolean mobileEnabled = true;
    public boolean visible;
    public boolean showIcon;
    public boolean showTips;
    public String tips;
    public boolean compact;
    public boolean highlighted;
    public boolean recommended;
    public boolean hidden;

    // 账号列表相关
    public boolean hasAccounts;
    public AccountGroup accountGroup;
    public String accountId;
    public String accountName;

    // Binding a guest to this channel, and the channel's security (password) login; no server field sets them yet.
    public boolean bindEnabled = true;
    public boolean hasSecurity = false;

    /** The platforms an account of this channel may choose after a login (SelectPlatformPage): Android, iOS. */
    public boolean platformOptions = true;
    public boolean platformHint = true;

    /**
     * Defaults: enabled, visible, icon and tips shown, empty tips text, no account group or
     * account, and 604800 for both token lifetimes.
     */
    public ChannelEntry(int type) {
        this.type = type;

        title = null;
        subtitle = null;
        tokenTtl = 7 * 24 * 3600L;
        refreshTtl = 7 * 24 * 3600L;
        enabled = true;
        visible = true;
        showIcon = true;
        showTips = true;
        tips = "";
        compact = false;
        highlighted = false;
        recommended = false;
        hidden = false;
        hasAccounts = false;
        accountGroup = null;
        accountId = null;
        accountName = null;
    }

    /**
     * Copies each argument unchanged, with no null checks; mobileEnabled, bindEnabled,
     * hasSecurity, the platform flags and externalSaveEnabled are not parameters, so they keep
     * their field initializers.
     */
    public ChannelEntry(int type, String title, String subtitle, long accessTokenTTL, long refreshTokenTTL, boolean enabled, boolean visible, boolean showIcon, boolean showTips, String tips, boolean compact, boolean highlighted, boolean recommended, boolean hidden, boolean hasAccounts, AccountGroup accountGroup, String accountId, String accountName) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.tokenTtl = accessTokenTTL;
        this.refreshTtl = refreshTokenTTL;
        this.enabled = enabled;
        this.visible = visible;
        this.showIcon = showIcon;
        this.showTips = showTips;
        this.tips = tips;
        this.compact = compact;
        this.highlighted = highlighted;
        this.recommended = recommended;
        this.hidden = hidden;
        this.hasAccounts = hasAccounts;
        this.accountGroup = accountGroup;
        this.accountId = accountId;
        this.accountName = accountName;
    }

    /**
     * Returns the alternate icon of this type's ChannelConfig entry; loadIcon uses the regular
     * iconRes instead as its error image.
     */
    public int getIconRes(Context context) {
        return ChannelConfig.getChannel(context, type).iconResAlt;
    }

    /**
     * Only type 2 yields a tip, and only while the activity is not destroyed; empty tips fall back
     * to the default bind-tip string resource, and every other case returns null, which callers
     * must handle.
     */
    public String getBindTips(Activity activity) {
        if (2 == type && !WidgetUtils.isActivityDestroyed(activity)) {
            return TextUtils.isEmpty(tips) ? activity.getString(R.string.netease_mpay__login_guest_bind_tips_default) : tips;
        }
        return null;
    }

    /**
     * Returns the group's own list rather than a copy, so changes to it show through; null when
     * hasAccounts is false or no group is set.
     */
    public ArrayList<AccountInfo> getAccounts() {
        if (hasAccounts && null != accountGroup) {
            return accountGroup.accounts;
        }
        return null;
    }

    /**
     * Loads avatar into img at the square avatar dimension size, showing this type's iconRes if
     * the load fails.
     */
    public void loadIcon(Activity activity, String avatar, ImageView img) {
        int size = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_avatar);
        (new ImageRequest(title, size, size)).setErrorResId(ChannelConfig.getChannel(activity, type).iconRes)
                .load(activity, avatar, img);
    }

    /**
     * Returns early only when both title and subtitle are empty; if just one is empty, both are
     * still passed to preload. The runnable reads the fields when it runs, not when it is queued.
     */
    public void reportInBackground(Context ctx, String salt) {
        if(TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(title)) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ImageCache cache = new AccountCacheStore(ctx, salt).getImageCache();
                cache.preload(subtitle);
                cache.preload(title);
            }
        });
    }

    /** Whether the guest id may also be kept outside the app (legacy file, media store); off unless the server turns it on. */
    public boolean externalSaveEnabled = false;
}
