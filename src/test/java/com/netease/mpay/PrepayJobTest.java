/*
 * Before each test, places a logged-in SDK account through Login.sdkUser and clears the log. One
 * test calls prepayNeteaseCoin and checks that the deposit-amount screen is started for result
 * from the game activity, then sets it up. The other first removes the account's token, waits for
 * the LOGOUT log line and checks that no screen was started.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.BaseIntent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import start.Host;
import start.Login;
import start.Wait;

/**
 * The game's prepayNeteaseCoin (buying coins ahead, MpayApi$43) for a user the SDK has logged in:
 * the deposit amounts open; an account whose login expired gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayJobTest {
    /**
     * Game, type and uid key the cache entries. The expiry test's removeToken uses the same UID
     * and TYPE to reach the account that Login.sdkUser saved.
     */
    private static final String GAME = "g-prepay";
    private static final String TYPE = "mpay-channel";
    private static final String UID = "sdk-prepay-user";

    /**
     * These are rebuilt in loggedIn before every test, so each test has its own game activity,
     * store and api.
     */
    private FragmentActivity game;
    private MpayApi api;
    private AccountCacheStore store;

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    /** The state the SDK's login leaves: its device user and the logged-in account. */
    @Before
    public void loggedIn() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        store = new AccountCacheStore(game, GAME);
        Account account = new Account();
        account.uid = UID;
        account.token = "sdk-token";
        account.accountId = "account-1";
        account.loginType = 2;
        api = Login.sdkUser(game, GAME, TYPE, account);
        // Cleared after setup, so the LOGOUT wait below only sees lines logged during the test
        // itself.
        ShadowLog.clear();
    }

    @Test
    public void theLoggedInAccountGetsTheDepositAmounts() {
        // The same 254 is passed in both tests, so only the token differs between them.
        api.prepayNeteaseCoin(254);
        Wait.until("the deposit screen", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent opened = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(ActivityLauncher.ActivityTarget.SelectDepositAmountActivity, BaseIntent.getActivityClass(opened));
        // the deposit screen's host sets it up (the amounts list's filling is not checked here)
        Robolectric.buildActivity(MpayPayActivity.class, opened).setup();
    }

    @Test
    public void anAccountWhoseLoginExpiredGetsNoDepositScreen() {
        // Removing the token is the only difference from the state the other test starts with.
        store.getAccountStore().removeToken(UID, TYPE);
        api.prepayNeteaseCoin(254);
        // The LOGOUT line under Logger.TAG marks the end of the call. Waiting for it, and not
        // checking at once, keeps the null check below from passing before any screen could have
        // been started.
        Wait.until("the gate's answer", () -> ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(l -> "LOGOUT".equals(l.msg)));
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
    }
}
