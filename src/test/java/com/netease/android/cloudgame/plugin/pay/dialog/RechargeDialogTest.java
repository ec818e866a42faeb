package com.netease.android.cloudgame.plugin.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.fennovio.MiniLoginPlugin;
import app.login.session.LoginSessionStore;
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;
import com.netease.android.zennorio.activity.MiniActivity;
import e.a.a.a.plugin.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import start.Host;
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
        ShadowDialog.reset();
        JSONObject sdkLogin = new JSONObject().put("uid", "sdk-recharge").put("token", "sdk-token").put("devId", "dev-1");
        ServiceRegistry.INSTANCE.get(MiniLoginPlugin.class).requestLogin("dhxy", sdkLogin, 0);
        Wait.until("login", () -> LoginSessionStore.getInstance().isLoggedIn());

        activity.vip(null);
        Wait.until("recharge list", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof RechargeDialog && ((RechargeDialog) d).rechargeList != null;
        });
        RechargeDialog dialog = (RechargeDialog) ShadowDialog.getLatestDialog();
        List<String> ids = new ArrayList<>();
        for (RechargeInfo info : dialog.rechargeList) ids.add(info.rechargeId);
        // a user who has never been a member is offered the first month
        assertEquals(List.of("time_2h", "time_10h", "vip_first_month", "vip_month", "vip_quarter"), ids);
        Wait.until("content shown", dialog::isShowing);
        assertTrue(dialog.isShowing());
    }
}
