/*
 * Holds the authentication state shared by the login screens: a registry id for the game's
 * AuthenticationCallback, a designated uid and a guest bind flag, all passed through Intent
 * extras. processAuthResult first turns a login whose account is no longer cached with a token
 * into result 1003. If a callback is present, it then reports the login through a welcome window
 * and the callback, or shows the security message dialog first. dispatchAuthResult runs that
 * processing and finishes the activity with the outcome.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.ApiManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.R;
import com.netease.mpay.User;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.MessageData;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.view.widget.WelcomeWindow;
import com.netease.mpay.widget.AlertDialogBuilder;

public class AuthIntent extends BaseIntent {
    public long authCallbackId;
    public AuthenticationCallback authCallback;

    public String designatedUid;

    public boolean isGuestBind;

    /**
     * Packs the designated uid and guest bind flag into the options a LoginTask takes.
     */
    public LoginTask.LoginOptions getBindInfo() {
        return new LoginTask.LoginOptions(designatedUid, isGuestBind);
    }

    /**
     * Goes through the main constructor, so the same callback is registered again and the copy
     * holds the id that call returns.
     */
    public AuthIntent(AuthIntent from) {
        this(from.getParams(), from.authCallback, from.designatedUid, from.isGuestBind);
    }

    public AuthIntent(Params params, AuthenticationCallback authCallback, String designatedUid, boolean isGuestBind) {
        super(params);
        this.authCallbackId = (authCallback == null ? -1 : ApiManager.getInstance().authenticationCallbacks.register(authCallback));
        this.authCallback = authCallback;
        this.designatedUid = designatedUid;
        this.isGuestBind = isGuestBind;
    }

    public AuthIntent(Intent from) {
        super(from);
        this.authCallbackId = getLong(from, IntentExtra.AUTH_CALLBACK_ID);
        this.authCallback = (authCallbackId == -1 ? null : ApiManager.getInstance().authenticationCallbacks.get(authCallbackId));
        this.designatedUid = getString(from, IntentExtra.DESIGNATED_UID);
        this.isGuestBind = getBoolean(from, IntentExtra.IS_GUEST_BIND);
    }

    public AuthIntent withCallback(AuthenticationCallback authCallback) {
        return new AuthIntent(getParams(), authCallback, designatedUid, isGuestBind);
    }

    /**
     * With no callback the id becomes -1, and fillBundle leaves it out of the bundle.
     */
    public AuthIntent clearCallback() {
        return withCallback(null);
    }

    /**
     * The auth state for a login or screen this one starts and hears back from: without the
     * callback, so that the game hears the result once, from this screen.
     */
    public AuthIntent getLaunchConfig() {
        return clearCallback();
    }

    public void dispatchAuthResult(Activity activity, ActivityResult result) {
        processAuthResult(activity, result).finishWith(activity);
    }

    public ActivityResult processAuthResult(Activity activity, ActivityResult result) {
        if (result instanceof LoginResult2) {
            Account account = new AccountCacheStore(activity, getGameId()).getAccountStore().findAccount(((LoginResult2) result).uid);
            if (account == null || TextUtils.isEmpty(account.token)) {
                // 账号被清除，登录取消
                result = new ResultCode1003();
            }
        }
        // Without a callback the result goes back unchanged, possibly already turned into 1003.
        if (null == authCallback) {
            return result;
        }

        if (result instanceof LoginResult2) {

            LoginResult2 newResult = (LoginResult2) result;
            AccountCacheStore accountCacheStore = new AccountCacheStore(activity, getGameId());
            //检查是否需要提醒安全消息
            MessageData data = accountCacheStore.messageStore().get(newResult.uid);
            // No stored message for this uid, or one not due for a reminder, means the login is
            // reported at once.
            if (data == null || !data.shouldRemind()) {
                showLoginSuccess(activity, newResult);
            } else {
                //安全消息提醒
                data.markReminded();
                // The marked message is written back under the same uid so the store keeps its
                // reminded state.
                accountCacheStore.messageStore().put(newResult.uid, data);
                // The login result is rebuilt with code 1002 by passing it through its own Intent
                // form.
                newResult = ((LoginResult2) ActivityResult.fromIntent(1002, newResult.toIntent()));

                String tip = activity.getString(R.string.netease_mpay__security_message_warning);
                String next = activity.getString(R.string.netease_mpay__try_next_time);
                final LoginResult2 finalResult = newResult;
                DialogInterface.OnClickListener nextListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing to try next time reports the login and finishes the activity
                        // with the 1002 result from inside the listener.
                        showLoginSuccess(activity, finalResult);
                        finalResult.finishWith(activity);
                    }
                };

                String msg = activity.getString(R.string.netease_mpay__security_message_reading);
                // Reading opens the message centre; the login ends when it closes.
                DialogInterface.OnClickListener msgListener = new AuthIntent$2(this, activity, finalResult);

                AlertDialogBuilder dlg = new AlertDialogBuilder(activity);
                dlg.showDialog(tip, msg, msgListener, next, nextListener, false);

                // The caller gets the original result with the 1002 result chained as its next
                // one. Meanwhile the try-next-time button reports the login and finishes the
                // activity itself.
                result.setNext(newResult);
                return result;
            }
        } else {
            // Any result that is not a login, including a 1003 from the account check above, ends
            // with onDialogFinish.
            authCallback.onDialogFinish();
        }
        return result;
    }

    /**
     * Needs a non-null authCallback; within this class it is called only after processAuthResult
     * has checked for one.
     */
    public final void showLoginSuccess(Activity activity, LoginResult2 result) {
        WelcomeWindow ww = new WelcomeWindow(activity, getGameId(), result.clientUsername, result.loginType, getUserType());
        ww.showWelcome(result.nickname, result.avatarUrl);
        authCallback.onLoginSuccess(new User(result));
    }

    public void loginWithAccount(Activity activity, String uid) {
        AccountCacheStore accountCacheStore = new AccountCacheStore(activity, getGameId());
        Account account = accountCacheStore.getAccountStore().findAccount(uid);
        String originalUid = accountCacheStore.getUserStore().getCurrentUser().uid;
        if (null == account || TextUtils.isEmpty(account.token)) {
            dispatchAuthResult(activity, new ResultCode1003());
        } else {
            account.shareLogin = true;
            //更新一下共享登录使用的账号
            accountCacheStore.getAccountStore().saveAccount(account, getUserType(), true);
            // dispatchAuthResult checks the cache again, so a LoginResult2 built here still falls
            // back to 1003 if the account is gone by then.
            dispatchAuthResult(activity, new LoginResult2(originalUid, account));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        if (authCallbackId != -1) {
            to.putLong(IntentExtra.AUTH_CALLBACK_ID.getValue(), authCallbackId);
        }
        // The designated uid is written only when set, while the guest bind flag is always
        // written.
        if (designatedUid != null) {
            to.putString(IntentExtra.DESIGNATED_UID.getValue(), designatedUid);
        }
        to.putBoolean(IntentExtra.IS_GUEST_BIND.getValue(), isGuestBind);
    }
}
