/*
 * Runs the login2 task classes and the related-account login views directly rather than through
 * screens, against StandInServer. Each test starts from a new login screen. mobileAccount sends an
 * SMS code, logs the number in with AccountLoginTask and reads the stored Account back from
 * AccountCacheStore; the ticket, session and QR tests build on that account. Task outcomes arrive
 * through callbacks into an AtomicReference or a list that Wait polls, with success and error
 * sharing one slot so an unexpected error shows in the assertion. StandInServer.SEEN is read from
 * a remembered size onward to see which requests a single step made.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import app.login.session.LoginSessionStore;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.AccountLoginTask;
import com.netease.mpay.login2.BindAccountTask;
import com.netease.mpay.login2.CachedLoginTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.RoleImageTask;
import com.netease.mpay.login2.SessionLogin;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.CaptchaRequest;
import com.netease.mpay.server.request.QrcodeQueryRequest;
import com.netease.mpay.server.request.TokenLoginRequest;
import com.netease.mpay.server.request.WebLoginRequest;
import com.netease.mpay.server.response.CaptchaResponse;
import com.netease.mpay.server.response.QrLoginResponse2;
import com.netease.mpay.server.response.QrPayInfoResponse;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.login2.AccountLoginView;
import com.netease.mpay.view.login2.RelatedUserLogin;
import com.netease.mpay.view.login2.SingleAccountLoginView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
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

/** The account SDK's other login tasks (login2) and the related-account login's views, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkTasksTest {
    /**
     * The same game id keys every task and every AccountCacheStore here, so an account stored by
     * one step is found by the next.
     */
    private static final String GAME = "YOUR_MPAY_GAME_ID";

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    private Activity login;

    @Before
    public void loginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        // A new login screen per test; the tasks use it as their Activity context.
        login = Screens.login(Robolectric.buildActivity(MiniActivity.class).setup().get());
    }

    /** A mobile account logged in on this device by its SMS code, as the device keeps it. */
    private Account mobileAccount(String mobile) {
        // The code is sent first, since the login task below uses it.
        Screens.sendCode(login, GAME, mobile);
        AtomicReference<String> uid = new AtomicReference<>();
        // onAccountResult sets nothing, so the helper only ends for a direct login or an error.
        new AccountLoginTask(login, GAME, "login", new LoginTask.LoginOptions(), mobile, code(mobile), new AccountLoginTask.LoginCallback() {
            @Override
            public void onAccountResult(RelatedAccounts relatedAccounts) {
            }

            @Override
            public void onError(TaskCallback.ErrorCode code, String message) {
                // The "error " prefix makes the wait end, and no account has that uid, so
                // assertNotNull then fails with the server's message as its text.
                uid.set("error " + message);
            }

            @Override
            public void onSuccess(String userId, UserInfoResponse2 user) {
                uid.set(user.uid);
            }
        }).execute();
        Wait.until("the login", () -> uid.get() != null);
        // The account is read from the device's own store, not taken from the callback.
        Account account = new AccountCacheStore(login, GAME).getAccountStore().findAccount(uid.get());
        assertNotNull(uid.get(), account);
        return account;
    }

    /** The stand-in's SMS gateway: the number's last six digits reversed. */
    private static String code(String mobile) {
        // For example "13900139011" gives "139011", reversed to "110931".
        return new StringBuilder(mobile.substring(mobile.length() - 6)).reverse().toString();
    }

    /**
     * Success stores the task's result, an error stores its message; callers tell them apart with
     * instanceof.
     */
    private static <T> TaskCallback<T> into(AtomicReference<Object> outcome) {
        return new TaskCallback<T>() {
            @Override
            public void onSuccess(T result) {
                outcome.set(result);
            }

            @Override
            public void onError(ErrorCode code, String message) {
                outcome.set(message);
            }
        };
    }

    @Test
    public void aStoredAccountGivesAOneTimeTicketForItsLogin() throws Exception {
        Account account = mobileAccount("13900139011");
        AtomicReference<Object> outcome = new AtomicReference<>();
        // start runs the task in the background; outcome becomes either a TokenResponse or an
        // error string.
        new CachedLoginTask(login, GAME, "login", account, into(outcome)).start();
        Wait.until("the ticket", () -> outcome.get() != null);
        // String.valueOf puts an unexpected error's text into the failure message.
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof TokenResponse);
        String ticket = ((TokenResponse) outcome.get()).token;

        // the ticket is the account's login, once
        String device = new AccountCacheStore(login, GAME).getUserStore().getCurrentUser().deviceId;
        // Run at once on the test thread; the redeemed ticket must log in the stored account's
        // uid.
        UserInfoResponse2 user = new ServerRequestExecutor<UserInfoResponse2>(login, GAME, null)
                .execute(new TokenLoginRequest(device, "7", account.accountId, ticket, null, null));
        assertEquals(account.uid, user.uid);

        // a session the server never gave is refused by the server; no session at all before any request
        account.session = "forged";
        // With a session the server never issued, the server's own expiry text reaches onError
        // unchanged.
        outcome.set(null);
        new CachedLoginTask(login, GAME, "login", account, into(outcome)).start();
        Wait.until("the refusal", () -> outcome.get() != null);
        assertEquals("The login has expired, please log in again", outcome.get());
        // With no session the task refuses before asking the server: the message is the SDK's
        // string resource, and no /tickets request follows the remembered size.
        account.session = null;
        outcome.set(null);
        // Remembering the size limits the check to requests made by the next task.
        int seen = StandInServer.SEEN.size();
        new CachedLoginTask(login, GAME, "login", account, into(outcome)).start();
        Wait.until("the refusal", () -> outcome.get() != null);
        assertEquals(login.getString(R.string.netease_mpay__err_login_expired_and_login_again), outcome.get());
        assertFalse(StandInServer.SEEN.subList(seen, StandInServer.SEEN.size()).stream().anyMatch(s -> s.contains("/tickets")));
    }

    @Test
    public void aStoredSessionLogsInAgainWithTheCodeSentToItsNumber() {
        String mobile = "13900139022";
        Account account = mobileAccount(mobile);
        // A new code is sent for this number before the session login tries it.
        Screens.sendCode(login, GAME, mobile);
        List<String> outcomes = new ArrayList<>();
        // Both callbacks append to one list, so its size counts finished attempts and its order
        // shows which came first.
        SessionLogin.LoginCallback callback = new SessionLogin.LoginCallback() {
            @Override
            public void onSuccess(String uid, UserInfoResponse2 response) {
                outcomes.add("uid " + response.uid);
            }

            @Override
            public void onError(TaskCallback.ErrorCode code, String message) {
                outcomes.add(message);
            }
        };
        // "123456" is not this number's code (code gives "220931" for 13900139022), so the server
        // refuses it.
        new SessionLogin(login, GAME, "login", new LoginTask.LoginOptions(), account.uid, "123456", false, callback).execute();
        Wait.until("the refusal", () -> outcomes.size() == 1);
        assertEquals("The verification code is wrong or has expired", outcomes.get(0));

        // The right code with the same stored uid logs in and reports that uid.
        new SessionLogin(login, GAME, "login", new LoginTask.LoginOptions(), account.uid, code(mobile), false, callback).execute();
        Wait.until("the login", () -> outcomes.size() == 2);
        assertEquals("uid " + account.uid, outcomes.get(1));
    }

    @Test
    public void aStoredAccountConfirmsAScannedCodeAndTheDeviceUserIsRefreshed() throws Exception {
        Account account = mobileAccount("13900139033");
        // CaptchaRequest makes a QR uuid and WebLoginRequest registers a web login for it, giving
        // BindAccountTask a pending login to confirm.
        CaptchaResponse qr = new ServerRequestExecutor<CaptchaResponse>(login, GAME, null).execute(new CaptchaRequest(GAME, null));
        new ServerRequestExecutor<Object>(login, GAME, null).execute(new WebLoginRequest(qr.uuid));

        AtomicReference<Object> outcome = new AtomicReference<>();
        // The task is only constructed, never started by the test, and the wait below expects its
        // callback; the constructor must therefore start it.
        new BindAccountTask(login, GAME, "login", account.uid, new QrPayInfoResponse(QrPayInfoResponse.Type.LOGIN, qr.uuid, null), null, false,
                new BindAccountTask.BindCallback() {
                    @Override
                    public void onError(TaskCallback.ErrorCode code, String message) {
                        outcome.set(message);
                    }

                    @Override
                    public void onSuccess(String userId, Account bound) {
                        outcome.set(bound);
                    }
                });
        Wait.until("the confirmation", () -> outcome.get() != null);
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof Account);
        // After binding, the stored account is flagged bindVerified.
        assertTrue(new AccountCacheStore(login, GAME).getAccountStore().findAccount(account.uid).bindVerified);
        QrLoginResponse2 state = (QrLoginResponse2) new ServerRequestExecutor<Object>(login, GAME, null).execute(new QrcodeQueryRequest(GAME, qr.uuid, null));
        // The server's state for the uuid must read 2 once the confirmation is done.
        assertEquals(2, state.status);
        // the device user's info is fetched after the confirmation
        Wait.until("the device user's info", () -> new AccountCacheStore(login, GAME).getUserStore().getCurrentUser().infoVersion == 1);
    }

    @Test
    public void theGamesRoleGoesToTheServerAndLoadsWithItsPictures() throws Exception {
        Screens.channel(login, R.string.netease_mpay__login_channel_guest);
        // A guest login through the screen gives the bridge a logged-in MpayApi for setRoleInfo.
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        MpayApi sdk = ((MpaySdkBridge) NcgLogHolder.logger).mpayApi;
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "role-7");
        role.put("host_id", "3");
        // Remembered so only requests made after setRoleInfo are searched for /roles.
        int seen = StandInServer.SEEN.size();
        // setRoleInfo returns true at once; the upload comes later, hence the wait.
        assertTrue(sdk.setRoleInfo("Archer", role));
        Wait.until("the upload", () -> StandInServer.SEEN.subList(seen, StandInServer.SEEN.size()).stream().anyMatch(s -> s.contains("/roles")));
        // The role id is also kept in FeedbackActivity.MemoryCache under the game id.
        assertEquals("role-7", FeedbackActivity.MemoryCache.getInstance().getValue(GAME));

        AtomicReference<Object> outcome = new AtomicReference<>();
        // Constructed only, like BindAccountTask; host "3" is the host_id uploaded with role-7.
        new RoleImageTask(login, GAME, "login", "role-7", 64, "3", null, 48, 32, into(outcome));
        Wait.until("the role", () -> outcome.get() != null);
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof RoleImageTask.AvatarResult);
        RoleImageTask.AvatarResult result = (RoleImageTask.AvatarResult) outcome.get();
        // A successful lookup gives both an avatar and a thumbnail.
        assertNotNull(result.avatar);
        assertNotNull(result.thumbnail);

        // a role the server does not know
        outcome.set(null);
        // role-8 was never uploaded, so the server's "unknown role" text reaches onError.
        new RoleImageTask(login, GAME, "login", "role-8", 64, "3", null, 48, 32, into(outcome));
        Wait.until("the refusal", () -> outcome.get() != null);
        assertEquals("unknown role", outcome.get());
    }

    @Test
    public void theRelatedAccountLoginShowsTheNumberAndItsAccounts() {
        // A plain Activity holding the related-login layout is enough, since
        // AccountLoginView.create works on that layout's views.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(R.layout.netease_mpay__mobile_related_login);
        List<String> selected = new ArrayList<>();
        // Help clicks are recorded as "help" and selections as their id, String.valueOf turning a
        // null id into "null".
        AccountLoginView.AccountLoginListener listener = new AccountLoginView.AccountLoginListener() {
            @Override
            public void onHelpClick() {
                selected.add("help");
            }

            @Override
            public void loadAvatar(ImageView imgView, int accountType) {
            }

            @Override
            public void onAccountSelected(String ursId) {
                selected.add(String.valueOf(ursId));
            }

            @Override
            public void showMessage(String message) {
            }
        };
        ArrayList<RelatedAccounts.RelatedAccount> one = new ArrayList<>();
        one.add(new RelatedAccounts.RelatedAccount("player@example.org", 1, "relation-1"));
        // One related account gives a SingleAccountLoginView, with the confirm-mobile title and
        // the help icon hidden.
        AccountLoginView single = AccountLoginView.create(page, new AccountLoginView.AccountLoginData("13900139044", true, null, one), listener);
        assertTrue(single instanceof SingleAccountLoginView);
        single.show();
        assertEquals(page.getString(R.string.netease_mpay__confirm_mobile_login), ((TextView) page.findViewById(R.id.netease_mpay__login_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.netease_mpay__icon_help).getVisibility());
        View related = page.findViewById(R.id.netease_mpay__login_related_item);
        assertEquals("player@example.org", ((TextView) related.findViewById(R.id.netease_mpay__login_username)).getText().toString());
        assertEquals(View.GONE, related.findViewById(R.id.netease_mpay__tag_new_user).getVisibility());
        // The related row selects its relation id "relation-1"; the mobile row then selects null,
        // recorded as "null".
        related.performClick();
        page.findViewById(R.id.netease_mpay__login_mobile_item).performClick();
        assertEquals(List.of("relation-1", "null"), selected);

        // more than one: the list, the number first
        Activity listPage = Robolectric.buildActivity(Activity.class).setup().get();
        // A second Activity with the same layout, so the single view's state does not carry over.
        listPage.setContentView(R.layout.netease_mpay__mobile_related_login);
        ArrayList<RelatedAccounts.RelatedAccount> two = new ArrayList<>(one);
        two.add(new RelatedAccounts.RelatedAccount("other@example.org", 1, "relation-2"));
        // Two related accounts give a RelatedUserLogin; its list shows three rows, the number
        // first and then both accounts.
        AccountLoginView list = AccountLoginView.create(listPage, new AccountLoginView.AccountLoginData("13900139044", false, "help text", two), listener);
        assertTrue(list instanceof RelatedUserLogin);
        list.show();
        assertEquals(listPage.getString(R.string.netease_mpay__select_account_login), ((TextView) listPage.findViewById(R.id.netease_mpay__login_title)).getText().toString());
        assertEquals(3, ((ListView) listPage.findViewById(R.id.netease_mpay__user_list)).getAdapter().getCount());
        // Here the help icon is clickable and reports onHelpClick, the last entry recorded.
        listPage.findViewById(R.id.netease_mpay__icon_help).performClick();
        assertEquals("help", selected.get(selected.size() - 1));
    }
}
