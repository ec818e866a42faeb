/*
 * Drives the account SDK's login flow under Robolectric. It opens the login screen through the
 * mini activity, taps its channels, finds the dialogs and views that appear, builds the SDK
 * activities the app starts, and plays the web login page's side. Steps that wait on the app's
 * threads or on posted work go through Wait.until, so these helpers run on the test thread.
 * Started activities are taken off the shadow application's queue in order.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.R;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.login2.SessionRefreshTask;
import com.netease.mpay.server.ServerException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** For tests that go through the account SDK's screens: its login screen as the user centre button opens it. */
public final class Screens {
    private Screens() {
    }

    /** The login screen that the user centre button opens with nobody logged in. */
    public static Activity login(MiniActivity mini) {
        Application app = RuntimeEnvironment.getApplication();
        mini.userCenter(null);
        // Peeks without taking, so the intent stays queued for the build below; the first start
        // after the tap is taken as the login screen.
        Wait.until("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // the mini activity starts it for a result: taken off that list too, so that a later wait for a result waits for a new start
        shadowOf(mini).getNextStartedActivityForResult();
        return Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Accepts the login screen's rules and taps its channel named by the string channel (R.string.netease_mpay__login_channel_*). */
    public static void channel(Activity login, int channel) {
        login.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        // Searches the whole window for the channel-name view that shows that string; if there is
        // none, find returns null and performClick throws.
        find(login.getWindow().getDecorView(), R.id.netease_mpay__login_type_name, login.getString(channel)).performClick();
    }

    /** The last alert dialog if it shows a message, or null: an alert without one (a progress or the rule's) may still stand over the one awaited. */
    public static AlertDialog message() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog, or one with no message, yields null, so a caller polling through
        // Wait.until keeps waiting.
        return latest != null && latest.isShowing() && !TextUtils.isEmpty(shadowOf(latest).getMessage()) ? latest : null;
    }

    /** The last shown dialog of that type, or null: another (the login's announcements) may stand over it. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        T found = null;
        // The last match in the list wins; unlike in showing, isShowing is not checked here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(shown)) found = type.cast(shown);
        }
        return found;
    }

    /** The account SDK's screen for target that the app starts next (other starts are passed over), built as the system would. */
    public static Activity started(Application app, ActivityLauncher.ActivityTarget target) {
        // Always built as MpayLoginActivity; target only picks which intent to wait for.
        return Robolectric.buildActivity(MpayLoginActivity.class, startedIntent(app, target)).setup().get();
    }

    /**
     * Drains the queue of started activities, dropping each intent whose class (as BaseIntent
     * reads it) is not target, and returns the first match; the one-slot array carries that match
     * out of the lambda.
     */
    public static Intent startedIntent(Application app, ActivityLauncher.ActivityTarget target) {
        Intent[] found = new Intent[1];
        Wait.until("the screen " + target, () -> {
            // Stops at a match, so starts queued after it stay for the next lookup.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (BaseIntent.getActivityClass(next) == target) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last dialog still showing with a view of the id (any if 0) and the text (any if null), or null: another may stand over it. */
    public static Dialog showing(int id, String text) {
        Dialog found = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // With two matching dialogs showing, the later one in the list is returned.
            if (shown.isShowing() && find(shown.getWindow().getDecorView(), id, text) != null) found = shown;
        }
        return found;
    }

    /** Has the account SDK send an SMS code to mobile for the game's login (SessionRefreshTask), and waits until it is sent. */
    public static void sendCode(Activity login, String game, String mobile) {
        AtomicReference<String> sent = new AtomicReference<>();
        // Any callback ends the wait: onResult with its text, onSuccess with sent, onFailure with
        // the message, which then shows as the assertion's actual value. A null message leaves
        // sent null, so the wait times out instead.
        new SessionRefreshTask(login, game, "login", new SessionRefreshTask.ResultHandler(mobile) {
            @Override
            public void onResult(String result) {
                sent.set(result);
            }
        }, false, new SessionRefreshTask.Callback2() {
            @Override
            public void onSuccess() {
                sent.set("sent");
            }

            @Override
            public void onFailure(String msg, ServerException.KeyValue keyValue) {
                sent.set(msg);
            }
        }).execute();
        Wait.until("the code", () -> sent.get() != null);
        assertEquals("sent", sent.get());
    }

    /** Sends the stand-in server's sign-in or register form at url (a user name and a password). */
    public static HttpURLConnection post(String url, String username, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Values are not URL-encoded: user a with password b gives the body
            // username=a&password=b.
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    /** Signs in on the page's form, and hands the signed-in user to the SDK as the page's script does. */
    public static void signIn(WebView web, String username, String password) throws Exception {
        String page;
        // Posts to the address that ShadowWebPage.getUrl reports as the view's last page load.
        try (InputStream in = post(web.getUrl(), username, password).getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the text between the 15-character opening tag <pre id="user"> and the first
        // </pre>; for example, <pre id="user">{...}</pre> gives {...}.
        String user = page.substring(page.indexOf("<pre id=\"user\">") + 15, page.indexOf("</pre>"));
        // Plays the page script's prompt to the app's chrome client as a JSON message that calls
        // onUserLogin with the user text. The prompt result is ignored, and with no chrome client
        // set this throws NullPointerException.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(),
                new JSONObject().put("method", "onUserLogin").put("args", new JSONArray().put(user)).toString(), "", new JsPromptResult(r -> { }));
    }

    /** The first view under v with the given id (or any id if 0) that shows text (any view if null). */
    public static View find(View v, int id, String text) {
        // A non-null text matches only a TextView that shows exactly that text.
        if ((id == 0 || v.getId() == id) && (text == null || v instanceof TextView && text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
