/*
 * Obtains fresh MobileAuth credentials for the account cached as currently logged in, hands them
 * back through the CredentialsIntent callback, then closes the host activity. onCreate first
 * requires BattleNetLoginHandler to be initialized and a cached Account with a non-empty
 * battleNetAccountId. startAuth then registers a listener on a new CallbackManager and launches
 * the SDK authentication flow. Each outcome ends the activity through one of the finish methods,
 * reporting either a map of account fields or a GetCredentialsErrCode. checkAuthValid is a
 * separate static probe that reports, as a numeric code and flag, whether the SDK's signed-in
 * account still matches a given id.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blizzard.mobile.auth.AuthenticationFlowListener;
import com.blizzard.mobile.auth.CallbackManager;
import com.blizzard.mobile.auth.MobileAuth;
import com.blizzard.mobile.auth.OnAuthenticatedAccountSetListener;
import com.blizzard.mobile.auth.account.BlzAccount;
import com.blizzard.mobile.auth.error.BlzMobileAuthError;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.CredentialsIntent;

import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

public class BattleNetAuthPresenter extends BaseIntentActivity {

    public BattleNetAuthPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Assigned only in startAuth, freshly on each call, and consulted first in onActivityResult;
     * it stays null when onCreate finishes early.
     */
    public CallbackManager callbackManager;

    /**
     * Wraps the launching Intent so the finish methods can cast the inherited intent field to
     * CredentialsIntent and reach its callback.
     */
    @Override
    public BaseIntent parseIntent(Intent preliminaryIntent) {
        return new CredentialsIntent(preliminaryIntent);
    }

    /**
     * Reports 7 when the SDK has no session and 5 when the local or confirmed account id differs
     * from accountId. It reports 6 when re-setting the account errors or the account is removed,
     * and 0 with true only after the SDK confirms the same id. Ids are compared with
     * TextUtils.equals, so two null ids count as equal.
     */
    public static void checkAuthValid(final String accountId, final CheckAuthValidCallback callback) {

        if (!MobileAuth.getInstance().isAuthenticated()) {
            Logger.log("BattleNet isAuthValid: not authenticate");
            callback.isAuthValid(7, false);
            return;
        }

        final BlzAccount localAuthenticatedAccount = MobileAuth.getInstance().getAuthenticatedAccount();
        // A cheap local comparison runs first; the asynchronous setAuthenticatedAccount round trip
        // is made only when the cached account already matches.
        if (localAuthenticatedAccount == null || !TextUtils.equals(localAuthenticatedAccount.getAccountId(), accountId)) {
            Logger.log("BattleNet isAuthValid: not consistent 1");
            callback.isAuthValid(5, false);
            return;
        }

        // Re-selecting the same id makes the SDK answer through this listener, so the final result
        // is reported from these callbacks rather than directly from this method.
        MobileAuth.getInstance().setAuthenticatedAccount(localAuthenticatedAccount.getAccountId(), new OnAuthenticatedAccountSetListener() {
            @Override
            public void onAuthenticatedAccountSet(BlzAccount account) {
                Logger.log("BattleNet onAuthenticatedAccountSet: " + account.toString());
                // The id is checked a second time against the caller's, so a mismatch at this
                // stage still yields 5.
                if (TextUtils.equals(account.getAccountId(), accountId)) {
                    callback.isAuthValid(0, true);
                } else {
                    Logger.log("BattleNet isAuthValid: not consistent 2");
                    callback.isAuthValid(5, false);
                }
            }

            @Override
            public void onAuthenticatedAccountRemoved() {
                Logger.log("BattleNet onAuthenticatedAccountRemoved");
                callback.isAuthValid(6, false);
            }

            @Override
            public void onError(BlzMobileAuthError blzMobileAuthError) {
                Logger.log("BattleNet onError: " + blzMobileAuthError.getCode() + " " + blzMobileAuthError.getMessage());
                callback.isAuthValid(6, false);
            }
        });
    }

    /**
     * Copies nine account fields into a string map under fixed keys such as accountId and
     * authToken, passes it to the success callback and closes the activity. getEnvironmentType()
     * must return an object, since getValue is called on it.
     */
    public final void finishWithAccount(BlzAccount account) {
        HashMap<String, String> result = new HashMap<>();
        result.put("accountId", account.getAccountId());
        result.put("authToken", account.getAuthToken());
        result.put("regionId", account.getRegionId());
        result.put("environmentType", account.getEnvironmentType().getValue());
        result.put("version", account.getVersion());
        result.put("accountName", account.getAccountName());
        result.put("battleTag", account.getBattleTag());
        result.put("bnetGuestID", account.getBnetGuestId());
        result.put("displayName", account.getDisplayName());

        CredentialsIntent credentialsIntent = (CredentialsIntent) intent;
        credentialsIntent.callback.onSuccess(result);
        activity.finish();
    }

    public final void finishWithFail(GetCredentialsErrCode code) {
        CredentialsIntent credentialsIntent = (CredentialsIntent) intent;
        credentialsIntent.callback.onFail(code);
        activity.finish();
    }

    /**
     * Static counterpart of finishWithFail taking the presenter explicitly; the listener callbacks
     * in startAuth call it with BattleNetAuthPresenter.this.
     */
    public static void finishWithError(BattleNetAuthPresenter self, GetCredentialsErrCode code) {
        CredentialsIntent credentialsIntent = (CredentialsIntent) self.intent;
        credentialsIntent.callback.onFail(code);
        self.activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!BattleNetLoginHandler.isInitialized()) {
            Logger.log("BattleNet not initialized");
            finishWithFail(GetCredentialsErrCode.NOT_INITIALIZED);
            return;
        }

        // The cache is scoped by game id, and the current account is looked up for the user type
        // carried by the intent.
        AccountCacheStore acs = new AccountCacheStore(activity, intent.getGameId());
        Account account = acs.getAccountStore().getCurrentAccount(intent.getUserType());
        // Only an account carrying a battleNetAccountId can be re-authenticated; otherwise the
        // caller gets USER_NOT_LOGIN and no auth flow starts.
        if (account == null || TextUtils.isEmpty(account.battleNetAccountId)) {
            finishWithFail(GetCredentialsErrCode.USER_NOT_LOGIN);
            return;
        }

        startAuth(account.battleNetAccountId);
    }

    public void startAuth(final String accountId) {
        callbackManager = CallbackManager.Factory.create();
        MobileAuth.getInstance().registerAuthFlowListener(callbackManager, new AuthenticationFlowListener() {
            @Override
            public void onAuthenticated(BlzAccount account) {
                Logger.log("BattleNet onSuccess: " + account.toString());

                String authToken = account.getAuthToken();
                String authenticatedAccountId = account.getAccountId();

                // A result without a token or id, or for a different account than the cached one,
                // is reported as ACCOUNT_NOT_MATCH. For example, cached id A and authenticated id
                // B fails even when the token is present.
                if (TextUtils.isEmpty(authToken)
                        || TextUtils.isEmpty(authenticatedAccountId)
                        || !TextUtils.equals(authenticatedAccountId, accountId)) {
                    finishWithError(BattleNetAuthPresenter.this, GetCredentialsErrCode.ACCOUNT_NOT_MATCH);
                    return;
                }

                finishWithAccount(account);
            }

            @Override
            public void onCancel() {
                Logger.log("BattleNet onCancel");
                // User cancellation is not told apart from SDK errors; both report UNKNOWN_ERR.
                finishWithError(BattleNetAuthPresenter.this, GetCredentialsErrCode.UNKNOWN_ERR);
            }

            @Override
            public void onError(BlzMobileAuthError blzMobileAuthError) {
                Logger.log("BattleNet onError: " + blzMobileAuthError.getCode() + " " + blzMobileAuthError.getMessage());
                finishWithError(BattleNetAuthPresenter.this, GetCredentialsErrCode.UNKNOWN_ERR);
            }
        });

        // The flow starts only after the listener is registered, so its outcome reaches that
        // listener through callbackManager.
        MobileAuth.getInstance().startAuthenticationFlow(activity);
    }

    /**
     * The CallbackManager returns true when it consumed the result; only results it does not claim
     * fall through to the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        if (!callbackManager.onActivityResult(requestCode, resultCode, data)) {
            super.handleIntentResult(result);
        }
    }
}
