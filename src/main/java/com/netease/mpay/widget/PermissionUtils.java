/*
 * Decides which runtime permissions still need asking and hands them to a permission activity.
 * requestPermissions re-checks type 1 items on every call. Type 2 and 3 items are requested only
 * while they are not yet marked as prompted in the PrivacySettings stored for gSN. The remaining
 * items go to PermissionActivity in one intent that carries the callback; when none remain, the
 * callback's onRecheck runs directly. Grant checks go through hasPermission, which picks its
 * checker by the app's target SDK.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.ContentPermissionHolder;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.PermissionCallbackHolder;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.PrivacySettings;
import com.netease.mpay.data.storage.picture.SecureStorage;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PermissionIntent;
import com.netease.mpay.intent.PermissionRequestIntent;

import java.util.ArrayList;

public class PermissionUtils {

    public static class PermissionItem implements Parcelable {
        /**
         * Fields are read in the same order writeToParcel writes them. Changing one order without
         * the other corrupts every parcelled item.
         */
        public PermissionItem(Parcel in) {
            permission = in.readString();
            requestMessageResId = in.readInt();
            deniedMessageResId = in.readInt();
            type = in.readInt();
        }

        public PermissionItem(String permission, int requestMessageResId, int deniedMessageResId, int type) {
            this.permission = permission;
            this.requestMessageResId = requestMessageResId;
            this.deniedMessageResId = deniedMessageResId;
            this.type = type;
        }

        public String permission;
        public int requestMessageResId;
        public int deniedMessageResId;
        public int type; // 1-每次检查权限，2/3-仅首次提示

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(permission);
            dest.writeInt(requestMessageResId);
            dest.writeInt(deniedMessageResId);
            dest.writeInt(type);
        }

        public static final Parcelable.Creator<PermissionItem> CREATOR = new Parcelable.Creator<PermissionItem>() {
            public PermissionItem createFromParcel(Parcel in) {
                return new PermissionItem(in);
            }

            public PermissionItem[] newArray(int size) {
                return new PermissionItem[size];
            }
        };
    }

    public static void requestPermissions(Activity activity, String gSN, String gUN, MpayConfig config, ArrayList<PermissionItem> permissions, boolean shouldPresentWarning, PermissionCallbackHolder.PermissionCallback callback) {
        // A null callback makes the call a no-op, since every outcome is reported through the
        // callback.
        if(callback == null) {
            return;
        }

        // Below API 23 permissions are granted at install, so there is nothing to ask and the
        // callback rechecks at once. A null or empty list takes the same path.
        if (Build.VERSION.SDK_INT < 23 || permissions == null|| permissions.size() < 1) {
            callback.onRecheck();
            return;
        }

        ArrayList<PermissionItem> requesting = new ArrayList<>();
        PrivacySettings privacySettings = null;
        AccountCacheStore store = null;
        // Items whose type is not 1, 2 or 3 are skipped and never requested.
        for(PermissionItem i: permissions) {
            switch (i.type) {
                case 1:
                    // 总是尝试请求是否有权限可用
                    if(!hasPermission(activity, i.permission)){
                        requesting.add(i);
                    }
                    break;
                case 2:
                case 3:
                    // 检查是否第一次弹窗
                    if (privacySettings == null) {
                        store = new AccountCacheStore(activity, gSN);
                        privacySettings = store.edit().load();
                    }
                    // An item is marked as prompted and saved as soon as it is selected, before
                    // the activity launches. A later call will not request it again, even if it is
                    // still not granted.
                    if (!privacySettings.isPrompted(i.permission) && !hasPermission(activity, i.permission)) {
                        requesting.add(i);
                        privacySettings.markPrompted(i.permission);
                        store = new AccountCacheStore(activity, gSN);
                        store.edit().save(privacySettings);
                    }
                    break;
            }
        }

        // All selected items are sent together in one launch. The callback is passed inside the
        // intent rather than called here.
        if (requesting.size() >= 1) {
            ActivityLauncher.launch(activity,
                    ActivityLauncher.ActivityTarget.PermissionActivity,
                    new PermissionRequestIntent(new BaseIntent.Params(gSN, gUN, config), requesting, shouldPresentWarning, callback),
                    null, null);
        }
        else {
            callback.onRecheck();
        }
    }

    /**
     * 检测指定权限是否可用
     * @param context context
     * @param permission 权限名
     * @return 是否可用
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            // A failed lookup makes getTargetSdkVersion return 0, which takes the
            // PermissionChecker branch. Any exception during the check is reported as not granted.
            int targetSdkVersion = getTargetSdkVersion(context);
            int permissionCheck = targetSdkVersion >= 23 ?
                    androidx.core.content.ContextCompat.checkSelfPermission(context, permission) : androidx.core.content.PermissionChecker.checkSelfPermission(context, permission);
            return permissionCheck == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // nop
        }

        return false;
    }
    /**
     * Returns the target SDK declared by this package, or 0 when the package info cannot be read.
     */
    public static int getTargetSdkVersion(Context context) {
        try {
            final PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return 0;
    }

    public static void requestContentPermission(Activity activity, String gSN, String gUN, MpayConfig config, Uri contentEntryUri, ContentPermissionHolder.Callback callback) {
        // A null callback makes the call a no-op. With no content URI, or when SecureStorage
        // reports legacy storage, onComplete runs at once and no activity starts. Otherwise
        // ContentPermissionActivity is launched with the callback inside the intent.
        if(callback == null) {
            return;
        }

        if (contentEntryUri == null || SecureStorage.isLegacyStorage()) {
            callback.onComplete();
            return;
        }

        PermissionIntent intent = new PermissionIntent(
                new BaseIntent.Params(gSN, gUN, config),
                contentEntryUri,
                callback);
        ActivityLauncher.launch(activity,
                ActivityLauncher.ActivityTarget.ContentPermissionActivity,
                intent,
                null, null);
    }
}
