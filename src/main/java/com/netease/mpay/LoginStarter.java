/*
 * Starts a login after checking a login channel and, where that channel asks for it, a storage
 * permission. The constructor reads channel 2's settings from the cached channel list once. login
 * then either reports the channel as unavailable, requests the write-storage permission, or goes
 * straight on, and continueLogin runs the LoginHelper. On scoped storage a one-time media lookup
 * and a content-permission request come before the helper executes.
 */
package com.netease.mpay;

import android.Manifest;
import android.app.Activity;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.GuestRecord;
import com.netease.mpay.data.account.PrivacySettings;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.LoginHelper;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.data.storage.CacheStorage;
import com.netease.mpay.data.storage.MediaGuestStore;
import com.netease.mpay.data.storage.picture.ExtMediaStore;
import com.netease.mpay.data.storage.picture.SecureStorage;
import com.netease.mpay.storage.media.MediaStoreHelper;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.widget.PermissionUtils;

import java.util.ArrayList;

public class LoginStarter {
    public Activity activity;
    public String appId;
    public String channelCode;
    public MpayConfig config;
    public LoginTask.LoginCallback callback;
    public final boolean channelAvailable;
    public final boolean permissionRequired;
    public final boolean guestLoginEnabled;
    public LoginHelper loginHelper;

    public LoginStarter(final Activity activity, final String appId, final String channelCode, final MpayConfig config, final LoginTask.LoginCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.channelCode = channelCode;
        this.config = config;
        this.callback = callback;
        LoginChannelsResponse channelsResponse = LoginChannelsResponse.load(activity, appId);
        // The three flags are read once, at construction; later changes to the cached channel list
        // are not seen by this instance.
        channelAvailable = channelsResponse.findChannel(2).enabled;
        ChannelEntry info = channelsResponse.getPlatformInfo(2);
        permissionRequired = info.visible;
        guestLoginEnabled = info.showIcon;

        this.loginHelper = new LoginHelper(this.activity, appId, this.channelCode, callback);
    }

    public void login() {
        if (!channelAvailable) {
            if (callback != null) {
                callback.onError(TaskCallback.ErrorCode.ERR_DEFAULT, activity.getString(R.string.netease_mpay__login_err_login_channel_not_available));
            }
        } else if (permissionRequired) {
            PermissionUtils.requestPermissions(activity, appId, channelCode, config, new ArrayList<PermissionUtils.PermissionItem>() {
                {
                    // The item's last argument is 3 when guest login is enabled and 2 otherwise.
                    add(new PermissionUtils.PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.netease_mpay__login_guest_login_confirm, R.string.netease_mpay__permission_reject_warning_write_sdcard, guestLoginEnabled ? 3 : 2));
                }
            }, true, new PermissionCallbackHolder.PermissionCallback() {
                // A recheck and a failed check both continue the login, so denying the permission
                // does not stop it.
                @Override
                public void onRecheck() {
                    continueLogin();
                }

                @Override
                public void onCheckFailed(String permission) {
                    continueLogin();
                }
            });
        } else {
            continueLogin();
        }
    }

    public final void continueLogin() {
        // The extra steps apply only when the channel asks for the permission and storage is
        // scoped; prepare is called on this path alone.
        if (permissionRequired && SecureStorage.isScopedStorage()) {
            loginHelper.prepare();
            final CacheStorage repo = new AccountCacheStore(activity, appId).getConfigStore();
            PrivacySettings info = repo.getPrivacySettings();
            // mediaChecked is set and saved before the permission request, so a later call that
            // reads the saved settings skips the lookup and executes at once.
            if (!info.mediaChecked) {
                info.mediaChecked = true;
                ExtMediaStore<GuestRecord> store = new MediaGuestStore(activity, appId, 0L);
                // A found image's name is kept in the settings and its uri goes to the permission
                // request; with no image the name stays unset and a null uri is passed.
                MediaStoreHelper.FoundImage res = store.findImage((String) null);
                if (res != null) {
                    info.imageName = res.name;
                }
                repo.savePrivacySettings(info);
                PermissionUtils.requestContentPermission(activity, appId, channelCode, config, (res == null ? null : res.uri), new ContentPermissionHolder.Callback() {
                    @Override
                    public void onComplete() {
                        // The login waits until the content-permission flow completes.
                        loginHelper.execute();
                    }
                });
            } else {
                loginHelper.execute();
            }
        } else {
            loginHelper.execute();
        }
    }
}
