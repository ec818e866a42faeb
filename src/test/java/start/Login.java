package start;

import app.fennovio.MiniLoginPlugin;
import app.login.session.LoginSessionStore;
import e.a.a.a.plugin.ServiceRegistry;

import org.json.JSONObject;

/**
 * For tests whose job needs a logged-in user: the app's own session for an account-SDK user, made as the
 * login plugin makes it once the SDK has logged in (MiniLoginPlugin.requestLogin), with the stand-in server.
 */
public final class Login {
    private Login() {
    }

    /** Logs the SDK user of that id in and waits for the app's session; answers the app's user id. */
    public static String as(String sdkUid) throws Exception {
        JSONObject sdkLogin = new JSONObject().put("uid", sdkUid).put("token", "sdk-token-" + sdkUid).put("devId", "dev-1");
        ServiceRegistry.INSTANCE.get(MiniLoginPlugin.class).requestLogin("dhxy", sdkLogin, 0);
        Wait.until("login of " + sdkUid, () -> LoginSessionStore.getInstance().isLoggedIn());
        return LoginSessionStore.getInstance().getUid();
    }
}
