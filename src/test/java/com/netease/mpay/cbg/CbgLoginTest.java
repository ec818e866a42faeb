package com.netease.mpay.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.ApiManager;
import com.netease.mpay.MpayRoute;
import com.netease.mpay.MpayRouteActivity;
import com.netease.mpay.R;
import com.netease.mpay.UserTicketCallback;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.TokenLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse2;

import java.util.ArrayList;
import org.json.JSONArray;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** The trade site's login: the kept account chosen on the SDK's screen becomes a one-time ticket. */
@RunWith(RobolectricTestRunner.class)
public class CbgLoginTest {
    /**
     * The same id names the game for the calls and for the AccountCacheStore reads, so both see
     * the same records.
     */
    private static final String GAME = "YOUR_MPAY_GAME_ID";

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    /**
     * Logs a guest in and returns after the first onLoginSuccess, so logins.get(0) is the guest's
     * uid.
     */
    private static MiniActivity loggedIn(Application app, List<String> logins) throws Exception {
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        ((MpaySdkBridge) NcgLogHolder.logger).listeners.add(event -> {
            if ("onLoginSuccess".equals(event.optString("m"))) logins.add(event.optString("uid"));
        });
        Screens.channel(Screens.login(mini), R.string.netease_mpay__login_channel_guest);
        Wait.until("the guest's login", () -> !logins.isEmpty());
        return mini;
    }

    @Test
    public void theChosenAccountGivesTheTradeSiteATicketForItsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> logins = new ArrayList<>();
        MiniActivity mini = loggedIn(app, logins);

        List<String> ends = new ArrayList<>();
        // Each outcome lands in ends as "ticket <t>" or "<code> <message>", so a failure shows up
        // in the assertion message.
        ApiManager.getInstance().cbgLogin(mini, GAME, null, new MpayRoute.CbgCallbackInfo("2", "r1", null, "com.example.trade"),
                new UserTicketCallback() {
                    @Override
                    public void onSuccess(String ticket) {
                        ends.add("ticket " + ticket);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ends.add(code + " " + message);
                    }
                }, null);
        Activity choose = Screens.started(app, ActivityLauncher.ActivityTarget.CBGLoginActivity);
        // The chooser reuses the scan-code layout; its title must be the account-choice string.
        assertEquals(choose.getString(R.string.netease_mpay__choose_cbg_login_account),
                ((TextView) choose.findViewById(R.id.netease_mpay__login_scancode_title)).getText().toString());
        choose.findViewById(R.id.netease_mpay__login_login).performClick();
        Wait.until("the ticket", () -> !ends.isEmpty());
        assertTrue(ends.get(0), ends.get(0).startsWith("ticket "));

        // the ticket is the chosen account's login
        String device = new AccountCacheStore(app, GAME).getUserStore().getCurrentUser().deviceId;
        // substring(7) drops the seven characters of "ticket ", so "ticket abc" redeems "abc".
        String accountId = new AccountCacheStore(app, GAME).getAccountStore().findAccount(logins.get(0)).accountId;
        UserInfoResponse2 user = new ServerRequestExecutor<UserInfoResponse2>(app, GAME, null)
                .execute(new TokenLoginRequest(device, "7", accountId, ends.get(0).substring(7), null, null));
        // The redeemed ticket logs in as the account chosen on the screen, the guest.
        assertEquals(logins.get(0), user.uid);
    }

    @Test
    public void theTradeSiteWakesTheRunningGameOnlyFromAnOriginItsSettingsAllow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> logins = new ArrayList<>();
        MiniActivity mini = loggedIn(app, logins);
        // the game's settings, as the device keeps them: the trade site's origin may wake it
        AccountCacheStore store = new AccountCacheStore(app, GAME);
        AccountData settings = store.getConfigStore().getAccountData();
        settings.evokeEnabled = true;
        settings.evokeValues = new JSONArray().put("https://trade.example");
        // Written back under KEY_GAME_DATA, where the route reads the settings when woken.
        store.writeRecord(AccountCacheStore.KEY_GAME_DATA, settings);

        // an origin the settings don't name is refused: no screen, nothing sent back, the game's calls go on
        wake("https://other.example/back");
        // The refusal ends with game calls no longer blocked.
        Wait.until("the refusal", () -> !MpayRoute.getInstance().cbgState.shouldBlockCalls);
        // Drains every started intent: none may open the chooser or view the refused origin.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(String.valueOf(next), BaseIntent.getActivityClass(next) != ActivityLauncher.ActivityTarget.CBGLoginActivity);
            assertTrue(String.valueOf(next), next.getData() == null || !"other.example".equals(next.getData().getHost()));
        }

        // the allowed one opens the choice; the game's login waits until the ticket went back
        wake("https://trade.example/back");
        Activity choose = Screens.started(app, ActivityLauncher.ActivityTarget.CBGLoginActivity);
        ((MpaySdkBridge) NcgLogHolder.logger).mpayApi.authenticateUser(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, logins.size());
        choose.findViewById(R.id.netease_mpay__login_login).performClick();
        Uri[] back = new Uri[1];
        Wait.until("the ticket sent back", () -> {
            // Drains started intents until one views the allowed host; its query carries the
            // result.
            for (Intent next; back[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getData() != null && "trade.example".equals(next.getData().getHost())) back[0] = next.getData();
            }
            return back[0] != null;
        });
        assertEquals("0", back[0].getQueryParameter("mpay_third_code"));
        assertTrue(String.valueOf(back[0]), back[0].getQueryParameter("mpay_user_ticket").length() > 0);
        // The held login completes once the ticket is back, giving the second onLoginSuccess.
        Wait.until("the held login", () -> logins.size() == 2);
    }

    private static void wake(String callbackUrl) {
        // The callback URL is encoded so its ':' and '/' stay inside one query parameter of the
        // route URI.
        Robolectric.buildActivity(MpayRouteActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mpay://route/a/mpsdk/login/cbg_evoke?type=1&req_code=r2&callback_url=" + Uri.encode(callbackUrl)))).setup();
    }
}
