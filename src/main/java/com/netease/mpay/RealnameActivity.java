/*
 * Shows a web page for setting real-name details on the cached account of the request's user type.
 * With no account or an empty token, it calls back 999 and finishes at once. Otherwise it hands a
 * link task to the page base and loads a local loading page. Web callbacks record the outcome in
 * updated and in the account's realnameSet flag. Closing the window reports a result code through
 * the request callback.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.SetRealnameIntent;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.widget.webview.LoginWebPage;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;

public class RealnameActivity extends LoginWebPage {

    public AccountCacheStore dataStore;

    public Account realnameOrder;
    /**
     * Reset in onCreate and read only in closeWindow to choose the result code.
     */
    public boolean updated;

    public RealnameActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public PageArgs createPageArgs() {
        return new PageArgs(((SetRealnameIntent) intent).getParams());
    }

    @Override
    public BaseIntent parseIntent(Intent baseIntent) {
        return new SetRealnameIntent(baseIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(activity.getString(R.string.netease_mpay__set_realname));
        updated = false;

        dataStore = new AccountCacheStore(activity, ((SetRealnameIntent) intent).getGameId());
        realnameOrder = dataStore.getAccountStore().getAccount(((SetRealnameIntent) intent).getUserType());

        if (realnameOrder == null || TextUtils.isEmpty(realnameOrder.token)) {
            if (((SetRealnameIntent) intent).callback != null) {
                ((SetRealnameIntent) intent).callback.onFinish(999);
            }
            activity.finish();
        } else {
            LinkTask linkTask = new LinkTask(activity, ((SetRealnameIntent) intent).getGameId(),
                    ((SetRealnameIntent) intent).getUserType(), LinkTask.RuleDocumentType.SET_REALNAME);
            // The link task is stored as pending with its flag cleared; this method does not
            // execute it.
            linkTaskPending = false;
            pendingLinkTask = linkTask;
            webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
        }
    }

    /**
     * Once updated is true it stays true; the account is saved only when the flag first flips,
     * logged in as it was (saving it as not current would log the verified account out).
     */
    public final void markRealnameUpdated(boolean updated) {
        if (updated) {
            this.updated = true;
        }
        // This runs whatever the argument is, so any verify callback, even one reporting no
        // update, marks the account as set and saves it once.
        if (!realnameOrder.realnameSet) {
            realnameOrder.realnameSet = true;
            dataStore.getAccountStore().saveAccount(realnameOrder, ((SetRealnameIntent) intent).getUserType(), realnameOrder.loggedIn);
        }
    }

    @Override
    public void closeWindow() {
        // The base close runs first, and the code is then computed from the state at closing time.
        super.closeWindow();
        if (((SetRealnameIntent) intent).callback != null) {
            // result code: 999 without account, 2 when updated, 1 when still unset, else 0
            int code = realnameOrder == null ? 999 :
                    (updated ? 2 : (realnameOrder.realnameSet ? 0 : 1));
            ((SetRealnameIntent) intent).callback.onFinish(code);
        }
    }

    @Override
    public void onRealnameVerify(String data) {
        // This local shadows the field. Malformed or non-JSON data is logged and counted as not
        // updated, yet markRealnameUpdated still sets realnameSet. For example, {"updated":true}
        // flips the field, which makes closeWindow report 2.
        boolean updated = false;
        try {
            JSONObject jo = new JSONObject(data);
            updated = jo.optBoolean("updated", false);
        } catch (JSONException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        markRealnameUpdated(updated);
    }

    @Override
    public void onVerify(String data) {
        // onVerify always counts as an update, then closes, so a callback receives code 2.
        markRealnameUpdated(true);
        closeWindow();
    }
}
