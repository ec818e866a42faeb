package pay.confirm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkPayEndpoints;
import standin.StandInServer;
import start.Wait;

/**
 * A payment's second confirmation: the push broadcast with the server's event opens the confirm
 * dialog with the server's text, and the user's confirm or refusal goes back to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void pushedEventIsConfirmedOrRefusedOnTheServer() {
        // the receiver of this process's app (the app's start registers it once a process)
        PushReceiver.instance = null;
        PushReceiver.register(RuntimeEnvironment.getApplication());
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MpayApi(game, "g-confirm", MpayApi.PRODUCT_ENVIRONMENT, "mpay-channel", "app", new MpayConfig());

        String first = SdkPayEndpoints.payConfirmEvent("account-7", "G-2001", "Pay 6.00 for 60 gems?");
        AlertDialog dialog = pushed(game, first, "Pay 6.00 for 60 gems?");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until("confirmation sent", () -> "confirm".equals(SdkPayEndpoints.answerOf(first)) && !dialog.isShowing());

        String second = SdkPayEndpoints.payConfirmEvent("account-7", "G-2002", "Pay 30.00 for a month card?");
        AlertDialog refused = pushed(game, second, "Pay 30.00 for a month card?");
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.until("refusal sent", () -> "refuse".equals(SdkPayEndpoints.answerOf(second)));
        assertFalse(refused.isShowing());
        assertEquals("confirm", SdkPayEndpoints.answerOf(first));
    }

    /** The push SDK's broadcast of the event; answers the confirm dialog it opens. */
    private static AlertDialog pushed(FragmentActivity game, String event, String message) {
        game.sendBroadcast(new Intent("com.netease.push.action.mpay.MESSAGE").setPackage(game.getPackageName())
                .putExtra("type", "content")
                .putExtra("customContent", "{\"action\":\"1\",\"event_id\":\"" + event + "\",\"push_type\":\"1\"}"));
        Wait.until("confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
