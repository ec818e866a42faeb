/*
 * Drives the user panel (UserInfoView) inside a Robolectric MiniActivity against the launched
 * server: announcements and their read marks, the panel after a login, settings from the mini
 * configs, the new-user toast, opening the user centre, and the upgrade check. setUp installs the
 * host, logs out of both services and clears the upgrade controller's listeners before it builds a
 * fresh MiniActivity, because state from earlier tests stays in the process. Configs a test
 * registers for GAME in StartEndpoints are removed in tearDown. Each wait polls a condition
 * through Wait.until, so the assertions after it see the settled view.
 */
package com.netease.android.cloudgame.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.android.cloudgame.gaming.view.dialog.GameConfirmDialog;
import com.netease.android.zennorio.mini.userinfo.UserInfoCenterActivity;
import com.netease.android.zennorio.mini.userinfo.UserInfoCenterFragment;
import com.netease.dhxy1.cloudgame.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import announcement.AnnouncementDialogFragment;
import app.gaming.session.MiniV1ConfigStore;
import app.ui.contract.AccountService;
import app.ui.contract.LoginService;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.dialog.SimpleDialog;
import app.update.ui.UpgradeManager;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.cloudgame.gaming.core.MiniV1Config;
import standin.StandInServer;
import standin.StartEndpoints;
import standin.UpgradeEndpoints;
import start.Host;
import start.Login;
import start.Screens;
import start.Wait;

/** The user panel of MiniActivity (UserInfoView): announcements, the mini config, the free-time toast, the entry and upgrade. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoViewTest {
    /**
     * The key under which StartEndpoints.v1 and v2 register mini configs; tearDown removes it
     * again.
     */
    private static final String GAME = "YOUR_MPAY_GAME_ID##1";
    private Application app;
    private MiniActivity activity;
    private UserInfoView view;

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        // what earlier tests left in the process: a logged-in account, the observers of their downloads
        ServiceRegistry.getService(LoginService.class).logout();
        ServiceRegistry.getService(AccountService.class).logout();
        ((UpgradeManager.UpgradeController) UpgradeManager.controller).listeners.clear();
        activity = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // The panel is found by its id in the activity's layout, and the tests act on its binding.
        view = activity.findViewById(R.id.app_user_info);
    }

    @After
    public void tearDown() {
        // Removing both keys keeps one test's configs from reaching the next test's logins.
        StartEndpoints.MINI_V1.remove(GAME);
        StartEndpoints.MINI_V2.remove(GAME);
    }

    private AnnouncementDialogFragment openAnnouncements(MiniActivity on) {
        // Clicking mini_anno is what opens the announcements dialog as a fragment tagged with its
        // class name.
        on.findViewById(R.id.mini_anno).performClick();
        AnnouncementDialogFragment[] dialog = new AnnouncementDialogFragment[1];
        Wait.until("the announcements", () -> {
            dialog[0] = (AnnouncementDialogFragment) on.getSupportFragmentManager()
                    .findFragmentByTag(AnnouncementDialogFragment.class.getName());
            // Waits until the dialog exists and its adapter holds three entries, so titles() reads
            // a full list.
            return dialog[0] != null && dialog[0].adapter != null && dialog[0].adapter.getDataCount() == 3;
        });
        return dialog[0];
    }

    /** The titles of the listed announcements, "*" after those still shown as new. */
    private static List<String> titles(AnnouncementDialogFragment dialog) {
        // A RecyclerView has no child views to read until it is measured and laid out; these lines
        // do that by hand at 400 by 800 px.
        RecyclerView list = dialog.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Each entry is its title text plus "*" while its red dot is visible, for example
            // "Maintenance*".
            titles.add(((TextView) item.findViewById(R.id.anno_item_title)).getText()
                    + (item.findViewById(R.id.anno_item_red).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return titles;
    }

    @Test
    public void announcementReadIsRememberedAtTheNextStart() {
        AnnouncementDialogFragment dialog = openAnnouncements(activity);
        // the first is shown, so read
        assertEquals("Spring event", dialog.binding.contentText.getText().toString());
        // Only the first entry has no mark: showing its content counted as reading it, and the
        // other two keep their dots.
        assertEquals(List.of("Spring event", "Maintenance*", "Welcome*"), titles(dialog));
        dialog.dismiss();
        Wait.until("dismissed", () -> activity.getSupportFragmentManager().getFragments().isEmpty());
        // The panel's own dot is still visible after the dismiss, while two entries are still
        // marked.
        assertEquals(View.VISIBLE, view.binding.miniAnnoRed.getVisibility());

        // A second MiniActivity in the same process lists the same marks, so the read state
        // outlives the first activity.
        MiniActivity next = Robolectric.buildActivity(MiniActivity.class).setup().get();
        assertEquals(List.of("Spring event", "Maintenance*", "Welcome*"), titles(openAnnouncements(next)));
    }

    @Test
    public void aStartWithTheKeptSessionShowsTheUser() throws Exception {
        // Login.as returns the uid that the new panel is expected to show.
        String uid = Login.as("sdk-panel-kept");
        // a later start's panel comes after the login: it shows the user the app fetched then
        UserInfoView panel = Robolectric.buildActivity(MiniActivity.class).setup().get().findViewById(R.id.app_user_info);
        // Polls because the panel fills in its account text only after it fetches the user.
        Wait.until("the kept user shown", () -> uid.equals(panel.binding.miniAccount.getText().toString()));
    }

    @Test
    public void miniConfigSetsWhatThePanelShows() throws Exception {
        // The v1 config and a v2 config with support_time_switch false are registered before the
        // login that fetches them.
        StartEndpoints.v1(GAME);
        StartEndpoints.v2(GAME).put("support_time_switch", false);
        Login.as("sdk-config");
        // Waits for the user layout first, so the play-time check runs after the login's data has
        // arrived.
        Wait.until("the user's data", () -> view.binding.miniUserInfoLayout.getVisibility() == View.VISIBLE);
        // the play-time button follows the synced config
        Wait.until("the config", () -> view.binding.miniGetPlayTime.getVisibility() == View.GONE);
    }

    @Test
    public void newUserGetsTheFreeTimeToast() throws Exception {
        // the panel, taken off the screen and put back, still hears of the login
        ViewGroup parent = (ViewGroup) view.getParent();
        // Re-adding the view at its old index keeps the layout order unchanged while the view goes
        // through a detach and reattach.
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(view, index);
        Login.as("sdk-new-user");
        Wait.until("the toast", () -> view.binding.miniTopToastView.getVisibility() == View.VISIBLE);
        TextView text = view.binding.miniTopToastView.findViewById(R.id.mini_top_toast_text);
        // The text doubles as the assertion message, so a failure shows the toast that actually
        // appeared.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("新用户奖励时长奖励到账"));
        // In the new-user toast case the panel leaves showFirstLoginPopup false.
        assertFalse(view.showFirstLoginPopup);
    }

    @Test
    public void loginFromThePanelStartsTheGameWhenTheConfigSaysSo() throws Exception {
        // Syncs the v1 config for "mini" and waits until the store holds the popup switch as true,
        // so the click below happens with that setting in place.
        MiniV1Config.INSTANCE.syncFromServer("mini", null);
        Wait.until("the v1 config", () -> MiniV1ConfigStore.INSTANCE.getBoolean("mini", "new_user_personal_center_popup_limit_switch", false));
        // The login button is clicked before Login.as, so the login that follows counts as started
        // from the panel.
        view.binding.miniGoLogin.performClick();
        Login.as("sdk-popup");
        // the game was asked for as the login ended: its confirmation shows
        Wait.until("the game's start", () -> Screens.dialog(GameConfirmDialog.class) != null);
    }

    @Test
    public void entryOpensTheUserCentre() throws Exception {
        Login.as("sdk-centre");
        Wait.until("the user's data", () -> view.binding.miniUserInfoLayout.getVisibility() == View.VISIBLE);
        view.binding.miniUserinfo.performClick();
        // The entry starts UserInfoCenterActivity through the application, so the intent is read
        // from the app's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoCenterActivity.class.getName(), started.getComponent().getClassName());
        // Building the centre from that same intent passes on whatever extras the panel put in it.
        UserInfoCenterActivity centre = Robolectric.buildActivity(UserInfoCenterActivity.class, started).setup().get();
        UserInfoCenterFragment fragment = (UserInfoCenterFragment) centre.getSupportFragmentManager().getFragments().get(0);
        // The centre's title begins with the account text the panel shows.
        assertTrue(fragment.binding.titleText.getText().toString().startsWith(view.binding.miniAccount.getText().toString()));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // Publishes version 5; the finally block withdraws it, so later tests see no newer version
        // even when an assertion fails.
        UpgradeEndpoints.publish(app.getPackageName(), 5, false, "Version 5");
        try {
            view.binding.miniCheckUpgrade.performClick();
            // The offer is a SimpleDialog; the check also requires it to be showing, so an older
            // dialog left from earlier does not count.
            Wait.until("the offer", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing());
            SimpleDialog offer = (SimpleDialog) ShadowDialog.getLatestDialog();
            assertEquals("Version 5", offer.messageText.toString());
            // Confirming the offer starts the download, and the install follows once it ends.
            offer.sureView.performClick();
            Intent[] install = new Intent[1];
            // The assignment inside the condition keeps the intent, because getNextStartedActivity
            // removes it from the shadow's queue.
            Wait.until("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The APK is handed over as a content URI under the app's fileprovider authority, at
            // enhance_upgrade/NCGUpgrade.apk.
            assertEquals("content://" + app.getPackageName() + ".fileprovider/files/enhance_upgrade/NCGUpgrade.apk", install[0].getDataString());
            // WorkService showed the download in its notification
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            // Notification 100 ends with the click-to-install text once the download is done.
            assertEquals(app.getString(com.netease.android.zennorio.enhance.R.string.common_upgrade_click_install),
                    shadowOf(manager).getNotification(100).extras.getString("android.text"));
        } finally {
            UpgradeEndpoints.withdraw(app.getPackageName(), 5);
        }
    }

    @Test
    public void skippedVersionIsNotOfferedByTheSilentCheck() {
        // Version 6 is distinct from the 5 used above, so the skip applies only to this test's
        // version.
        UpgradeEndpoints.publish(app.getPackageName(), 6, false, "Version 6");
        try {
            view.binding.miniCheckUpgrade.performClick();
            Wait.until("the offer", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing());
            SimpleDialog offer = (SimpleDialog) ShadowDialog.getLatestDialog();
            // Cancelling the offer is the step that marks version 6 as skipped.
            offer.cancelView.performClick();
            assertFalse(offer.isShowing());
            // the checks the app makes by itself (silent) skip it now
            UpgradeResponse[] answer = new UpgradeResponse[1];
            ((UpgradeManager.UpgradeController) UpgradeManager.controller)
                    .requestUpgrade(activity, "dhxy_minimtk", true, response -> answer[0] = response, null);
            Wait.until("the answer", () -> answer[0] != null);
            // The silent check still sees a newer version but reports no upgrade, so nothing is
            // offered.
            assertTrue(answer[0].isNewVersion);
            assertFalse(answer[0].hasUpgrade);
        } finally {
            UpgradeEndpoints.withdraw(app.getPackageName(), 6);
        }
    }

    @Test
    public void sameVersionOnlySaysSo() {
        // With nothing published, the check finds the installed version current.
        view.binding.miniCheckUpgrade.performClick();
        Wait.until("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.mini_newest_version), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog exists, when the latest dialog is another type, or when an offer
        // exists but is not showing.
        assertFalse(dialog instanceof SimpleDialog && dialog.isShowing());
    }
}
