/*
 * Logs a test user in through the account SDK's device registration and guest login, passes the
 * resulting uid, token and device uuid to the login plugin's requestLogin, then polls the app's
 * session store until it reports a login. sdkUser instead writes a device user and an account
 * straight into a game's account cache and builds an API object that already holds that user.
 */
package start;

import android.app.Activity;
import android.app.Application;

import app.fennovio.MiniLoginPlugin;
import app.login.session.LoginSessionStore;
import e.a.a.a.plugin.ServiceRegistry;

import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.User;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.DeviceRequest;
import com.netease.mpay.server.request.GuestLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse2;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests whose job needs a logged-in user: an account-SDK session got as the SDK gets one (its
 * device registration and guest-login requests, with the stand-in server), then the app's own
 * session for it, made as the login plugin makes it after the SDK's login (MiniLoginPlugin.requestLogin).
 */
public final class Login {
    /** The account SDK's game id, as the login plugin creates its API with it. */
    static final String SDK_GAME = "YOUR_MPAY_GAME_ID";

    /**
     * Only static helpers, so there are no instances.
     */
    private Login() {
    }

    /**
     * Logs in the SDK's guest of a device whose udid is sdkUid (one SDK user per sdkUid) and waits
     * for the app's session; answers the app's user id.
     */
    public static String as(String sdkUid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device answer supplies the deviceId, key and udid that the guest login needs, so
        // this request must come first.
        UserAccount device = new ServerRequestExecutor<UserAccount>(app, SDK_GAME, null).execute(new DeviceRequest(SDK_GAME, sdkUid));
        UserInfoResponse2 user = new ServerRequestExecutor<UserInfoResponse2>(app, SDK_GAME, null)
                .execute(new GuestLoginRequest(SDK_GAME, device.deviceId, device.key, device.deviceUdid));
        // Bundles the guest's uid and token with the device's uuid for the plugin.
        JSONObject sdkLogin = new JSONObject().put("uid", user.uid).put("token", user.token).put("devId", device.uuid);
        MiniLoginPlugin plugin = ServiceRegistry.INSTANCE.getService(MiniLoginPlugin.class);
        // The game id is read from the plugin's own config, not from SDK_GAME.
        plugin.requestLogin(plugin.getConfig(ConfigKey.GAME_ID), sdkLogin, 0);
        // The app's session appears only after requestLogin returns, so the store is polled rather
        // than read once.
        Wait.until("login of " + sdkUid, () -> LoginSessionStore.getInstance().isLoggedIn());
        return LoginSessionStore.getInstance().getUid();
    }

    /**
     * The state the account SDK's login leaves in a game's cache: its device user ("device-1") and
     * the account, logged in under the user type. Answers the game's API holding that user.
     */
    public static MpayApi sdkUser(Activity game, String gameId, String userType, Account account) {
        // The cache is scoped to the given game id.
        AccountCacheStore store = new AccountCacheStore(game, gameId);
        UserAccount device = new UserAccount();
        device.userId = "device-user-1";
        device.deviceId = "device-1";
        device.key = new byte[16];
        // The device user is written before the account is saved under userType.
        store.writeObject(AccountCacheStore.KEY_USER, device);
        store.getAccountStore().saveAccount(account, userType, true);
        MpayApi api = new MpayApi(game, gameId, MpayApi.PRODUCT_ENVIRONMENT, userType, "app", new MpayConfig());
        // Pairs the same device id written to the cache with the account, so the API and the cache
        // agree.
        api.user = new User("device-1", account);
        return api;
    }
}
