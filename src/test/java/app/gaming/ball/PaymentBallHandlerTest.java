/*
 * Drives the pay ball's recharge path inside a Robolectric MiniActivity. The server is launched
 * once for the class. The test then installs the host, logs in, and gives a fresh
 * PaymentBallHandler a container attached to the activity's content. It triggers the recharge
 * action and waits until the RechargeDialog holds the five goods the server returns.
 */
package app.gaming.ball;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;
import com.netease.android.zennorio.activity.MiniActivity;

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

/** The in-game pay ball's "get more time" opens the recharge dialog with the server's goods. */
@RunWith(RobolectricTestRunner.class)
public class PaymentBallHandlerTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void moreTimeOpensTheRechargeDialog() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        MiniActivity activity = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // ShadowDialog.reset clears Robolectric's record of shown dialogs, so dialogs left by
        // earlier tests in the same process are not counted.
        ShadowDialog.reset();
        Login.as("sdk-ball");
        PaymentBallHandler ball = new PaymentBallHandler();
        // The ball gets a 10 by 10 container added to the running activity's content before its
        // recharge action is triggered.
        ball.container = new FrameLayout(activity);
        activity.addContentView(ball.container, new FrameLayout.LayoutParams(10, 10));

        ball.state.openRecharge();
        // The dialog can exist before its list is filled, so the wait also requires rechargeList
        // to be non-null.
        Wait.until("recharge list", () -> Screens.dialog(RechargeDialog.class) != null
                && Screens.dialog(RechargeDialog.class).rechargeList != null);
        assertEquals(5, Screens.dialog(RechargeDialog.class).rechargeList.size());
    }
}
