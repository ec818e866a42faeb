/*
 * Seeds one game's account cache with a device user and a logged-in account. It then launches the
 * platform choice the way the login screen does, with an AuthIntent whose callback collects every
 * user the game is told of. The started intent is hosted by hand, the iOS option is tapped, and
 * the test waits for exactly one login callback. Both the user handed to the game and a freshly
 * opened cache store are checked for the chosen platform.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import start.Host;
import start.Wait;

/**
 * The platform choice after a login (ActivityTarget.SelectPlatformActivity, its presenter
 * PayVerifyActivity), opened as the login screen opens it, with the game's login callback: the
 * platform tapped becomes the logged-in account's, is kept as chosen, and the game hears of the
 * login with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformChoiceTest {
    /**
     * The game id keys the account cache. Both stores and the AuthIntent use it, so they all see
     * the same entries.
     */
    private static final String GAME = "g-platform";
    /**
     * The account type that the account is saved under and read back by, both here and in the
     * final store lookup.
     */
    private static final String TYPE = "mpay-channel";

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void theChosenPlatformIsTheAccountsAndTheGameHearsOfTheLogin() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountCacheStore store = new AccountCacheStore(game, GAME);
        UserAccount device = new UserAccount();
        device.uid = "device-uid";
        // A device user is written beside the account, as a login leaves one.
        store.writeObject(AccountCacheStore.KEY_USER, device);
        Account account = new Account();
        account.uid = "sdk-user";
        account.token = "sdk-token";
        account.loginType = 2;
        store.getAccountStore().saveAccount(account, TYPE, true);

        // Filled only by onLoginSuccess. The wait polls its size, and the assertions read entry 0.
        List<User> logins = new ArrayList<>();
        // Only onLoginSuccess records anything; the other callbacks are left empty.
        AuthIntent auth = new AuthIntent(new BaseIntent.Params(GAME, TYPE, new MpayConfig()), new AuthenticationCallback() {
            public void onLoginSuccess(User user) { logins.add(user); }
            public void onGuestBindSuccess(User user) { }
            public void onLogout(String reason, boolean clearAccounts) { }
            public void onCheckResult(boolean result, boolean isTmpFlag) { }
            public void onDialogFinish() { }
            public void onRealNameVerified() { }
            public void onAASLeftTime(boolean isLogin, long leftTimeInSeconds) { }
            public void onReachAASTimeout() { }
        }, null, false);
        // 13 is the request code. The launch is recorded on the game's shadow as started for
        // result, which is where the next line reads it.
        ActivityLauncher.launch(game, ActivityLauncher.ActivityTarget.SelectPlatformActivity, auth, null, 13);
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        MpayLoginActivity screen = Robolectric.buildActivity(MpayLoginActivity.class, started).setup().get();

        // A visible Android option shows that the choice page was set up, before the other option
        // is tapped.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.netease_mpay__android).getVisibility());
        // Tapping iOS must yield platform 2 on both the callback's user and the saved account.
        screen.findViewById(R.id.netease_mpay__ios).performClick();
        Wait.until("the game's login callback", () -> logins.size() == 1);

        assertEquals("sdk-user", logins.get(0).uid);
        assertEquals(2, logins.get(0).platform);
        // A new store reads the cache again, so the platform and the confirmed flag must have been
        // written, not only set on an object in memory.
        Account kept = new AccountCacheStore(game, GAME).getAccountStore().getCurrentAccount(TYPE);
        assertEquals(2, kept.platform);
        assertTrue(kept.platformConfirmed);
    }
}
