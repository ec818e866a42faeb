/*
 * Connects a game's activity to the account SDK: the constructor picks the server environment,
 * starts the HTTP transport, sets up the pay-confirm library and listens to the SDK's route. The
 * user field is the state most calls read. Within this class it is set only by the wrapper that
 * setAuthenticationCallback builds, and cleared by that wrapper or by endLogin, so the game should
 * set its callback before any login if it wants user tracked. Login-style calls first run
 * prepareLogin, which registers this game's config and activity with ApiManager, then go through
 * ApiManager.loginWithPermissions or ApiManager.login. Anti-addiction calls are forwarded to the
 * AntiAddiction singleton, whose events come back through the authentication callback.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.mpay.anti_addiction.AasCallback;
import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.anti_addiction.SessionInfo;
import com.netease.mpay.anti_addiction.wigdet.NtSdkTagParser;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.ActionIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.OrderIntent;
import com.netease.mpay.intent.PaymentIntent2;
import com.netease.mpay.widget.ActivityTracker;
import com.netease.mpay.widget.DeviceIdHelper;
import com.netease.mpay.widget.http.HttpTransportHolder;
import com.netease.mpay.widget.sound.SoundBox;

import pay.confirm2.ConfirmManager;
import pay.confirm2.EventManager;
import pay.confirm2.PayConfig;

import app.lifecycle.ActivityObserver;
import app.lifecycle.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The account SDK's entry for the game: one instance per game id, made on the game's activity.
 * It keeps the game's authentication callback and the user of the last login, runs the
 * anti-addiction calls through AntiAddiction, and answers the account requests that need a
 * logged-in user from that user.
 */
public class MpayApi {
    /** The environment name of the release servers; any other name selects the test servers. */
    public static final String PRODUCT_ENVIRONMENT = "Mpay_Product_Environment";

    /** The reason a role quit asked for by the game is reported with (6 is the exit dialog's). */
    public static final int ROLE_QUIT_BY_GAME = 1;

    /**
     * The game's activity: the context for the screens, dialogs and stores opened here. exitGame
     * checks that it is not finishing.
     */
    public final Activity activity;
    /**
     * Key under which prepareLogin stores config in ApiManager, and the game the account cache
     * store is opened for.
     */
    public final String gameId;
    public final String environment;
    public final String channel;
    public final String appChannel;
    /**
     * Registered with ApiManager under gameId each time prepareLogin runs.
     */
    public final MpayConfig config;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread pay or a route event came from.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The game's callback, wrapped so that the API sees each login and logout. */
    public AuthenticationCallback authenticationCallback;

    /** The user of the last login or guest bind; null while nobody is logged in. */
    public User user;

    /** The role the game last set with setRoleInfo, with its details. */
    public String roleName;
    /**
     * Holds the map the game passed in, not a copy; only a call with a non-empty name replaces it.
     */
    public Map<String, String> roleInfo;

    public MpayApi(Activity activity, String gameId, String environment, String channel, String appChannel, MpayConfig config) {
        this.activity = activity;
        this.gameId = gameId;
        this.environment = environment;
        this.channel = channel;
        this.appChannel = appChannel;
        this.config = config;
        // userType is simply the channel. Every later login task and intent carries it, so it must
        // be set before listenToRoute can deliver onCbgLogin.
        this.userType = channel;
        // Example: "Mpay_Product_Environment" gives 0 and any other value gives 1; a null
        // environment also gives 1, because equals(null) is false.
        AppConfig.setEnvironment(PRODUCT_ENVIRONMENT.equals(environment) ? 0 : 1);
        AppConfig.appChannel = appChannel;
        // the SDK's requests go out through its transport, which knows the app and the server
        HttpTransportHolder.getHttpTransport().init(activity, ServerUrls.getServiceUrl());
        // startPayConfirm reads activity, gameId and channel, so it must run after those fields
        // are assigned.
        startPayConfirm();
        listenToRoute();
    }

    /**
     * The running game takes what the SDK's route (MpayRouteActivity) is woken with: the trade
     * site's login (the game's login calls wait until it ends) and the login call held back.
     */
    private void listenToRoute() {
        MpayRoute.getInstance().setListener(new MpayRoute.GameListener() {
            @Override
            public void onDaShenLogin() {
                // the login screen opened next takes it, as after a cold start
                MpayRoute.getInstance().daShenState.setShouldDaShenLogin(true);
            }

            @Override
            public void onCbgLogin(MpayRoute.CbgCallbackInfo info) {
                // Login calls the game makes from now on are held back by blockLoginCall (see
                // authenticateUser) and come back through onBlockedMethodCall.
                MpayRoute.getInstance().cbgState.setShouldBlockCalls(true);
                // The trade-site login uses the same permission-checked login as the game's own;
                // the route's info is handed to MpayApi$34 and MpayApi$23 as they stand.
                ApiManager.getInstance().loginWithPermissions(activity, gameId, userType, config,
                        new MpayApi$34(MpayApi.this, new MpayApi$23(MpayApi.this, info), info), null, null, null);
            }

            @Override
            public void onBlockedMethodCall(String methodName, final Integer requestCode) {
                // the route replays it while it still blocks; it runs once the block is lifted
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null request code from the route becomes 0, because authenticateUser
                        // takes a primitive int; the post runs the replay on the main thread.
                        authenticateUser(requestCode == null ? 0 : requestCode);
                    }
                });
            }
        });
    }

    /**
     * The pay-confirm library (second confirmation of payments) works for this game from now on:
     * its settings (game, this device, channel), the SDK's host hooks and dialogs, and the app's
     * foreground changes.
     */
    private void startPayConfirm() {
        // This local config shadows the MpayConfig field; inside this method config means the
        // pay-confirm settings.
        PayConfig config = PayConfig.getInstance();
        config.sdkContext = new AppInfo(activity);
        config.appId = gameId;
        // appKey is filled with this device's id, not with a key belonging to the game.
        config.appKey = new DeviceIdHelper().getDeviceId(activity);
        config.channel = channel;
        // initialized is set only after the other settings are filled in.
        config.initialized = true;
        ConfirmManager manager = ConfirmManager.getInstance();
        // ConfirmManager and EventManager share one MpayApi$50 host, so both call back into this
        // instance.
        manager.host = new MpayApi$50(this);
        manager.activity = activity;
        EventManager.getInstance().host = manager.host;
        EventManager.getInstance().activity = activity;
        // The contains check keeps the lifecycle listener from being added twice when several
        // instances are made; each new instance still overwrites host and activity.
        if (!ActivityObserver.Holder.instance.listeners.contains(manager.lifecycleListener)) {
            ActivityObserver.Holder.instance.listeners.add(manager.lifecycleListener);
        }
    }

    /**
     * Real-name statuses the real-name flows report: 0 was already verified, 2 completed now;
     * 1 and the others mean the check failed or the user left without verifying.
     */
    public static class RealnameStatus {
        public static final int VERIFIED = 0;
        public static final int FAILED = 1;
        public static final int COMPLETED = 2;

        /**
         * Example: isSet(0) and isSet(2) are true; isSet(1), or any other code, is false.
         */
        public static boolean isSet(int status) {
            return status == VERIFIED || status == COMPLETED;
        }
    }

    /** Whether a login flow is running, as the stats of its start and finish mark it. */
    public static class LoginState {
        /**
         * volatile so that a value written on one thread is seen by readers on another; it is only
         * ever set or read, never updated in place.
         */
        public static volatile boolean inProgress;

        public static void setInProgress(boolean value) {
            inProgress = value;
        }

        public static boolean isInProgress() {
            return inProgress;
        }
    }

    /**
     * With a null callback the wrapper is removed, and later logins and logouts no longer change
     * user.
     */
    public void setAuthenticationCallback(final AuthenticationCallback callback) {
        if (callback == null) {
            authenticationCallback = null;
            return;
        }
        authenticationCallback = new AuthenticationCallback() {
            @Override
            public void onLoginSuccess(User loginUser) {
                // The user is stored before the game is told, so a call from inside
                // onLoginSuccess, such as pay, already sees the login.
                user = loginUser;
                callback.onLoginSuccess(loginUser);
            }

            @Override
            public void onGuestBindSuccess(User boundUser) {
                user = boundUser;
                callback.onGuestBindSuccess(boundUser);
            }

            @Override
            public void onLogout(String reason, boolean clearAccounts) {
                // Cleared before the game is told, so calls made from inside onLogout behave as
                // logged out. endLogin relies on this to clear user when a callback is set.
                user = null;
                callback.onLogout(reason, clearAccounts);
            }

            @Override
            public void onCheckResult(boolean result, boolean isTmpFlag) {
                callback.onCheckResult(result, isTmpFlag);
            }

            @Override
            public void onDialogFinish() {
                callback.onDialogFinish();
            }

            @Override
            public void onRealNameVerified() {
                // Only the cached flag changes. A later showRealnameDialog then answers VERIFIED
                // at once, without asking the server.
                if (user != null) {
                    user.realnameSet = true;
                }
                callback.onRealNameVerified();
            }

            @Override
            public void onAASLeftTime(boolean isLogin, long leftTimeInSeconds) {
                callback.onAASLeftTime(isLogin, leftTimeInSeconds);
            }

            @Override
            public void onReachAASTimeout() {
                callback.onReachAASTimeout();
            }
        };
    }

    /**
     * A user who is still logged in is handed to the game again. Without one, the SDK asks for its
     * permissions and the game's login channels, then opens its login screen for the request code.
     * The login blocks the game: a failure is shown, and repeated failures to reach the server offer
     * the network test.
     */
    public void authenticateUser(final int requestCode) {
        Logger.info("Enter authenticateUser " + requestCode);
        // While the trade-site login blocks calls, the route holds this call and replays it
        // through onBlockedMethodCall, so nothing happens now.
        if (MpayRoute.getInstance().cbgState.blockLoginCall("authenticateUser", requestCode)) {
            return;
        }
        // A user who is already logged in is handed back without any login flow; if no callback is
        // set, nobody is told.
        if (user != null) {
            if (authenticationCallback != null) {
                authenticationCallback.onLoginSuccess(user);
            }
            return;
        }
        // Must come before the login so that ApiManager has this game's config and activity when
        // the screen opens.
        prepareLogin();
        ApiManager.getInstance().loginWithPermissions(activity, gameId, userType, config, new ApiManager.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted() {
                // The login screen opens only after the permissions are granted, with the same
                // request code.
                fallbackLogin(requestCode);
            }
        }, null, requestCode, new AuthCallbackHandler.AuthenticationHandler(authenticationCallback));
    }

    /** Ends the anti-addiction session of the role, forgets the user and tells the game. */
    public void logout() {
        Logger.info("Enter logout");
        // With nobody logged in there is no session to end, and the game hears no logout.
        if (user == null) {
            return;
        }
        // The anti-addiction session ends before user is cleared, with reason ROLE_QUIT_BY_GAME.
        AntiAddiction.getInstance().roleQuit(ROLE_QUIT_BY_GAME);
        endLogin();
    }

    /** Forgets the user and tells the game, through the wrapper when it has set a callback. */
    public final void endLogin() {
        // With a callback set, the wrapper's onLogout clears user, and the game hears reason
        // "logout" with clearAccounts false. Without one, user is cleared here and nobody is told.
        if (authenticationCallback != null) {
            authenticationCallback.onLogout("logout", false);
        } else {
            user = null;
        }
    }

    /** Asks the player to confirm leaving; leaving ends the anti-addiction session first. */
    public void exitGame(final ExitCallback callback) {
        // A missing or finishing activity cannot host a dialog, so the call is dropped and neither
        // onExit nor onCancel is called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // AlertDialog has to be built on the UI thread, while exitGame may be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.common_quit_game)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reason 6 ends the anti-addiction session before the game hears
                                // onExit.
                                AntiAddiction.getInstance().roleQuit(6);
                                if (callback != null) {
                                    callback.onExit();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /** A ticket needs a logged-in user; the ticket itself comes from the SDK's server. */
    public final boolean checkLogin(String name, TicketFailure failure) {
        // A user with an empty token counts as not logged in here and gets the same error 1.
        if (user != null && !TextUtils.isEmpty(user.token)) {
            Logger.info(name + ": the account server's ticket request is not part of this build");
            return true;
        }
        // failure is called without a null check, so every caller passes one.
        failure.onFailure(1, activity.getString(R.string.netease_mpay__err_no_login));
        return false;
    }

    /** The failure half of the ticket callbacks, which all have the same form. */
    public interface TicketFailure {
        void onFailure(int code, String tip);
    }

    /**
     * Each ticket request adapts its caller's callback to TicketFailure, so checkLogin reports a
     * missing login in one place; the name is only logged.
     */
    public void getUserTicket(final UserTicketCallback callback) {
        checkLogin("getUserTicket", new TicketFailure() {
            @Override
            public void onFailure(int code, String tip) {
                callback.onFailure(code, tip);
            }
        });
    }

    public void getUrsLoginTicket(final UserTicketCallback callback) {
        checkLogin("getUrsLoginTicket", new TicketFailure() {
            @Override
            public void onFailure(int code, String tip) {
                callback.onFailure(code, tip);
            }
        });
    }

    /**
     * The target pid only becomes part of the logged name.
     */
    public void getUrsTicket(String targetUrsPid, final UserTicketCallback callback) {
        checkLogin("getUrsTicket " + targetUrsPid, new TicketFailure() {
            @Override
            public void onFailure(int code, String tip) {
                callback.onFailure(code, tip);
            }
        });
    }

    public void getUrsPid(final UrsPidCallback callback) {
        checkLogin("getUrsPid", new TicketFailure() {
            @Override
            public void onFailure(int code, String tip) {
                callback.onFailure(code, tip);
            }
        });
    }

    public void getDeviceTicket(final DeviceTicketCallback callback) {
        checkLogin("getDeviceTicket", new TicketFailure() {
            @Override
            public void onFailure(int code, String tip) {
                callback.onFailure(code, tip);
            }
        });
    }

    /** Credentials of the third-party account the user logged in with. */
    public void getThirdpartyCredentialsWithType(int type, GetCredentialsCallback callback) {
        // With no callback there is nobody to answer, so the request is dropped silently.
        if (callback == null) {
            return;
        }
        // Checks run in order: no user, then an account of another type, then no stored access
        // token. The first that fails picks the error code.
        if (user == null) {
            callback.onFail(GetCredentialsErrCode.USER_NOT_LOGIN);
        } else if (user.type != type) {
            callback.onFail(GetCredentialsErrCode.ACCOUNT_NOT_MATCH);
        } else if (TextUtils.isEmpty(user.extAccessToken)) {
            callback.onFail(GetCredentialsErrCode.GET_CREDENTIAL_FAILED);
        } else {
            // Example: a user of the requested type with extAccessToken "abc" gets a map holding
            // only access_token mapped to "abc".
            HashMap<String, String> credentials = new HashMap<>();
            credentials.put("access_token", user.extAccessToken);
            callback.onSuccess(credentials);
        }
    }

    /**
     * Pays an order for the logged-in user in the SDK's checkstand (PayActivity); the result comes
     * back on the main thread. Without a user the order ends as USER_LOGOUT.
     */
    public void pay(String orderId, String productCode, String extInfo, int requestCode, final PaymentCallback callback) {
        Logger.info("Enter pay " + orderId + " " + productCode + " " + requestCode);
        // Without a user the game still gets an answer: USER_LOGOUT's code together with the
        // result, posted to the main thread rather than called inline.
        if (user == null) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(PaymentResult.USER_LOGOUT.getCode(), PaymentResult.USER_LOGOUT);
                    }
                });
            }
            return;
        }
        // The game's callback is wrapped twice: MpayApi$40 gets it with the order id, and
        // MpayApi$41 wraps that with the main-thread handler. With no callback, the checkstand
        // gets null.
        PaymentCallback finish = callback == null ? null : new MpayApi$41(this, handler, new MpayApi$40(this, callback, orderId));
        // The order is paid with the uid of the user logged in at launch time.
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.PayActivity,
                new PaymentIntent2(intentParams(), user.uid, orderId, null, false, finish),
                new ActivityLauncher.NavigationOptions(true), requestCode);
    }

    /** The SDK's pages below need a logged-in user; they are not part of this build. */
    public final void openPage(String name) {
        // Every page routed here first needs a user; the name says which caller asked.
        if (user == null) {
            Logger.info(name + ": not logged in");
            return;
        }
        Logger.info(name + ": no page to open");
    }

    /** The user centre of the logged-in user; with nobody logged in, the login screen first. */
    public void showUserDialog(int requestCode) {
        // With nobody logged in, the login flow runs instead with the same request code, and the
        // user centre is not opened by this call.
        if (user == null) {
            authenticateUser(requestCode);
            return;
        }
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.UserCenterActivity, new BaseIntent(intentParams()),
                new ActivityLauncher.NavigationOptions(true), requestCode);
    }

    public void showForumDialog() {
        openPage("showForumDialog");
    }

    /** The bind screen for the logged-in guest (a phone or another channel); the game hears onGuestBindSuccess. */
    public void bindGuestUser() {
        // A guest must already be logged in to be bound; otherwise the call only logs.
        if (user == null) {
            Logger.info("bindGuestUser: not logged in");
            return;
        }
        // Registers config and activity with ApiManager before bindAccount, just as before a
        // login.
        prepareLogin();
        // The wrapped callback is passed, so a successful bind stores the new user through
        // onGuestBindSuccess before the game hears it.
        ApiManager.getInstance().bindAccount(activity, intentParams(), false, authenticationCallback,
                new ActivityLauncher.NavigationOptions(true), null);
    }

    /**
     * A code the game's camera read (its text): the SDK asks what it is for and opens its login
     * (choose the account that confirms it) or pay screen; the callback hears the end (1: logged
     * in, 3: left, 999: failed, ...). Null options allow both.
     */
    public void scanQrCode(String qrCodeData, String extraData, com.netease.mpay.codescanner.QrScannerOptions options,
                           QrCodeScannerCallback callback) {
        // No login check is made here. The scan screen gets authenticationCallback, so a login
        // confirmed there updates user through the wrapper, and null options become a default
        // QrScannerOptions.
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.CodeScanActivity,
                new com.netease.mpay.intent.QrCodeScannerIntent(intentParams(), qrCodeData, extraData, authenticationCallback,
                        callback, options != null ? options : new com.netease.mpay.codescanner.QrScannerOptions()),
                new ActivityLauncher.NavigationOptions(true), null);
    }

    /** Buying coins ahead for the logged-in account, once the SDK's permissions are granted (MpayApi$43). */
    public void prepayNeteaseCoin(int requestCode) {
        // The request code goes both to the permission step and to MpayApi$43, along with
        // userType.
        ApiManager.getInstance().loginWithPermissions(activity, gameId, userType, config,
                new MpayApi$43(this, userType, requestCode), null, requestCode, null);
    }

    /** A user whose mobile is bound already is handed back as he is. */
    public void showMobileBindDialog(MobileBindCallback callback, int requestCode) {
        // Any mobileBindStatus other than 0 counts as bound for this check. Without a callback the
        // shortcut is skipped and the page path runs even for a bound user.
        if (user != null && user.mobileBindStatus != 0 && callback != null) {
            callback.onFinish(user);
            return;
        }
        openPage("showMobileBindDialog " + requestCode);
    }

    /**
     * A user whose real name is set is answered at once with VERIFIED. Else, with the permissions
     * granted, the server is asked (MpayApi$24): verified answers VERIFIED, else the real-name page
     * opens; its result refreshes the anti-addiction state before the game hears it (MpayApi$21).
     */
    public void showRealnameDialog(SetRealnameCallback callback, int requestCode) {
        // The cached flag is enough here and the server is not asked; a null callback skips the
        // shortcut.
        if (user != null && user.realnameSet && callback != null) {
            callback.onFinish(RealnameStatus.VERIFIED);
            return;
        }
        // With nobody logged in only openPage runs, and the callback is not called.
        if (user == null) {
            openPage("showRealnameDialog " + requestCode);
            return;
        }
        prepareLogin();
        // The store is opened for this game; MpayApi$21 receives it with the handler, the callback
        // and the current account of userType.
        com.netease.mpay.data.AccountCacheStore store = new com.netease.mpay.data.AccountCacheStore(activity, gameId);
        SetRealnameCallback onFinish = new MpayApi$21(this, handler, store, false, true, callback,
                store.getAccountStore().getCurrentAccount(userType));
        // requestCode goes to both the permission step and MpayApi$24, and onFinish is what
        // MpayApi$24 finishes with.
        ApiManager.getInstance().loginWithPermissions(activity, gameId, userType, config,
                new MpayApi$24(this, onFinish, false, null, requestCode), null, requestCode, null);
    }

    /** Stores the role for the SDK's requests; a role needs a name. */
    public boolean setRoleInfo(String name, HashMap<String, String> info) {
        // Example: setRoleInfo("", info) returns false and keeps the previous roleName and
        // roleInfo.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // The role is stored even with nobody logged in; only the upload needs a user and a cached
        // current account.
        roleName = name;
        roleInfo = info;
        // The logged-in account's role goes to the server (kept for the feedback form too).
        Account account = user == null ? null
                : new com.netease.mpay.data.AccountCacheStore(activity, gameId).getAccountStore().getCurrentAccount(userType);
        // With no cached account for userType there is no upload, but the role is still kept and
        // true is returned.
        if (account != null) {
            // The upload runs as its own task. Its success or failure is only logged and never
            // changes the return value.
            new com.netease.mpay.login2.RoleUploadTask(activity, gameId, userType, account, info, new com.netease.mpay.login2.RoleUploadTask.RoleUploadListener() {
                @Override
                public void onRoleUploadSuccess(com.netease.mpay.server.response.RoleUploadResponse response, String message) {
                    Logger.log("role upload: " + message);
                }

                @Override
                public void onRoleUploadError(com.netease.mpay.login.base.TaskCallback.ErrorCode errorCode, String errorMsg, String message) {
                    Logger.log("role upload failed: " + errorMsg);
                }
            }).execute();
        }
        return true;
    }

    /**
     * The device keeps no count of unread messages (the message centre asks the server when it
     * opens, and a login's reminder is kept only until it is shown), so there is never one to tell.
     */
    public boolean hasNotification() {
        return false;
    }

    /** Volumes from 0 to 1 switch the SDK's sounds on; the sounds are loaded again for it. */
    public void setPlaySoundVolume(float volume) {
        // The volume is stored before loadSounds runs, so the reload sees the new value.
        AppConfig.soundVolume = volume;
        SoundBox.getInstance().loadSounds();
    }

    /**
     * Starts the anti-addiction module; its events reach the game's authentication callback.
     * AntiAddiction.init keeps the six values in this order (RoleInfo.updateHosts: game id, api
     * key, login channel, udid, main host, backup host).
     */
    public void initAAS(String aasGameId, String apiKey, String loginChannel, String udid, String mainHost, String rulesHost) {
        // Timeout, real-name check and left-time events reach the game only when a callback is
        // set. Tip-dialog, reset and real-name-request events are only logged.
        AntiAddiction.getInstance().init(activity, aasGameId, apiKey, loginChannel, udid, mainHost, rulesHost, new AasCallback() {
            @Override
            public void onTimeout() {
                if (authenticationCallback != null) {
                    authenticationCallback.onReachAASTimeout();
                }
            }

            @Override
            public void onLogout() {
                // The module has ended its session itself, so only the login ends here.
                if (user != null) {
                    // The user check keeps a game that is already logged out from hearing a second
                    // onLogout from the wrapper.
                    endLogin();
                }
            }

            @Override
            public void onTipDialogQuit() {
                Logger.info("AAS tip dialog quit");
            }

            @Override
            public void onReset(int code, String error) {
                Logger.info("AAS reset " + code + " " + error);
            }

            @Override
            public void onRealnameChecked(boolean aasOpened, boolean quitOnTimeout) {
                // aasOpened and quitOnTimeout reach the game as onCheckResult's result and
                // isTmpFlag.
                if (authenticationCallback != null) {
                    authenticationCallback.onCheckResult(aasOpened, quitOnTimeout);
                }
            }

            @Override
            public void onRealnameRequest(boolean isAgeValid, boolean isToVerify) {
                Logger.info("AAS realname request " + isAgeValid + " " + isToVerify);
            }

            @Override
            public void onLeftTime(boolean refresh, long leftTime) {
                // The module's refresh flag is passed on as isLogin.
                if (authenticationCallback != null) {
                    authenticationCallback.onAASLeftTime(refresh, leftTime);
                }
            }
        });
    }

    /**
     * The session's flag follows the user at this moment; a later login does not change a session
     * that was already entered.
     */
    public void roleEnter(String clientLoginSn, int aid, String sdkUid, String roleId, int hostId, String username) {
        SessionInfo session = SessionInfo.create(clientLoginSn, aid, sdkUid, roleId, hostId, null, username);
        // Anti-addiction applies to the role when the logged-in user needs it.
        session.aasEnabled = user != null && user.isNeedAAS;
        // aasEnabled is set before roleEnter so the module sees it; with nobody logged in it is
        // false.
        AntiAddiction.getInstance().roleEnter(session);
    }

    public void roleQuit() {
        // Reports ROLE_QUIT_BY_GAME, the same reason logout uses, whereas exitGame reports 6.
        AntiAddiction.getInstance().roleQuit(ROLE_QUIT_BY_GAME);
    }

    public String queryAASLeftTime() {
        return AntiAddiction.getInstance().queryAASLeftTime();
    }

    public void updateAasMainHost(String host) {
        AntiAddiction.getInstance().updateMainHost(host);
    }

    public void updateAasClientLoginSn(String clientSn) {
        AntiAddiction.getInstance().updateAasClientLoginSn(clientSn);
    }

    public void updateAasCountdownPosition(int left, int top, int right, int bottom) {
        AntiAddiction.getInstance().updateAasCountdownPosition(left, top, right, bottom);
    }

    /** Disabling the automatic alert hands the timeout to the game instead. */
    public void disableAutoTimeoutAlert(boolean disable) {
        // Example: disableAutoTimeoutAlert(true) calls setAutoTimeoutAlert(false).
        AntiAddiction.getInstance().setAutoTimeoutAlert(!disable);
    }

    public void showAasTimeoutAlert() {
        AntiAddiction.getInstance().showNoTimeLeftDialog();
    }

    public boolean showAASDialog(String title, String message, DialogInterface.OnClickListener buttonClick1, String button1,
                                 NtSdkTagParser.OnSpanClickListener spanClickListener, String button2, DialogInterface.OnClickListener buttonClick2) {
        // The module takes the arguments in a different order: the span listener comes before
        // button1, and button1's listener comes after it.
        return AntiAddiction.getInstance().showAASDialog(title, message, spanClickListener, button1, buttonClick1, button2, buttonClick2);
    }

    /** The user type the SDK's intents and login tasks carry with the game id: the game's channel. */
    public String userType;

    /** Told when the pay-confirm library reaches a game event; set by the game, may be null. */
    public EventReachedCallback eventReachedCallback;

    /**
     * Implemented by the game; this class only holds it in eventReachedCallback.
     */
    public interface EventReachedCallback {
        void onEventReached();
    }

    /** The game id, user type and config the SDK's screens are opened with. */
    public BaseIntent.Params intentParams() {
        // A new Params is built on each call, so a changed userType shows up in every screen
        // opened afterwards.
        return new BaseIntent.Params(gameId, userType, config);
    }

    /** Makes the SDK's manager know this game's config and activity before a login goes on. */
    public void prepareLogin() {
        ApiManager manager = ApiManager.getInstance();
        // Synchronizes on the shared configs map for the put; a later call for the same game id
        // replaces the earlier config.
        synchronized (manager.configs) {
            manager.configs.put(gameId, config);
        }
        // ActivityTracker learns this activity before any SDK screen is opened from it.
        ActivityTracker.getInstance().register(activity);
    }

    /** Opens the login screen again after a failed login, for the same request code. */
    public void relogin(Integer requestCode) {
        // Differs from fallbackLogin only in the action type; both pass the wrapped
        // authenticationCallback, so a success updates user.
        ApiManager.getInstance().login(activity, intentParams(), ActionIntent.ActionType.DIRECT_RE_LOGIN, null,
                new ActivityLauncher.NavigationOptions(true), authenticationCallback, requestCode);
    }

    /** The usual login screen, where a login by other means (the cloud-game bridge) failed. */
    public void fallbackLogin(Integer requestCode) {
        ApiManager.getInstance().login(activity, intentParams(), ActionIntent.ActionType.DEFAULT, null,
                new ActivityLauncher.NavigationOptions(true), authenticationCallback, requestCode);
    }

    /**
     * Opens the deposit amount screen as a prepay for the account (refer 0: not from an order);
     * the pay code has been stored with the account's prepay record by the caller.
     */
    public static void launchPrepay(MpayApi api, String payCode, Account account, Integer requestCode) {
        Logger.log("launchPrepay " + payCode);
        // Refer 0 and the two nulls carry no order. The uid and balance come from the account
        // passed in, not from user, so this works from any caller holding an account.
        ActivityLauncher.launch(api.activity, ActivityLauncher.ActivityTarget.SelectDepositAmountActivity,
                new OrderIntent(api.intentParams(), account.uid, 0, null, null, account.balance),
                new ActivityLauncher.NavigationOptions(true), requestCode);
    }
}
