package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.widget.SafeClickListener;

import java.time.Duration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.SdkMessageEndpoints;
import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** The account SDK's message centre and feedback form, for a logged-in guest. */
@RunWith(RobolectricTestRunner.class)
public class SdkMessageJobsTest {
    private Application app;
    /**
     * Set in loginAsGuest and replaced by reminded(), so it always refers to the latest launcher
     * activity.
     */
    private MiniActivity mini;
    /**
     * Holds one uid per successful SDK login, in order. The list can take adds from the listener
     * while Wait.until reads it.
     */
    private final List<String> sdkLogins = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void loginAsGuest() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        ((MpaySdkBridge) NcgLogHolder.logger).listeners.add(event -> {
            if ("onLoginSuccess".equals(event.optString("m"))) sdkLogins.add(event.optString("uid"));
        });
        Screens.channel(Screens.login(mini), R.string.netease_mpay__login_channel_guest);
        // A size of exactly 1 marks the end of the first login, and every test depends on it.
        Wait.until("the guest login", () -> sdkLogins.size() == 1);
    }

    /** A message that arrived since the guest's login, and the next login's reminder of it; the login screen. */
    private Activity reminded() {
        // Posting after the first login makes the message new to the next login of the same uid.
        SdkMessageEndpoints.post(sdkLogins.get(0), "New device", "Your account logged in on a new device.");
        mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        Activity again = Screens.login(mini);
        // Starts a second login on the same account, and that login raises the reminder.
        again.findViewById(R.id.netease_mpay__login).performClick();
        Wait.until("the reminder", () -> Screens.message() != null);
        return again;
    }

    /** A message that arrived since: the next login reminds of it; reading opens the centre, the login ends as it closes. */
    @Test
    public void theNextLoginRemindsOfANewMessageAndOpensTheCentre() {
        Activity again = reminded();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.netease_mpay__security_message_warning),
                shadowOf(reminder).getMessage().toString());
        // The positive button opens the centre instead of ending the login.
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        Wait.until("the message centre", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity centre = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The centre's presenter is reached through the static ActivityTarget.current, which holds
        // the screen just set up.
        ListView list = (ListView) ((MessageListPresenter) ActivityLauncher.ActivityTarget.current).listView;
        // The one message posted in reminded() is all the list holds.
        Wait.until("the messages", () -> list.getAdapter().getCount() == 1);
        assertEquals(1, sdkLogins.size()); // the login waits for the centre

        // the row opens the message, which the server counts read
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(MpayLoginActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.netease_mpay__message_content);
        // The content arrives asynchronously, so the wait is on non-empty text.
        Wait.until("the message's text", () -> content.getText().length() > 0);
        assertEquals("Your account logged in on a new device.", content.getText().toString());

        centre.findViewById(R.id.netease_mpay__message_close).performClick();
        // Closing the centre is what finishes the second login, and the success event then carries
        // the same uid as the first.
        Wait.until("the login's end", () -> sdkLogins.size() == 2);
        assertEquals(sdkLogins.get(0), sdkLogins.get(1));
    }

    /** "Try next time" on the reminder ends the login at once: the game is told and the login screen closes. */
    @Test
    public void tryingTheMessageNextTimeEndsTheLogin() {
        Activity again = reminded();
        // The negative button finishes the login without opening the centre.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until("the login's end", () -> sdkLogins.size() == 2);
        assertTrue(again.isFinishing());
    }

    /** The form refuses a blank text and sends nothing; a sent one is kept by the server and answered in the centre. */
    @Test
    public void feedbackIsSentAndAnsweredInTheMessageCentre() {
        MpayApi sdk = ((MpaySdkBridge) NcgLogHolder.logger).mpayApi;
        // Launching the feedback target directly skips any menu and uses the SDK's current intent
        // parameters.
        ActivityLauncher.launch(mini, ActivityLauncher.ActivityTarget.FeedbackActivity, new BaseIntent(sdk.intentParams()), null, null);
        Activity form = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText content = form.findViewById(R.id.netease_mpay__feedback_content);
        // Text made only of spaces counts as blank, so the upload button stays disabled.
        content.setText("   ");
        assertFalse(form.findViewById(R.id.netease_mpay__feedback_upload).isEnabled());
        // performClick still calls the click listener of a disabled view, and the form answers
        // with the empty-content error.
        form.findViewById(R.id.netease_mpay__feedback_upload).performClick();
        assertEquals(form.getString(R.string.netease_mpay__feedback_content_error_null),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        content.setText("The game stutters at night");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SafeClickListener.MIN_CLICK_INTERVAL)); // a second tap that soon is ignored
        form.findViewById(R.id.netease_mpay__feedback_upload).performClick();
        // String.valueOf turns a missing message into "null", so the comparison fails quietly and
        // the wait keeps polling.
        Wait.until("the thanks", () -> form.getString(R.string.netease_mpay__feedback_success_message)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the form's end", form::isFinishing);
        String uid = sdkLogins.get(0);
        // Exactly one stored feedback shows that the blank attempt sent nothing.
        assertEquals(1, SdkMessageEndpoints.FEEDBACK.get(uid).size());
        assertEquals("The game stutters at night", SdkMessageEndpoints.FEEDBACK.get(uid).get(0).content);
    }

    /** More messages than a page: the end of the list fetches the older ones once, newest first, none twice. */
    @Test
    public void theListsEndFetchesTheOlderPage() {
        // Twelve messages titled "Message 1" to "Message 12" are posted, oldest first.
        for (int i = 1; i <= 12; i++) SdkMessageEndpoints.post(sdkLogins.get(0), "Message " + i, "Text " + i);
        MpayApi sdk = ((MpaySdkBridge) NcgLogHolder.logger).mpayApi;
        ActivityLauncher.launch(mini, ActivityLauncher.ActivityTarget.UserMessageCenterActivity,
                new com.netease.mpay.intent.AuthCallbackIntent(sdk.intentParams(), null), null, null);
        Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ListView list = ((MessageListPresenter) ActivityLauncher.ActivityTarget.current).listView;
        // The first fetch returns 10 rows, two short of the twelve.
        Wait.until("the first page", () -> list.getAdapter().getCount() == 10);
        // Selecting row 9, the last loaded row, reaches the list's end and triggers the fetch of
        // the older page.
        list.setSelection(9); // scrolled to its end
        // A count of exactly 12 shows that the two older messages were added once and nothing was
        // repeated.
        Wait.until("both pages", () -> list.getAdapter().getCount() == 12);
        for (int row = 0; row < 12; row++) {
            // Row r holds the message posted r-th from last: row 0 is Message 12 and row 11 is
            // Message 1.
            assertEquals("Message " + (12 - row), ((com.netease.mpay.data.account.UserMessage) list.getItemAtPosition(row)).title);
        }
    }
}
