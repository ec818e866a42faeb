package com.netease.mpay.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.netease.mpay.Logger;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.PackageUtils;
import com.netease.mpay.PayResultDispatcher;
import com.netease.mpay.R;
import com.netease.mpay.ServerUrls;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.RealnameVerifier;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.listener.AccountChangedTask;
import com.netease.mpay.server.request.BaseRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.widget.UserSnapshot;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.WidgetUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginWebPage<T extends BaseIntent> extends BaseWebViewActivity<T> {

    /**
     * Launch parameters for the page; pendingClose makes closeWindow and logout handling report
     * pay results through PayResultDispatcher instead of a plain finish.
     */
    public static class PageArgs extends BaseIntent.Params {

        public PageArgs(BaseIntent.Params params) {
            super(params.gameId, params.userType, params.config);
        }

        /**
         * Returns this, so the call can be chained while building args in createPageArgs.
         */
        public PageArgs markClose() {
            pendingClose = true;
            return this;
        }

        public boolean pendingClose = false;
    }

    /**
     * UNKNOWN until the local loading page starts, LOADING while it is shown, and LOADED once any
     * other URL is navigated to.
     */
    public enum LoadState {
        UNKNOWN, LOADING, LOADED
    }

    /**
     * Created in onCreate; setBackButton and onBackPressed use its flag, and closeWindow reads its
     * codes.
     */
    public BackState backState;
    public LoadState loadState;

    /**
     * True once pendingLinkTask has been started for the current loading page, so later
     * page-finished events do not execute it again.
     */
    public boolean linkTaskPending;
    public LinkTask pendingLinkTask;

    public PageArgs pageArgs;

    public LoginWebPage(androidx.fragment.app.FragmentActivity activity) {
        super(activity, R.layout.netease_mpay__login_web_page, R.id.netease_mpay__login_web_page);
    }

    /**
     * Leaves only the close button visible in the title bar; does nothing when there is no action
     * bar view, and skips any button that is missing.
     */
    public void updateTitleButtons() {
        View titleView = getActionBarView();
        if (titleView == null) {
            return;
        }
        View btnBack = titleView.findViewById(R.id.netease_mpay__action_back);
        View btnClose = titleView.findViewById(R.id.netease_mpay__realname_close);
        if (btnBack != null) {
            btnBack.setVisibility(View.GONE);
        }
        if (btnClose != null) {
            btnClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from onCreate after super.onCreate; the result is stored in pageArgs, which most
     * methods then dereference without a null check.
     */
    public abstract PageArgs createPageArgs();

    @Override
    public final void onError(int responseCode) {
        TaskCallback.ErrorCode code;
        try {
            // Any ServerException thrown here is mapped to an ErrorCode; a null mapping or a
            // non-logout code leaves the page as it is, and no exception means nothing happens.
            BaseRequest.request(activity, responseCode);

        } catch (ServerException e) {
            code = TaskCallback.ErrorCode.fromException(e);
            if (code != null) {
                handleLoginExpired(code);
            }
        }
    }

    /**
     * Non-logout codes are ignored. With pendingClose, the logout is reported as a pay result for
     * the order page; otherwise the user sees a toast and the page closes through closeWindow.
     */
    public void handleLoginExpired(TaskCallback.ErrorCode code) {
        if (code.isLogout() && pageArgs.pendingClose) {
            new PayResultDispatcher(activity, intent).notifyLogout(PayResult.PayRedirect.ORDER_RESULT, activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        } else if (code.isLogout()) {
            toast(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
            closeWindow();
        }
    }

    /**
     * Clears the started flag and loads the local loading page; onPageFinished then executes the
     * queued task once that page finishes.
     */
    public void startPendingTask(LinkTask task) {
        linkTaskPending = false;
        pendingLinkTask = task;
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }

    public final void handleLoginResult(final UserInfoResponse2 userInfoResp) {
        final AccountCacheStore cacheStore = new AccountCacheStore(activity, pageArgs.gameId);
        LoginExtraBase.LoginParams loginOption;
        // Login mode 7 builds payment login options; any other mode marks the login as by SMS when
        // a display name is present.
        if (7 == userInfoResp.loginMode) {
            loginOption = new PaymentOption.Option(userInfoResp, false);
        } else {
            loginOption = new LoginExtraBase.LoginParams(userInfoResp).setLoginBySms(!TextUtils.isEmpty(userInfoResp.displayName));
        }
        // A bindCount of -1 is filled from the cached account for the same user type, but only
        // when that account's uid equals the new mobile or the previous mobile; the cached bindTip
        // is used only if the response has none. Example: if the cached uid equals prevMobile and
        // its bindCount is 2, the response gets bindCount 2.
        if (-1 == userInfoResp.bindCount) {
            final Account currentAccount = cacheStore.getAccountStore().getAccount(intent.getUserType());
            if (currentAccount != null && (TextUtils.equals(currentAccount.uid, userInfoResp.mobile) || TextUtils.equals(currentAccount.uid, userInfoResp.prevMobile))) {
                userInfoResp.bindCount = currentAccount.bindCount;
                if (TextUtils.isEmpty(userInfoResp.bindTip)) {
                    userInfoResp.bindTip = currentAccount.bindTip;
                }
            }
        }
        // The result is saved before the realname check runs, so cancelling that check closes the
        // window after the login is already stored.
        LoginTask.saveLoginResult(activity, pageArgs.gameId, cacheStore, pageArgs.userType, userInfoResp, null, loginOption, UserSnapshot.getInstance(activity), true);
        // VIP users must pass the realname check before the activity finishes; completing it marks
        // needRetry, and cancelling it closes the window.
        if (userInfoResp.vip) {
            new RealnameVerifier(activity, intent.getGameId(), intent.getUserType(), userInfoResp, new RealnameVerifier.RealnameListener() {
                @Override
                public void onRealnameSet() {
                    userInfoResp.needRetry = true;
                    new LoginResult2(cacheStore.getUserStore().getCurrentUser().deviceId, userInfoResp).finishWith(activity);
                    onLoginFinished();
                }

                @Override
                public void onRealnameCancelled() {
                    closeWindow();
                }
            }).checkRealname();
        } else {
            new LoginResult2(cacheStore.getUserStore().getCurrentUser().deviceId, userInfoResp).finishWith(activity);
            onLoginFinished();
        }
    }

    /**
     * Hook for subclasses, called right after the login result has finished the activity; it is
     * empty by default.
     */
    public void onLoginFinished() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult fallbackResult) {
        super.onActivityResult(requestCode, resultCode, data, fallbackResult);
        // Results for request code 1080 are passed to the web view's uploadFiles after the base
        // class has processed them.
        if (requestCode == 1080) {
            webView.uploadFiles(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageArgs = createPageArgs();
        backState = new BackState();
        loadState = LoadState.UNKNOWN;

        // No link task is queued at start; startPendingTask supplies one later.
        linkTaskPending = false;
        pendingLinkTask = null;
        updateTitleButtons();
    }

    @Override
    public void onPayResult(int result) {
        // Any pay result disables back navigation; the result value itself is not used.
        setBackButton(false);
    }

    @Override
    public boolean onBackPressed() {
        if (backState.getBackEnabled()) {
            if (webView.canGoBack()) {
                WebBackForwardList list = webView.copyBackForwardList();
                // canGoBack guarantees that a previous entry exists; if that entry is the local
                // loading page, the page does not go back to it and the window closes instead.
                if (!"file:///android_asset/netease_mpay/loading.html".equals(list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl())) {
                    webView.goBack();
                    return true;
                }
            }
            closeWindow();
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The task runs only once per startPendingTask call, because the flag is set before
        // execute and is cleared only when a new task is queued.
        if (webView == null || linkTaskPending || pendingLinkTask == null) {
            return;
        }
        linkTaskPending = true;
        pendingLinkTask
                .setCallback(new TaskCallback<TokenResponse>() {
                    @Override
                    public void onSuccess(TokenResponse result) {
                        if (webView == null || result == null) {
                            return;
                        }
                        // The response token is loaded as the next URL; a null result or a null
                        // web view skips this.
                        webView.loadUrl(result.token);
                    }

                    @Override
                    public void onError(TaskCallback.ErrorCode code, String description) {
                        // Logout codes go through handleLoginExpired; any other failure shows its
                        // description and closes the page.
                        if (code.isLogout()) {
                            handleLoginExpired(code);
                        } else {
                            toast(description);
                            closeWindow();
                        }
                    }
                })
                .execute();
    }

    @Override
    public final void onUserLogin(String result) {
        // A null parse result is ignored, and the page stays open.
        final UserInfoResponse2 userInfoResp = RequestFields.parseUserInfo(result);
        if (userInfoResp == null) {
            return;
        }
        // The check uses the queued link task's identifier, or null when no task is queued. When
        // the check passes, the user must confirm the account change before the login is applied,
        // and declining closes the page.
        if (userInfoResp.isAcceptableMobile(pendingLinkTask != null ? pendingLinkTask.getIdentifier() : null)) {
            AccountChangedTask.showAccountChangedAlert(activity, intent.getGameId(), userInfoResp.loginMode, new AccountChangedTask.ConfirmCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        handleLoginResult(userInfoResp);
                    } else {
                        closeWindow();
                    }
                }
            });
        } else {
            handleLoginResult(userInfoResp);
        }
    }

    @Override
    public void onVerify(String result) {
        // Verification results are handled exactly like a login result.
        onUserLogin(result);
    }

    @Override
    public void onVerifyFailure(String errorMsg) {
    }

    @Override
    public final void setBackButton(boolean enabled) {
        backState.setBackEnabled(enabled);
    }

    // Handles page requests of the form mpay://appId/appName[/appVersion][?query]
    public boolean handleMpayUrl(WebView target, String url) {
        // Returns true only when the URL was recognised and answered, so both callers can stop the
        // WebView's own loading; non-mpay URLs, other path shapes and unknown app names return
        // false.
        Activity activity = this.activity;
        final String gameId = pageArgs.gameId;
        final String userType = pageArgs.userType;
        final MpayConfig config = pageArgs.config;
        boolean result = false;
        if (url != null && url.startsWith("mpay://")) {
            String[] tokens = ByteEncoder.substring(url, 7, url.length()).split("/");
            String query = null;
            WebViewTypes.RequestInfo ri = null;
            if (tokens.length == 2) {
                ri = new WebViewTypes.RequestInfo();
                String[] parts = tokens[1].split("\\?");
                ri.appName = parts[0];
                ri.appVersion = null;
                if (parts.length > 1) {
                    query = parts[1];
                }
                ri.appId = tokens[0];
                ri.extras = ByteEncoder.parseParams(query);
            } else if (tokens.length == 3) {
                ri = new WebViewTypes.RequestInfo();
                ri.appName = tokens[1];
                String[] parts = tokens[2].split("\\?");
                ri.appVersion = parts[0];
                if (parts.length > 1) {
                    query = parts[1];
                }
                ri.appId = tokens[0];
                ri.extras = ByteEncoder.parseParams(query);
            }

            JSONObject json;
            if (ri != null && "gamecenter".equals(ri.appId)) {
                if ("ifinstalled".equals(ri.appName)) {
                    // Only the first parameter is used. Its value must be a JSON array of package
                    // names, and the page receives, through getInstalled, an object that maps each
                    // name to whether that package is installed. A malformed array is logged, and
                    // no callback is made.
                    if (ri.extras != null && ri.extras.size() >= 1) {
                        Set<Map.Entry<String, String>> set = ri.extras.entrySet();
                        for (Map.Entry<String, String> o : set) {
                            try {
                                JSONArray jsonArray = new JSONArray(o.getValue());
                                json = new JSONObject();
                                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                                    String packageName = String.valueOf(jsonArray.opt(i));
                                    json.put(packageName, PackageUtils.isPackageInstalled(activity, packageName));
                                }
                                target.loadUrl("javascript:getInstalled(" + json.toString() + ")");

                            } catch (JSONException e) {
                                Logger.error(e);
                            }
                            // The break sits outside the try, so even after a parse failure only
                            // the first parameter is examined.
                            break;
                        }

                    }
                } else if ("launch".equals(ri.appName)) {
                    if (ri.extras != null && ri.extras.size() >= 1) {
                        // The first value of the parameter map is taken as the package to launch;
                        // its key is ignored.
                        String packageName = (String) ri.extras.values().toArray()[0];
                        WidgetUtils.startActivitySafely(activity,
                                activity.getPackageManager().getLaunchIntentForPackage(packageName),
                                false);
                    }
                } else if ("getinfo".equals(ri.appName)) {
                    json = new JSONObject();
                    try {
                        // game_id is always sent; user fields are added only for a cached account
                        // that has a token.
                        json.put("game_id", gameId);
                        Account account = new AccountCacheStore(activity, gameId).getAccountStore().getAccount(userType);
                        if (account != null && account.token != null) {
                            json.put("user_id", account.uid);
                            json.put("user_name", account.clientUsername);
                            json.put("user_type", account.userType);
                        }
                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                    target.loadUrl("javascript:getInfo(" + json.toString() + ")");
                } else {
                    return false;
                }
            } else if (ri != null && "mailbox".equals(ri.appId) && "getinfo".equals(ri.appName)) {
                json = new JSONObject();
                try {
                    // Unlike the gamecenter reply, every field is always present, with empty
                    // strings used for a missing game code or a signed-out user.
                    json.put("ver", "a3.30.0");
                    final AccountCacheStore store = new AccountCacheStore(activity, gameId);
                    final AccountData gameCache = store.getConfigStore().getAccountData();
                    json.put("game_code", (gameCache.gameCode != null) ? gameCache.gameCode : "");

                    final Account account = store.getAccountStore().getAccount(userType);
                    if (account != null && account.token != null) {
                        json.put("user_name", account.clientUsername);
                        json.put("user_nickname", (account.nickname != null) ? account.nickname : "");

                    } else {
                        json.put("user_name", "");
                        json.put("user_nickname", "");
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
                target.loadUrl("javascript:getInfo(" + json.toString() + ")");
            } else {
                return false;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The base class gets the first chance to handle the URL; only after that is the load
        // state updated and mpay URLs checked.
        if (super.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        // Example: loading.html followed by a login URL moves the state from LOADING to LOADED,
        // and a later request for loading.html then closes the window and blocks the navigation.
        if (loadState == LoadState.UNKNOWN || loadState == LoadState.LOADING) {
            if (!TextUtils.equals(url, "file:///android_asset/netease_mpay/loading.html")) {
                loadState = LoadState.LOADED;
            }
        } else if (loadState == LoadState.LOADED && TextUtils.equals(url, "file:///android_asset/netease_mpay/loading.html")) {
            closeWindow();
            return true;
        }
        return handleMpayUrl(webView, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the first start of the loading page moves the state from UNKNOWN to LOADING; if the
        // loading page starts again after LOADED, the load is stopped and the window closed.
        if (loadState == LoadState.UNKNOWN && TextUtils.equals(url, "file:///android_asset/netease_mpay/loading.html")) {
            loadState = LoadState.LOADING;
        } else if (loadState == LoadState.LOADED && TextUtils.equals(url, "file:///android_asset/netease_mpay/loading.html")) {
            view.stopLoading();
            closeWindow();
            return;
        }
        // mpay URLs are also answered when a page starts loading, and the load is then stopped.
        if (handleMpayUrl(view, url)) {
            view.stopLoading();
        }
    }

    @Override
    public final void onMobileChanged(String result) {
        // Finishes the activity directly, without setting a result here, unless it is already
        // destroyed.
        if (!WidgetUtils.isActivityDestroyed(activity)) {
            activity.finish();
        }
    }

    @Override
    public void onPayRedirectPurchase() {
        new PayResultDispatcher(activity, intent).notifyUnknown(PayResult.PayRedirect.CONTINUE_DEPOSIT);
    }

    @Override
    public final void jumpToMobileChangePage() {
        // Fetches a token for the account-change rule document and loads it as a URL; errors are
        // ignored, so the current page stays in place.
        new LinkTask(activity, pageArgs.gameId, pageArgs.userType, LinkTask.RuleDocumentType.OFFLINE_ACCOUNT_CHANGE)
                .setCallback(new TaskCallback<TokenResponse>() {
                    @Override
                    public void onSuccess(TokenResponse result) {
                        if (webView == null || result == null) {
                            return;
                        }
                        webView.loadUrl(result.token);
                    }

                    @Override
                    public void onError(TaskCallback.ErrorCode code, String description) {
                    }
                })
                .execute();
    }

    @Override
    public void closeWindow() {
        // Only pages marked with pendingClose report a pay result; all others finish with a
        // VoidResult.
        if (pageArgs.pendingClose) {
            PayResultDispatcher dispatcher = new PayResultDispatcher(activity, intent);
            int status = backState.resultCode;
            // An unset resultCode counts as status 2. Example: resultCode -10 with
            // pendingResultCode 1 gives code 1, while resultCode 0 gives code 0 whatever is
            // pending, because the status is then not 2.
            if (status == -10)
                status = 2;
            // the pending code only applies while the primary status is 2
            int code = backState.pendingResultCode;
            if (code == -10 || 2 != status)
                code = backState.resultCode;
            // Codes 0, 1 and 3 map to success, error and logout for the order result; every other
            // value, including an unset -10, reports unknown.
            switch (code) {
                case 0:
                    dispatcher.notifySuccess(PayResult.PayRedirect.ORDER_RESULT);
                    break;
                case 1:
                    dispatcher.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
                    break;
                case 3:
                    dispatcher.notifyLogout(PayResult.PayRedirect.ORDER_RESULT, activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
                    break;
                default:
                    dispatcher.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                    break;
            }
        } else {
            new VoidResult().finishWith(activity);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        final Activity activity = this.activity;
        // A dialog appears only for errors on URLs under the service URL; other failures, and
        // failures after the activity is destroyed, are ignored.
        if (WidgetUtils.isActivityDestroyed(activity) || TextUtils.isEmpty(failingUrl) || !failingUrl.startsWith(ServerUrls.getServiceUrl())) {
            return;
        }

        // Adapter that lets the error listeners in this package call this page's closeWindow.
        final ErrorActions actions = new ErrorActions() {
            @Override
            void closeWindow() {
                LoginWebPage.this.closeWindow();
            }
        };

        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        String ok = activity.getString(R.string.netease_mpay__ok);
        // Codes -12, -10, -4 and -3 show the fatal message, and its button finishes with
        // ResultCode1007. Code -5 shows the proxy message, and any other code shows the retriable
        // message; the buttons of these last two only close the window.
        if (failingUrl.equals("file:///android_asset/netease_mpay/loading.html")) {
            dialog.showAlert(activity.getString(R.string.netease_mpay__network_err_no_local_file), activity.getString(R.string.netease_mpay__return), new LocalFileCloseListener(actions));
        } else if (errorCode == -12 || errorCode == -10) {
            Logger.log("*** ERROR_BAD_URL ***");
            dialog.showAlert(activity.getString(R.string.netease_mpay__network_err_fatal), ok, new ResultCode1007Listener(actions, activity));
        } else if (errorCode == -5) {
            dialog.showAlert(activity.getString(R.string.netease_mpay__network_err_proxy), ok, new ProxyErrorListener(actions));
        } else if (errorCode != -4 && errorCode != -3) {
            dialog.showAlert(activity.getString(R.string.netease_mpay__network_err_retriable), ok, new RetryErrorListener(actions));
        } else {
            Logger.log("*** ERROR_BAD_URL ***");
            dialog.showAlert(activity.getString(R.string.netease_mpay__network_err_fatal), ok, new ResultCode1007Listener(actions, activity));
        }
    }
}
