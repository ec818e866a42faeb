/*
 * Runs the native real-name form for the account of the intent's user type. onCreate loads the
 * account, then builds RealNamePage, whose callbacks send the name to the server through tasks. On
 * submit or skip, those callbacks mark the account and save it. Every exit goes through
 * finishWith, which reports a code to the intent's callback and closes the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.SetRealnameIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.RealnameInfoTask;
import com.netease.mpay.login2.RealnameVerifyTask;
import com.netease.mpay.server.response.RealNameResponse;
import com.netease.mpay.view.login.RealNamePage;

import androidx.fragment.app.FragmentActivity;

/**
 * The native real-name screen (target SetRealnameNativeActivity): hosts RealNamePage for the
 * logged-in account of the intent's user type; the server checks the name and document number,
 * then records them, and the intent's callback hears the result as the web page's does (999 without
 * an account, 2 when recorded, 1 when left unset, 0 when it was set already).
 */
public class SetRealnameNativeActivity extends BaseIntentActivity {

    /**
     * Set in onCreate; the page callbacks, onBackPressed and recorded all rely on these.
     */
    public AccountCacheStore dataStore;
    public Account account;
    public boolean updated;
    public RealNamePage page;

    public SetRealnameNativeActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new SetRealnameIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SetRealnameIntent realnameIntent = (SetRealnameIntent) intent;
        dataStore = new AccountCacheStore(activity, realnameIntent.getGameId());
        account = dataStore.getAccountStore().getAccount(realnameIntent.getUserType());
        // With no account or no token nothing can be sent, so the screen ends at once with 999 and
        // no page is built.
        if (account == null || TextUtils.isEmpty(account.token)) {
            finishWith(999);
            return;
        }
        // a forced request leaves no time: the page can't be closed unfilled
        page = new RealNamePage(activity, new RealNamePage.Params(realnameIntent.force, realnameIntent.message,
                activity.getString(R.string.netease_mpay__realname_about), null, null, false), new RealNamePage.Callback2() {
            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String info) {
                toast(info);
            }

            @Override
            public void submitRealName(String realname, String idNumber, String idRegion, TaskCallback<RealNameResponse> callback) {
                // The name and document go to the server under the account's uid; the page's own
                // callback hears the response.
                new RealnameInfoTask(activity, realnameIntent.getGameId(), account.uid, realname, idNumber, null, null, idRegion,
                        callback).execute();
            }

            @Override
            public void onVerify(String realName, String idnumber, String phone, RealnameVerifyTask.VerifyCallback verifyCallback) {
                // Verification also passes the account's token besides the uid.
                new RealnameVerifyTask(activity, realnameIntent.getGameId(), account.uid, realName, idnumber, phone, null,
                        account.token, verifyCallback).execute();
            }

            // Submit and skip end the same way, through recorded, whatever flags they carry.
            @Override
            public void onSubmitNow(boolean success, boolean canCancel) {
                recorded();
            }

            @Override
            public void onSkip(boolean success, boolean canCancel) {
                recorded();
            }

            @Override
            public void onMessage(String message) {
                toast(message);
            }

            @Override
            public void onBack() {
                // Leaving without submitting reports 0 if the name was already set, else 1.
                finishWith(account.realnameSet ? 0 : 1);
            }

            @Override
            public void onClose() {
                finishWith(account.realnameSet ? 0 : 1);
            }
        });
        page.onCreate();
    }

    @Override
    public boolean onBackPressed() {
        // a forced request can't be left unfilled
        if (account != null && !((SetRealnameIntent) intent).force) {
            finishWith(account.realnameSet ? 0 : 1);
        }
        // Returns true in both cases, including when a forced request keeps the screen open.
        return true;
    }

    /** The server recorded the real name: the account keeps it, logged in as it was. */
    public void recorded() {
        // The flag is set before saving so the stored account keeps it; the logged-in state saved
        // is the account's own.
        account.realnameSet = true;
        dataStore.getAccountStore().saveAccount(account, ((SetRealnameIntent) intent).getUserType(), account.loggedIn);
        finishWith(2);
    }

    public void finishWith(int code) {
        // The callback is optional; the activity is finished either way.
        if (((SetRealnameIntent) intent).callback != null) {
            ((SetRealnameIntent) intent).callback.onFinish(code);
        }
        activity.finish();
    }
}
