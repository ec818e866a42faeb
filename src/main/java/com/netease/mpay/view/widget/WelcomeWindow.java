/*
 * Shows a welcome-back popup after login through PopupBuilder. The display text is the phone
 * number when the cached account data allows user info and the phone is valid; otherwise it is a
 * masked fallback name. The popup view is inflated through the skin factory and loads an avatar
 * with ImageRequest, falling back to the channel entry's subtitle as the image URL and its icon as
 * the error image. showWelcome covers every login type except webLogin and webPay, while
 * showWebWelcome covers only webLogin. Both return early when AppConfig.sdkMode is 2.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.AppConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.skin.SkinLayoutFactory;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.image.ImageFilterTransform;
import com.netease.mpay.widget.image.ImageRequest;
import com.netease.mpay.widget.popup.PopupBuilder;
import com.netease.mpay.widget.popup.PopupContent;

public class WelcomeWindow {

    public Context context;
    public String account;
    public String fallbackName;
    public int fallbackTextRes;
    public String loginType;

    public WelcomeWindow(Context context, String account, String fallbackName, int fallbackTextRes, String loginType) {
        this.context = context;
        this.account = account;
        this.fallbackName = fallbackName;
        this.fallbackTextRes = fallbackTextRes;
        this.loginType = loginType;
    }

    public void showWelcome(String phone, String avatar) {
        // No popup for webLogin, webPay or sdkMode 2; webLogin is handled by showWebWelcome
        // instead.
        if ("webLogin".equals(loginType) || "webPay".equals(loginType) || AppConfig.sdkMode == 2) {
            return;
        }
        final AccountCacheStore cache = new AccountCacheStore(context, account);
        // One flag gates both the phone text and the avatar URL.
        boolean available = cache.getConfigStore().getAccountData().showUserInfo;
        final String text;
        // For example, with showUserInfo false, even a valid phone is replaced by the masked
        // fallbackName.
        if (!available || !PhoneUtils.isValidText(phone)) {
            text = PhoneUtils.maskPhone(fallbackName, fallbackTextRes);
        } else {
            text = phone;
        }
        // The game-specific welcome template string is appended directly after the name or phone.
        final String message = text + PhoneUtils.getGameString(context, account, R.string.netease_mpay__login_login_success_welcome_back_template);
        // A null URL makes URLUtil.isNetworkUrl return false in createView, so the channel
        // subtitle is used instead.
        final String iconUrl = available ? avatar : null;
        Logger.log("WelcomeWindow show...");
        PopupBuilder builder = new PopupBuilder(context);
        builder.show(new PopupContent() {

            @Override
            public View createView() {
                final LayoutInflater inflater = LayoutInflater.from(context);
                // The skin factory is installed on this inflater before inflating, so the welcome
                // layout goes through it.
                SkinLayoutFactory.install(inflater, new SkinLayoutFactory());
                final View view = inflater.inflate(R.layout.netease_mpay__login_welcome_back, null, false);
                int size = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_welcomeback_avatar);
                LoginChannelsResponse loginChannels = LoginChannelsResponse.load(context, account);
                // fallbackTextRes also serves as the key for the channel lookup that supplies the
                // fallback image and error icon.
                ChannelEntry entry = loginChannels.getPlatformInfo(fallbackTextRes);
                String iconUrlNew = iconUrl;
                if (!URLUtil.isNetworkUrl(iconUrl)) {
                    iconUrlNew = entry.subtitle;
                }
                // Requests a square image of the avatar dimension, filtered by
                // ImageFilterTransform, with the channel icon as the error image.
                ImageRequest request = new ImageRequest(iconUrlNew, size, size)
                        .setErrorResId(entry.getIconRes(context))
                        .setTransform(new ImageFilterTransform());
                request.load(context, account, (ImageView) view.findViewById(R.id.netease_mpay__login_channel_logo));
                ((TextView) view.findViewById(R.id.netease_mpay__login_message)).setText(message);
                return view;
            }

            @Override
            public int getXOffset() {
                // The popup is not shifted horizontally.
                return 0;
            }

            @Override
            public int getYOffset() {
                Resources r = context != null ? context.getResources() : null;
                if (r != null) {
                    if (WidgetUtils.isLandscape(context)) {
                        // In landscape the offset is at least the status bar height. With a status
                        // bar of 60 and a landscape offset of 40, this returns 60.
                        return Math.max(WidgetUtils.getStatusBarHeight(context, 0), r.getDimensionPixelSize(R.dimen.netease_mpay__welcome_window_y_offset_landscape));
                    } else {
                        return r.getDimensionPixelSize(R.dimen.netease_mpay__welcome_window_y_offset_portrait);
                    }
                } else {
                    // Without a context the popup is not shifted vertically.
                    return 0;
                }
            }

        });
    }

    public void showWebWelcome(String phone, String avatar, String url) {
        // Runs only for webLogin, and still not when sdkMode is 2.
        if (!"webLogin".equals(loginType) || AppConfig.sdkMode == 2) {
            return;
        }
        final AccountCacheStore cache = new AccountCacheStore(context, account);
        boolean available = cache.getConfigStore().getAccountData().showUserInfo;
        final String text;
        if (!available || !PhoneUtils.isValidText(phone)) {
            text = PhoneUtils.maskPhone(fallbackName, fallbackTextRes);
        } else {
            text = phone;
        }
        // Unlike showWelcome, the url is appended to the text as is, with no template string.
        final String message = new StringBuilder().append(text).append(url).toString();
        final String iconUrl = available ? avatar : null;
        Logger.log("WelcomeWindow show...");
        PopupBuilder builder = new PopupBuilder(context);
        builder.show(new PopupContent() {

            @Override
            public View createView() {
                // Builds the same view as showWelcome, differing only in the message text.
                final LayoutInflater inflater = LayoutInflater.from(context);
                SkinLayoutFactory.install(inflater, new SkinLayoutFactory());
                final View view = inflater.inflate(R.layout.netease_mpay__login_welcome_back, null, false);
                int size = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_welcomeback_avatar);
                LoginChannelsResponse loginChannels = LoginChannelsResponse.load(context, account);
                ChannelEntry entry = loginChannels.getPlatformInfo(fallbackTextRes);
                String iconUrlNew = iconUrl;
                if (!URLUtil.isNetworkUrl(iconUrl)) {
                    iconUrlNew = entry.subtitle;
                }
                ImageRequest request = new ImageRequest(iconUrlNew, size, size)
                        .setErrorResId(entry.getIconRes(context))
                        .setTransform(new ImageFilterTransform());
                request.load(context, account, (ImageView) view.findViewById(R.id.netease_mpay__login_channel_logo));
                ((TextView) view.findViewById(R.id.netease_mpay__login_message)).setText(message);
                return view;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                Resources r = context != null ? context.getResources() : null;
                if (r != null) {
                    if (WidgetUtils.isLandscape(context)) {
                        // Same offset rule as showWelcome: the larger of the status bar height and
                        // the landscape dimension.
                        return Math.max(WidgetUtils.getStatusBarHeight(context, 0), r.getDimensionPixelSize(R.dimen.netease_mpay__welcome_window_y_offset_landscape));
                    } else {
                        return r.getDimensionPixelSize(R.dimen.netease_mpay__welcome_window_y_offset_portrait);
                    }
                } else {
                    return 0;
                }
            }

        });
    }

}
