/*
 * Base for authentication pages whose intent may carry an authCallback. It turns activity results
 * into auth dispatches or toasts, opens appeal, web-link and privacy pages, and drives an age-tips
 * image built from the game's cached account data. Results for request codes 1 to 13 go through
 * handleIntentResult, code 0 finishes the activity with the result, and other codes are ignored.
 * When authCallback is set, back dispatches a ResultCode1003 and a logout error starts a new login
 * instead of dispatching a void or reason result.
 */
package com.netease.mpay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.mpay.ActivityLauncher.ActivityTarget;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.ActionIntent;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.FromIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.intent.WebLinkIntent;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AgeTipsWidget;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;

import androidx.fragment.app.FragmentActivity;

public abstract  class BaseIntentActivity<T extends AuthIntent> extends BasePresenter<T> {
    /**
     * Id of the age-tips image, set only when bindAdImage shows it. The value -1 means no image is
     * shown and disables the focus toggle.
     */
    public int adImageViewId = -1;

    public BaseIntentActivity(FragmentActivity activity) {
        super(activity);
    }

    public void handleIntentResult(ActivityResult result) {
        // Login results and ResultCode1003 results are passed unchanged to the intent's
        // dispatcher.
        if ((result instanceof LoginResult2) || result instanceof ResultCode1003) {
            intent.dispatchAuthResult(activity, result);
        }
        else if (result instanceof ReasonResult) {
            ReasonResult reasonResult = (ReasonResult) result;
            // A reason that asks for re-login is dispatched only when there is no authCallback. In
            // every other case only its text is toasted, and result types not listed here are
            // ignored.
            if (reasonResult.reLogin && intent.authCallback == null) {
                intent.dispatchAuthResult(activity, result);
                return;
            }
            toast(reasonResult.reason);
        }
    }

    public void performAccountAction(String account, UserInfoResponse2 response) {
        // Uses request code 4 with a callback that feeds the result back into this page's
        // onActivityResult, where code 4 reaches handleIntentResult.
        ApiManager.getInstance().routeLoginState(activity, intent.clearCallback(), account, response, null, 4, new ApiManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
                BaseIntentActivity.this.onActivityResult(requestCode, resultCode, data, result);
            }
        });
    }

    public void bindAdImage(int adImageId){
        if(activity == null){
            return;
        }
        // The banner data comes from the account data cached for this game id.
        final AgeTipsWidget.AgeTipsInfo info = buildPageBanner((new AccountCacheStore(activity, intent.getGameId())).getAccountStore().getAccountData());
        ImageView adImageView = (ImageView) activity.findViewById(adImageId);
        if(adImageView == null){
            return;
        }
        // A disabled or iconless banner hides the image and leaves adImageViewId unset.
        if((!info.enabled) || info.iconType == null){
            adImageView.setVisibility(View.GONE);
            return;
        }

        adImageView.setVisibility(View.VISIBLE);
        // Recorded only for a shown image, so that onWindowFocusChanged toggles only that image.
        adImageViewId = adImageId;
        // A click runs the banner callback, which opens the banner message as a link when it is
        // non-empty.
        adImageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(info.callback != null){
                    info.callback.onConfirm();
                }
            }
        }.toListener());
        AgeTipsWidget.bindAgeTips(activity, adImageView, info);
    }


    public void setContentVisibility(int visibility) {
        // Targets the first child of android.R.id.content. If any level is missing, the method
        // does nothing.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        if (contentView == null || contentView.getChildCount() == 0 || contentView.getChildAt(0) == null) {
            return;
        }
        contentView.getChildAt(0).setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        // Codes 1 through 13 share the auth-result path, and code 8 also records a register-finish
        // stat.
        if (1 == requestCode
                || 2 == requestCode
                || 3 == requestCode
                || 4 == requestCode
                || 5 == requestCode
                || 6 == requestCode
                || 7 == requestCode
                || 8 == requestCode
                || 9 == requestCode
                || 10 == requestCode
                || 11 == requestCode
                || 12 == requestCode
                || 13 == requestCode) {

            handleIntentResult(result);

            if (8 == requestCode) {
                // Only a LoginResult2 counts as success. Any other result type, or null, is
                // tracked as fail.
                StatTracker.trackRegisterFinish(activity,
                        (result instanceof LoginResult2) ? "success" : "fail");
            }

        } else if(0 == requestCode){
            // Code 0 lets the result finish the activity itself.
            result.finishWith(activity);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the age tips image is shown only while the window has focus
        if (adImageViewId != -1) {
            ImageView adImageView = (ImageView) activity.findViewById(adImageViewId);
            if (adImageView != null) {
                adImageView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void openAppeal(int type) {
        // Request code 5 brings the appeal result back through handleIntentResult.
        ActivityLauncher.launch(activity, ActivityTarget.AppealActivity, new FromIntent(intent.clearCallback(), type),
                null, 5);
    }

    public void openWebLink(String protocolUrl) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(protocolUrl)) {
            ActivityLauncher.launch(activity, ActivityTarget.WebLinksActivity,
                    new WebLinkIntent(intent.getParams(), LinkTask.RuleDocumentType.LINK_URL).setUrl(protocolUrl),
                    null, null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so BaseActivity never runs the default back. With an authCallback
        // it dispatches ResultCode1003; otherwise it dispatches a VoidResult.
        if (intent.authCallback != null) {
            openPending();
        } else {
            intent.dispatchAuthResult(activity, new VoidResult());
        }
        return true;
    }

    public AgeTipsWidget.AgeTipsInfo buildPageBanner(AccountData accountData){
        // Copied to a final local for the callback, because the message text doubles as the link
        // URL opened on confirm.
        final String message = accountData.message;
        AgeTipsWidget.AgeTipsInfo info = new AgeTipsWidget.AgeTipsInfo(accountData.enabled, accountData.iconType, accountData.title, accountData.message, new AgeTipsWidget.AgeTipsCallback() {
            @Override
            public void onConfirm() {
                if(!TextUtils.isEmpty(message)){
                    openWebLink(message);
                }
            }
        });
        return info;
    }

    /** The mobile number being typed on the page, kept in the game's store at each edit. */
    public InputCache getInputCache() {
        return new InputCache(new AccountCacheStore(activity, intent.getGameId()).getPrefs());
    }

    /**
     * Wraps the game's shared preferences to hold the typed mobile number under KEY_MOBILE_INPUT.
     */
    public static class InputCache {
        public static final String KEY_MOBILE_INPUT = "mobile_input";
        public final android.content.SharedPreferences prefs;

        public InputCache(android.content.SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void save(String mobile) {
            // apply writes asynchronously, and under SharedPreferences rules a null mobile removes
            // the key.
            prefs.edit().putString(KEY_MOBILE_INPUT, mobile).apply();
        }
    }

    public void openPending() {
        intent.dispatchAuthResult(activity, new ResultCode1003());
    }

    public void triggerBack() {
        // Routed through the activity, so BaseActivity asks the presenter's onBackPressed first.
        activity.onBackPressed();
    }

    public void openPrivacyLink(LinkTask.RuleDocumentType privacyDocType) {
        // Only the global privacy rule with native protocol enabled tries the configured callback.
        // If the callback returns true, no web page opens; otherwise the code falls through to the
        // web page.
        if (privacyDocType == LinkTask.RuleDocumentType.GLOBAL_PRIVACY_RULE
                && ActivityUtil.isNativeProtocolEnabled()) {
            UserProtocolCallback protocolCallback = MpayConfig.getUserProtocolCallback();
            if (protocolCallback != null && protocolCallback.showProtocol(activity, true)) {
                return;
            }
        }
        ActivityLauncher.launch(activity, ActivityTarget.WebLinksActivity,
                new WebLinkIntent(intent.getParams(), privacyDocType),
                null, null);
    }

    public void showErrorMessage(final TaskCallback.ErrorCode error, final String message, String loginAccount) {
        Account account = null;
        // An account is looked up in the game's cache only for a non-empty login account;
        // otherwise null is passed to ApiManager.
        if (!TextUtils.isEmpty(loginAccount)) {
            AccountCacheStore accountCacheStore = new AccountCacheStore(activity, intent.getGameId());
            account = accountCacheStore.getAccountStore().getAccount(loginAccount);
        }

        // ApiManager handles the error first with request code 4, and onFallback holds this page's
        // own handling.
        ApiManager.getInstance().handleLoginResult(activity, intent.clearCallback(), error, account, null, 4, new ApiManager.FallbackCallback() {
            @Override
            public void onFallback() {
                // A logout with an authCallback hides the page and starts a new default login
                // carrying the message. Without an authCallback, a re-login ReasonResult is
                // dispatched, and all other errors are toasted.
                if (TaskCallback.ErrorCode.ERR_LOGOUT == error) {
                    if (intent.authCallback != null) {
                        setContentVisibility(View.INVISIBLE);
                        ApiManager.getInstance().login(activity, intent.getParams(), ActionIntent.ActionType.DEFAULT,
                                message, null, intent.authCallback, 0);
                    }
                    else {
                        intent.dispatchAuthResult(activity, new ReasonResult(message, true));
                    }
                }
                else {
                    toast(message);
                }
            }
        });
    }
}
