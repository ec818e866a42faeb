/*
 * Bridges the Blizzard MobileAuth SDK into the auth flow. The static initSdk must succeed before a
 * handler instance can do anything: it parses a JSON config, initializes MobileAuth from the first
 * region and sets the shared initialized flag. onCreate checks that flag, registers a listener on
 * a new CallbackManager and starts the authentication flow. An authenticated token and account id
 * are passed to loginWithToken, which runs a MobileLogin whose outcome is handled by
 * BattleNetLoginCallback. onActivityResult offers activity results to the CallbackManager first.
 */
package com.netease.mpay;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blizzard.mobile.auth.AuthenticationFlowListener;
import com.blizzard.mobile.auth.CallbackManager;
import com.blizzard.mobile.auth.MobileAuth;
import com.blizzard.mobile.auth.MobileAuthConfig;
import com.blizzard.mobile.auth.account.BlzAccount;
import com.blizzard.mobile.auth.environment.Environment;
import com.blizzard.mobile.auth.environment.EnvironmentType;
import com.blizzard.mobile.auth.error.BlzMobileAuthError;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login2.MobileLogin;
import com.netease.mpay.widget.StatTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleNetLoginHandler extends BaseIntentActivity {
    /**
     * Created in onCreate only after the initialized check passes; onActivityResult forwards
     * activity results to it.
     */
    public CallbackManager callbackManager;
    /**
     * Shared by all instances, written only by initSdk and read by onCreate and isInitialized;
     * volatile makes a write on one thread visible to reads on other threads.
     */
    public static volatile boolean initialized;

    public static void initSdk(Context context, final String battleNetConfig) {
        // The do/while(false) lets each check leave with break instead of nesting; the two paths
        // that set initialized are the only ones that make the SDK usable.
        do {
            if(!ActivityUtil.isSupported(context, 18)) {
                Log.d("MpayDebug", "BattleNet: sdk not installed");
                break;
            }
            // The literal "0" marks the SDK as ready without calling MobileAuth.init.
            if("0".equals(battleNetConfig)) {
                Log.d("MpayDebug", "BattleNet: battleNetConfig equals \"0\", direct initialized");
                initialized = true;
                break;
            }

            JSONObject config;
            try {
                config = new JSONObject(battleNetConfig);
                JSONArray regions = config.getJSONArray("regions");
                // Only the first region is used; an empty array falls through to the final break
                // with initialized still false.
                if (regions.length() > 0) {
                    JSONObject region = regions.getJSONObject(0);
                    Environment mobileEnvironment = new Environment.Builder()
                            .setLoginUrl(region.getString("tassadarURL"))
                            .setAccountCreationUrl(region.getString("accountCreationURL"))
                            .setEnvironmentType(EnvironmentType.fromString(region.getString("regionId")))
                            .build();
                    MobileAuthConfig.Builder mobileConfigBuilder = new MobileAuthConfig.Builder()
                            .setAppId(config.getString("appID"))
                            .setEnvironment(mobileEnvironment)
                            .setCustomUrlScheme(config.getString("urlScheme"));
                    // optString yields an empty string when buildID is absent, so the build id is
                    // set only when the config provides one.
                    String buildId = region.optString("buildID");
                    if(!TextUtils.isEmpty(buildId)) {
                        mobileConfigBuilder.setBuildId(buildId);
                    }
                    MobileAuthConfig mobileConfig = mobileConfigBuilder.build();
                    MobileAuth.getInstance().init(context, mobileConfig);
                    initialized = true;
                    break;
                }
            } catch (JSONException e) {
                Log.d("MpayDebug", e.getMessage());
                break;
            } catch (RuntimeException e) {
                Log.d("MpayDebug", e.getMessage());
                break;
            }
            break;
        }while (false);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loginWithToken(final BattleNetLoginHandler owner, final String token, final String accountId) {
        // Each call builds a new MobileLogin from the intent's game id, user type and bind info,
        // plus a new BattleNetLoginCallback that stores token and accountId so its retry can
        // repeat this exact call.
        final MobileLogin mobileLogin = new MobileLogin(owner.activity, ((AuthIntent) owner.intent).getGameId(), ((AuthIntent) owner.intent).getUserType(), ((AuthIntent) owner.intent).getBindInfo(), token, new BattleNetLoginCallback(owner, token, accountId));
        // The Battle.net account id also serves as the nickname for the login.
        mobileLogin.withNickname(accountId).execute();
    }

    public BattleNetLoginHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new AuthIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a successful initSdk the activity finishes with ResultCode1007 and no SDK
        // listener is registered.
        if(!initialized) {
            Logger.info("BattleNet not initialized");
            new ResultCode1007().finishWith(activity);
            return;
        }

        callbackManager = CallbackManager.Factory.create();
        MobileAuth.getInstance().registerAuthFlowListener(callbackManager, new AuthenticationFlowListener() {
            @Override
            public void onAuthenticated(BlzAccount account) {
                Logger.info("BattleNet onSuccess: " + account.toString());
                String token = account.getAuthToken();
                String accountId = account.getAccountId();
                // Both values are required; if either is empty the flow ends with ResultCode1007
                // and an "error" stat instead of a server login.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(accountId)) {
                    new ResultCode1007().finishWith(activity);
                    StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_18, "error");
                } else {
                    loginWithToken(BattleNetLoginHandler.this, token, accountId);
                    StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_18, "success");
                }
            }

            @Override
            public void onCancel() {
                Logger.info("BattleNet onCancel");
                new ResultCode1007().finishWith(activity);
                StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_18, "cancel");
            }

            @Override
            public void onError(BlzMobileAuthError error) {
                Logger.info("BattleNet onError: " + error.getCode() + " " + error.getMessage());
                new ResultCode1007().finishWith(activity);
                StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_18, "error");
            }
        });
        // The listener is registered before the flow starts, so the result callbacks are in place
        // when the SDK reports back.
        startAuthFlow();
    }

    /**
     * Launches the SDK's authentication UI from the host activity and records an app-result stat
     * under KEY_18 on each call.
     */
    public final void startAuthFlow() {
        MobileAuth.getInstance().startAuthenticationFlow(activity);
        StatTracker.trackAppResult(activity, StatTracker.Keys.KEY_18);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult newIntent) {
        //回调处理
        if (!callbackManager.onActivityResult(requestCode, resultCode, data)) {
            // Results the CallbackManager does not claim (it returns false) fall back to the base
            // handling of the parsed ActivityResult.
            super.handleIntentResult(newIntent);
        }
    }
}
