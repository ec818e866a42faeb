/*
 * Covers the login screen's mobile-only channel in two flows. The first logs a number in by SMS
 * code through SmsCodeTask and PasswordLoginTask so the device keeps a mobile account. It then
 * sets SdkSmsEndpoints.smsVerifyRequired, so the kept account's token login must pass an SMS
 * check. The second walks a new number through the channel list, the rule dialog and the code page
 * until the password page opens. The test builds each page itself from the intent the page before
 * it started for a result.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.android.zennorio.activity.MiniActivity;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.PasswordLoginTask;
import com.netease.mpay.login2.SmsCodeTask;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.UserInfoResponse2;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkSmsEndpoints;
import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** The login screen's "another mobile" channel (14): its own number page, the service rule, the code page. */
@RunWith(RobolectricTestRunner.class)
public class MobileOnlyLoginTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void aStoredMobileAccountConfirmsItsTokenLoginByCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        Activity first = Screens.login(mini);
        // a number logs in by its code (the mobile-only login's tasks), so the device keeps its account
        String mobile = "13700137003";
        AtomicReference<String> outcome = new AtomicReference<>();
        // The password login is started inside onSuccess, so it runs only after the code request
        // succeeded; a failure of either task lands in outcome.
        new SmsCodeTask(first, "YOUR_MPAY_GAME_ID", "login", mobile, 1, new SmsCodeTask.SmsCallback() {
            @Override
            public void onSuccess() {
                // 13700137003 ends in 137003, which reversed gives 300731, passed as
                // PasswordLoginTask's password argument.
                new PasswordLoginTask(first, "YOUR_MPAY_GAME_ID", "login", new LoginTask.LoginOptions(), mobile, "300731", new LoginTask.LoginCallback() {
                    @Override
                    public void onSuccess(String uid, UserInfoResponse2 user) {
                        outcome.set("uid " + user.uid);
                    }

                    @Override
                    public void onError(TaskCallback.ErrorCode code, String message) {
                        outcome.set(message);
                    }
                }).execute();
            }

            @Override
            public void onFailure(String error) {
                outcome.set(error);
            }

            @Override
            public void onError(String error, ServerException.KeyValue extra) {
                outcome.set(error);
            }
        }).execute();
        Wait.until("the login", () -> outcome.get() != null);
        assertTrue(outcome.get(), outcome.get().startsWith("uid "));
        first.finish();

        // the server now asks the kept account's token login to be confirmed by SMS
        SdkSmsEndpoints.smsVerifyRequired = true;
        // The flag is static and outlives this test, so the finally block turns it off even when
        // an assertion fails.
        try {
            Activity login = Screens.login(mini);
            // With a kept account the login button runs its token login, which the server now
            // answers by asking for the SMS check page.
            login.findViewById(R.id.netease_mpay__login).performClick();
            Wait.until("the SMS check", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
            Activity check = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
            // The check page requests the code itself; the success toast shows it was sent before
            // the code is typed.
            Wait.until("the code sent", () -> check.getString(R.string.netease_mpay__sms_send_success).equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) check.findViewById(R.id.netease_mpay__login_sms)).setText("300731");
            check.findViewById(R.id.netease_mpay__verify).performClick();
            // checked: the session signs in, and the number (no password yet) goes on to set one
            Wait.until("the password page", () -> shadowOf(check).peekNextStartedActivityForResult() != null);
            // The target is read from the intent with BaseIntent.getActivityClass, because each of
            // these pages is built as MpayLoginActivity.
            assertEquals(ActivityLauncher.ActivityTarget.MobileSetPassActivity,
                    BaseIntent.getActivityClass(shadowOf(check).getNextStartedActivityForResult().intent));
        } finally {
            SdkSmsEndpoints.smsVerifyRequired = false;
        }
    }

    @Test
    public void aNewNumberAgreesToTheRulesAndLogsInWithItsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        Activity login = Screens.login(mini);
        // The rule box is ticked first so the channel taps below are not stopped to ask for
        // agreement.
        login.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        // The fourth channel slot opens the further channels; the wait lets their list appear
        // before "Login with another mobile" is picked by its title.
        login.findViewById(R.id.netease_mpay__login_other_channel_fourth_more).findViewById(R.id.netease_mpay__login_type_name).performClick();
        Wait.until("the other channels", () -> Screens.find(login.getWindow().getDecorView(), R.id.netease_mpay__login_channel_title, "Login with another mobile") != null);
        Screens.find(login.getWindow().getDecorView(), R.id.netease_mpay__login_channel_title, "Login with another mobile").performClick();

        Wait.until("the number page", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Activity page = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        String mobile = "13700137002";
        ((EditText) page.findViewById(R.id.netease_mpay__mobile_editor)).setText(mobile);
        // Submitting the number raises the service rule dialog; its positive button agrees and
        // leads on to the code page.
        page.findViewById(R.id.netease_mpay__login_login).performClick();
        Wait.until("the rule dialog", () -> Screens.showing(R.id.netease_mpay__alert_positive, null) != null);
        Dialog rule = Screens.showing(R.id.netease_mpay__alert_positive, null);
        rule.findViewById(R.id.netease_mpay__alert_positive).performClick();

        // the code page asks for the SMS at once; a wrong code is refused with the server's message
        Wait.until("the code page", () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Activity code = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        Wait.until("the code sent", () -> code.getString(R.string.netease_mpay__sms_send_success).equals(ShadowToast.getTextOfLatestToast()));
        EditText codeInput = code.findViewById(R.id.netease_mpay__mobile2_sms_login).findViewById(R.id.netease_mpay__editor);
        // No button is pressed: typing the code alone starts the check, as the refusal below
        // follows only setText.
        codeInput.setText("123456");
        // Screens.message() turning non-null marks the alert's arrival; its text is then read from
        // the latest AlertDialog.
        Wait.until("the refusal", () -> Screens.message() != null);
        assertEquals("The verification code is wrong or has expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the stand-in's gateway: the number's last six digits reversed; the new account then sets its password
        codeInput.setText("200731");
        // 13700137002 ends in 137002, which reversed gives 200731; once it is accepted, the new
        // account's password page starts, and its title names the number.
        Wait.until("the password page", () -> shadowOf(code).peekNextStartedActivityForResult() != null);
        Intent passIntent = shadowOf(code).getNextStartedActivityForResult().intent;
        Activity pass = Robolectric.buildActivity(MpayLoginActivity.class, passIntent).setup().get();
        assertTrue(((TextView) pass.findViewById(R.id.netease_mpay__title)).getText().toString().contains(mobile));
    }
}
