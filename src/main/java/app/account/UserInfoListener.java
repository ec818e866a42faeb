/*
 * Handles a successful user-info response. When the session store reports no login, it reports
 * failure instead. Otherwise it reschedules the shared pendingRefresh from the mobile times,
 * starts an async sync of the profile into the key-value store, whose completion UserInfoCallback
 * handles, and passes the response on to the caller. The caller can therefore hear of success
 * before the stored profile and account initialization are updated.
 */
package app.account;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.dhxy1.cloudgame.R;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.core.store.AccountStore;
import app.login.session.LoginSessionStore;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import kotlin.ranges.RangesKt;

public final class UserInfoListener<T> implements SimpleHttp.ResultCallback2<UserInfoResponse> {
    public final AccountService accountService;
    public final SimpleHttp.FailureCallback failureCallback;
    public final SimpleHttp.ResultCallback2<UserInfoResponse> resultCallback;

    public UserInfoListener(AccountService accountService2, SimpleHttp.FailureCallback failureCallback2, SimpleHttp.ResultCallback2<UserInfoResponse> resultCallback2) {
        this.accountService = accountService2;
        this.failureCallback = failureCallback2;
        this.resultCallback = resultCallback2;
    }

    @Override
    public void onResult(UserInfoResponse resp) {
        // Without a session login, the stored data and refresh timer are left as they are and the
        // result callback is not called; only the failure callback, if any, gets -1 and the
        // invalid-token text.
        if (!LoginSessionStore.getInstance().isLoggedIn()) {
            XLogFileUtil.logError(this.accountService.logTag, "lost token, " + resp.userId);
            SimpleHttp.FailureCallback failureCallback2 = this.failureCallback;
            if (failureCallback2 != null) {
                String string = ViewUtils.getStringRes(R.string.common_login_token_invalid);
                failureCallback2.onFailure(-1, string);
            }
            return;
        }
        // Any earlier post is removed first, so at most one post of the shared runnable is
        // pending, and a response with no positive times leaves none.
        Runnable runnable = this.accountService.pendingRefresh;
        if (runnable != null) {
            CGApp.getMainHandler().removeCallbacks(runnable);
        }
        if (resp.getMobileVipTime() > 0 || resp.getMobileFreeTime() > 0) {
            if (this.accountService.pendingRefresh == null) {
                AccountService accountService2 = this.accountService;
                accountService2.pendingRefresh = new CacheFlushTask(accountService2);
            }
            // refresh once the earlier of the positive mobile times runs out, waiting at least an hour
            long expireSeconds = resp.getMobileVipTime();
            if (resp.getMobileFreeTime() > 0 && (expireSeconds <= 0 || resp.getMobileFreeTime() < expireSeconds)) {
                expireSeconds = resp.getMobileFreeTime();
            }
            // Example: vip 7200 and free 1800 pick 1800, raised to 3600; vip 0 and free 5000 pick
            // 5000. The seconds become milliseconds for postDelayed, so 3600 waits 3,600,000 ms.
            long delaySeconds = RangesKt.coerceAtLeast(expireSeconds, 3600L);
            CGApp.getMainHandler().postDelayed(this.accountService.pendingRefresh, delaySeconds * 1000);
        }
        AccountService accountService3 = this.accountService;
        StringBuilder sb = new StringBuilder();
        sb.append("account initialized ");
        sb.append(this.accountService.isLoggedIn());
        sb.append(", getUserInfo success, ");
        sb.append(resp.userId);
        sb.append(", ");
        sb.append(resp.nickname);
        sb.append(", ");
        UserInfoResponse.YunXinAccount yunXinAccount = resp.yunXinIMAccount;
        sb.append(yunXinAccount != null ? yunXinAccount.accId : null);
        XLogFileUtil.logInfo(accountService3.logTag, sb.toString());
        // Without configStore, the profile is not synced and UserInfoCallback never runs, so
        // initializeAccount is not triggered from here.
        AccountKVService accountKVService2 = this.accountService.configStore;
        if (accountKVService2 != null) {
            UserInfoCallback task = new UserInfoCallback(this, resp);
            AccountStore.AsyncTaskExecutor.execute(new UserInfoSyncTask(accountKVService2, resp), task);
        }
        // The caller is told of success right away, not after the async sync has finished.
        SimpleHttp.ResultCallback2<UserInfoResponse> successListener = this.resultCallback;
        if (successListener != null) {
            successListener.onResult(resp);
        }
    }
}
