/*
 * Gets the address of an account-service page for a RuleDocumentType. runInBackground returns a
 * caller-given url at once. Otherwise it loads the cached account of the user type, requires its
 * session unless the type is one of the two signed-out kinds, and sends a LinkUrlRequest whose
 * answer is a TokenResponse. The constructor leaves the callback null, so setCallback and, where
 * needed, buildUrl are chained on before the task runs. getIdentifier reads the account loaded by
 * the last run.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.LinkUrlRequest;
import com.netease.mpay.server.response.TokenResponse;

/**
 * The task that opens one of the account service's documents or web pages: it asks the server for
 * the page's address for the signed-in account (the answer's token holds the URL).
 */
public class LinkTask extends BaseTask<TokenResponse> {

    /** The documents and pages a web link can open. */
    public enum RuleDocumentType {
        LINK_URL,
        OUTGOING,
        WEB_LOGIN,
        GLOBAL_PRIVACY_RULE,
        MOBILE_SERVICE_RULE,
        GAME_AUDIT,
        REGIST_URS,
        GUEST_BIND_URS,
        URS_OAUTH_LOGIN,
        GUEST_BIND_URS_OAUTH,
        SET_REALNAME,
        OFFLINE_ACCOUNT_CHANGE,
        ONLINE_ACCOUNT_INDEX,
        ONLINE_MOBILE_CENTER,
        ONLINE_MODULE,
        ONLINE_PASSWORD_SET,
        ONLINE_REAL_NAME_SET,
        ONLINE_SECU_EMAIL_SET;

        /** The type of an ordinal, null for one out of range (-1: none was written). */
        public static RuleDocumentType fromOrdinal(int ordinal) {
            // Example: 0 gives LINK_URL and 17 gives ONLINE_SECU_EMAIL_SET, while -1 or 18 give
            // null, so callers handle a null type.
            RuleDocumentType[] types = values();
            return ordinal >= 0 && ordinal < types.length ? types[ordinal] : null;
        }
    }

    public final RuleDocumentType type;
    /** The signed-in account of the user type, read as the task runs. */
    public Account userInfo;

    public LinkTask(Activity activity, String gameId, String userType, RuleDocumentType type) {
        super(activity, gameId, userType, null);
        this.type = type;
    }

    /** The page's address when the caller has it already (no request is made then), else null. */
    public String url;
    /** The account a registering or OAuth page signs in as, when the caller names one. */
    public String designatedUid;
    public boolean guestBind;

    /** The page for a login flow: a given address, or the server's for the designated uid and the guest bind. */
    public LinkTask buildUrl(String url, String designatedUid, boolean guestBind) {
        this.url = url;
        this.designatedUid = designatedUid;
        this.guestBind = guestBind;
        return this;
    }

    public LinkTask setCallback(TaskCallback<TokenResponse> callback) {
        this.callback = callback;
        return this;
    }

    /** The mobile number of the account the page was opened for (a mobile login's name), else null. */
    public String getIdentifier() {
        // userInfo is filled only by runInBackground, and not when a url was given, so this
        // returns null before a run or after a url-only run.
        return userInfo != null && userInfo.loginType == 7 ? userInfo.loginName : null;
    }

    /**
     * A page needs the signed-in account's session: without one the login has expired. Registering
     * and the OAuth login are for someone not signed in, and ask with the device alone.
     */
    @Override
    public TokenResponse runInBackground(TaskContext context) throws ServerException {
        // A known address short-circuits everything: no account is read and no request is made, so
        // userInfo stays as it was.
        if (url != null) {
            return new TokenResponse(url);
        }
        userInfo = context.cacheStore.getAccountStore().getAccount(userId);
        // REGIST_URS and URS_OAUTH_LOGIN skip the session check and send a null uid and token even
        // when an account is cached.
        boolean signedOut = type == RuleDocumentType.REGIST_URS || type == RuleDocumentType.URS_OAUTH_LOGIN;
        // Any other type with no cached account or an empty token fails with the login-expired
        // message before any request.
        if (!signedOut && (userInfo == null || android.text.TextUtils.isEmpty(userInfo.token))) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }
        // The type's name is sent in lower case under Locale.ROOT, e.g. GLOBAL_PRIVACY_RULE
        // becomes global_privacy_rule, whatever the device's language. forLogin adds the
        // designated uid and the guest-bind flag.
        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId).execute(
                new LinkUrlRequest(context.getUserAccount().deviceId, signedOut || userInfo == null ? null : userInfo.uid,
                        signedOut || userInfo == null ? null : userInfo.token,
                        type.name().toLowerCase(java.util.Locale.ROOT)).forLogin(designatedUid, guestBind));
    }
}
