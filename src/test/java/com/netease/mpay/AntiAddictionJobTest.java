package com.netease.mpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import app.login.session.LoginSessionStore;
import app.web.bridge.BridgeWebView;
import app.web.bridge.BusinessHandler;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.anti_addiction.EventType;
import com.netease.mpay.anti_addiction.GameEventStore;
import com.netease.mpay.anti_addiction.LoginSession;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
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

/**
 * The anti-addiction calls a game makes after its login, through the web page's business channel:
 * the module starts, a role enters, and the game's tips dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionJobTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void aRoleEntersAfterLoginAndTheGameIsToldItsTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        ((MpaySdkBridge) NcgLogHolder.logger).listeners.add(events::add);

        // the guest login from the user centre button
        Activity login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_guest);
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        String uid = ((MpaySdkBridge) NcgLogHolder.logger).mpayApi.user.uid;

        // the game's messages, as its page hands them on
        BusinessHandler page = new BusinessHandler(new BridgeWebView(mini));
        page.handleBusiness(message(new JSONObject().put("m", "initAAS").put("gameId", "aas-game").put("apiKey", "key")
                .put("loginChannel", "netease").put("udid", "device").put("mainHost", "https://api.paygate.example/aas")));
        page.handleBusiness(message(new JSONObject().put("m", "roleEnter").put("sn", "sn-1").put("aid", 1)
                .put("sdkUid", uid).put("roleId", "r1").put("hostId", 2).put("username", "hero")));
        Wait.until("the role's time", () -> events.stream().anyMatch(e -> "onAASLeftTime".equals(e.optString("m"))));
        JSONObject left = events.stream().filter(e -> "onAASLeftTime".equals(e.optString("m"))).findFirst().get();
        // the game's settings keep the module closed (no mode is set): no limit, nothing asked of a server
        assertEquals(Integer.MAX_VALUE, left.getLong("p2"));

        page.handleBusiness(message(new JSONObject().put("m", "showAASDialog").put("p1", "Time to rest").put("p2", "You have played for a while")));
        Wait.until("the tips dialog", () -> Screens.showing(0, "Time to rest") != null);
    }

    /** Events an older version kept '$'-joined move over at start; one that a '$' in its name broke apart is dropped, not kept without a type. */
    @Test
    public void oldEventsMoveOverPastOneTheSeparatorBroke() {
        Application app = RuntimeEnvironment.getApplication();
        String entered = new LoginSession(EventType.ENTER, "device", "uid-1", "netease", "sn-1", "ad", "hero").toJson();
        String quit = new LoginSession(EventType.QUIT, "device", "uid-1", "netease", "sn-1", "ad", "he$ro").toJson();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("game_events_key", entered + "$" + quit).commit();
        app.getSharedPreferences("com.netease.mpay.anti_addiction_store", 0).edit().clear().commit();
        GameEventStore.appContext = null;
        GameEventStore.init(app);
        List<LoginSession> events = GameEventStore.loadEvents();
        assertEquals(1, events.size());
        assertEquals(EventType.ENTER, events.get(0).type);
    }

    /** One message of the game's channel: channel id, chunk count, chunk key, the Base64 text. */
    private static String message(JSONObject m) {
        return "0,1,abcd," + Base64.encodeToString(m.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
