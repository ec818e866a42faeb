/*
 * Copies the fields of a user-info response into the account key-value service under fixed keys.
 * It runs as a Runnable, and each save persists synchronously on whatever thread runs it. Saves
 * made before login are dropped by the service.
 */
package app.account;

import android.graphics.Color;
import android.text.TextUtils;

import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoSyncTask implements Runnable {
    public final AccountKVService accountKv;
    public final UserInfoResponse userInfo;

    public UserInfoSyncTask(AccountKVService accountKVService, UserInfoResponse userInfoResponse) {
        this.accountKv = accountKVService;
        this.userInfo = userInfoResponse;
    }

    @Override
    public final void run() {
        // saveValue rejects null values, so userId and nickname must be non-null here or the task
        // stops with an exception.
        this.accountKv.saveValue("UID", this.userInfo.userId);
        this.accountKv.saveValue("NICK", this.userInfo.nickname);
        AccountKVService accountKVService = this.accountKv;
        String str = this.userInfo.avatar;
        // A missing avatar is stored as an empty string, because a null would be rejected.
        if (str == null) {
            str = "";
        }
        accountKVService.saveValue("AVATAR", str);
        // Numbers and booleans are stored as their string forms, such as "true" or "3".
        this.accountKv.saveValue("MY_USER_LEVEL", String.valueOf(this.userInfo.userLevel));
        this.accountKv.saveValue("IS_VIP", String.valueOf(this.userInfo.isVip()));
        this.accountKv.saveValue("IS_PC_VIP", String.valueOf(this.userInfo.isPcVip()));
        this.accountKv.saveValue("MOBILE_FREE_USER_TIME_LEFT", String.valueOf(this.userInfo.getMobileFreeTime()));
        this.accountKv.saveValue("MOBILE_FREE_TIME_LEFT", String.valueOf(this.userInfo.free_time_left));
        this.accountKv.saveValue("IS_MINI_VIP", String.valueOf(this.userInfo.isMiniVip()));
        this.accountKv.saveValue("ACCOUNT_NAME", this.userInfo.getAccount().toString());
        this.accountKv.saveValue("VIP_EXPIRE_DATE", this.userInfo.getMenuVipInfoMobile().toString());
        this.accountKv.saveValue("PC_FREE_TIME_LEFT", String.valueOf(this.userInfo.pcFreeTimeLeft));
        this.accountKv.saveValue("MY_GROWTH_VALUE", this.userInfo.growthValue.toString());
        this.accountKv.saveValue("HAS_REALNAME", String.valueOf(this.userInfo.isRealNamed));
        // isAdult and isDebug are unboxed here, so both must be non-null.
        this.accountKv.saveValue("IS_ADULT", String.valueOf(this.userInfo.isAdult.booleanValue()));
        this.accountKv.saveValue("DEBUG", String.valueOf(this.userInfo.isDebug.booleanValue()));
        UserInfoResponse.YunXinAccount yunXinAccount = this.userInfo.yunXinIMAccount;
        // The IM account and token are written only when the response carries an IM account;
        // otherwise earlier values under those keys stay as they were.
        if (yunXinAccount != null) {
            AccountKVService accountKVService2 = this.accountKv;
            String str2 = yunXinAccount.accId;
            Intrinsics.checkNotNullExpressionValue(str2, "it.account");
            accountKVService2.saveValue("YUNXIN_IM_ACCOUNT", str2);
            AccountKVService accountKVService3 = this.accountKv;
            String str3 = yunXinAccount.token;
            Intrinsics.checkNotNullExpressionValue(str3, "it.token");
            accountKVService3.saveValue("YUNXIN_IM_TOKEN", str3);
        }
        // The colour is normalised, parsed into a packed int and stored as its decimal string. A
        // parse failure is logged, and every value saved before it is kept.
        if (!TextUtils.isEmpty(this.userInfo.chatRoomTextColor)) {
            try {
                this.accountKv.saveValue("CHAT_ROOM_TEXT_COLOR", String.valueOf(Color.parseColor(ViewUtils.formatColor(this.userInfo.chatRoomTextColor))));
            } catch (Exception e) {
                XLogFileUtil.logErrorStack(this.accountKv.tag, e);
            }
        }
    }
}
