/*
 * Opens the login screen, ticks its rule box and calls ApiManager.loginByChannel with channel 7,
 * using the launch config of the screen that is now current. The number page is taken from the
 * intents the login screen started for result and is hosted by hand. A number is typed and
 * submitted and the rule dialog is accepted. The test then checks that the next page started for
 * result targets MobileLoginActivity.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.netease.android.zennorio.activity.MiniActivity;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;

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

/** The phone channel (7) started through ApiManager, as a scanned code's expired account or a bind page's channel list starts it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChannelLoginTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void thePhoneChannelOpensItsNumberPageAndGoesOnToTheCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        Activity login = Screens.login(mini);
        // The rule box is ticked before the channel starts, on the same login screen that is
        // passed to loginByChannel below.
        login.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        // The AuthIntent is unwrapped from the current screen's intent, so the channel runs with
        // that screen's own launch config.
        AuthIntent auth = ((AuthIntent) ((BaseIntentActivity<?>) ActivityLauncher.ActivityTarget.current).intent).getLaunchConfig();
        ApiManager.getInstance().loginByChannel(login, auth, 7, 6);

        // The number page is started for result from the login activity itself, so the login's
        // shadow records it, not the application's.
        Wait.until("the number page", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Activity page = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        // The editor is looked up again on every poll until the page's layout holds it.
        Wait.until("the page shown", () -> page.findViewById(R.id.netease_mpay__mobile_editor) != null);
        ((EditText) page.findViewById(R.id.netease_mpay__mobile_editor)).setText("13700137071");
        page.findViewById(R.id.netease_mpay__login_login).performClick();
        // a new number agrees to the service rule first, then the code page opens with the number
        Wait.until("the rule dialog", () -> Screens.showing(R.id.netease_mpay__alert_positive, null) != null);
        // Screens.showing is called a second time because the wait's lambda cannot hand out the
        // view it found. The call returns the showing view that holds the positive button.
        Screens.showing(R.id.netease_mpay__alert_positive, null).findViewById(R.id.netease_mpay__alert_positive).performClick();
        // The code page is started for result from the number page, so it is read from that page's
        // shadow.
        Wait.until("the code page", () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        assertEquals(ActivityLauncher.ActivityTarget.MobileLoginActivity,
                BaseIntent.getActivityClass(shadowOf(page).getNextStartedActivityForResult().intent));
    }
}
