/*
 * Checks that the VIP action on MiniActivity, for the user sdk-recharge, opens RechargeDialog with
 * the server's goods ids in their listed order. Host is installed, the activity is built and
 * dialog records are cleared inside the test before vip is called.
 */
package com.netease.android.cloudgame.plugin.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;
import com.netease.android.zennorio.activity.MiniActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import start.Host;
import start.Login;
import start.Screens;
import start.Wait;

/** The VIP button's recharge dialog lists the goods the server answers for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void listsWhatTheServerAnswered() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        MiniActivity activity = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // Cleared after the activity starts, so dialogs shown during startup are dropped from
        // Robolectric's records.
        ShadowDialog.reset();
        Login.as("sdk-recharge");

        // Calls the handler directly with a null view instead of clicking the button.
        activity.vip(null);
        // rechargeList stays null until the goods arrive, so the wait covers the server's answer
        // as well as the dialog.
        Wait.until("recharge list", () -> Screens.dialog(RechargeDialog.class) != null
                && Screens.dialog(RechargeDialog.class).rechargeList != null);
        RechargeDialog dialog = Screens.dialog(RechargeDialog.class);
        List<String> ids = new ArrayList<>();
        for (RechargeInfo info : dialog.rechargeList) ids.add(info.rechargeId);
        // a user who has never been a member is offered the first month
        assertEquals(List.of("time_2h", "time_10h", "vip_first_month", "vip_month", "vip_quarter"), ids);
        Wait.until("content shown", dialog::isShowing);
        assertTrue(dialog.isShowing());
    }
}
