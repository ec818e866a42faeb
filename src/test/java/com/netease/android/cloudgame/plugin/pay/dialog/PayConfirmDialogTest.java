/*
 * Follows the path from recharge to payment. Each test logs in as a named user, opens the recharge
 * dialog through PayService, taps pay on the first goods and reaches PayConfirmDialog. The
 * callback counters paid and closed record what the dialogs report, and the latest toast is read
 * as the outcome. One test picks the channel at list position 1 and expects the cancel
 * description. The other installs com.tencent.mm, goes through the pay page twice, and has
 * PayEndpoints mark the second order paid, so the dialog closes and the success callback fires
 * once.
 */
package com.netease.android.cloudgame.plugin.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.plugin.pay.R;
import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.android.zennorio.gaming.FennoVioActivity;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.contract.PayService;
import e.a.a.a.plugin.ServiceRegistry;
import standin.PayEndpoints;
import standin.StandInServer;
import start.Host;
import start.Login;
import start.Screens;
import start.Wait;

/**
 * Choosing goods in the recharge dialog makes an order on the server and pays it through the chosen
 * channel; an unpaid order comes back as unpaid, a paid one closes the dialogs and reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmDialogTest {
    private MiniActivity activity;
    /**
     * Increased by the success callback passed to showRechargeDialog; it counts reported payments.
     */
    private final AtomicInteger paid = new AtomicInteger();
    /**
     * Increased by the close callback; a successful payment must leave it at 0.
     */
    private final AtomicInteger closed = new AtomicInteger();

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void open() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // Cleared after the activity is built, so dialogs or toasts raised while it started cannot
        // satisfy the later waits.
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /**
     * Logs in first, then opens the recharge dialog. Both dialogs appear asynchronously, so each
     * step waits for its view before clicking.
     */
    private PayConfirmDialog confirmFirstGoods(String sdkUid) throws Exception {
        Login.as(sdkUid);
        ServiceRegistry.INSTANCE.getService(PayService.class).showRechargeDialog(activity, null, paid::incrementAndGet, closed::incrementAndGet);
        // Waits for pay_btn as well as the dialog itself, because the button must exist before it
        // can be clicked.
        Wait.until("recharge list shown", () -> Screens.dialog(RechargeDialog.class) != null
                && Screens.dialog(RechargeDialog.class).findViewById(R.id.pay_btn) != null);
        Screens.dialog(RechargeDialog.class).findViewById(R.id.pay_btn).performClick();
        Wait.until("pay confirm shown", () -> Screens.dialog(PayConfirmDialog.class) != null);
        return Screens.dialog(PayConfirmDialog.class);
    }

    @Test
    public void alipayEndsCancelledAndTheOrderStaysUnpaid() throws Exception {
        PayConfirmDialog confirm = confirmFirstGoods("sdk-pay-alipay");
        RecyclerView types = confirm.findViewById(R.id.pay_type_rv);
        // The pay-type list has no children until it is measured and laid out; child 1 is the
        // second channel in it.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 200);
        types.getChildAt(1).performClick();
        confirm.findViewById(R.id.pay_btn).performClick();

        // The expected text is the SDK's own description of FAIL_CANCEL, so the test does not
        // depend on its wording.
        String cancelled = NEPAggregatePayResult.PayCode.FAIL_CANCEL.getPayDesc();
        Wait.until("Alipay's answer", () -> cancelled.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A cancelled payment leaves the confirm dialog open and reports no payment.
        assertTrue(confirm.isShowing());
        assertEquals(0, paid.get());
    }

    @Test
    public void wechatPageReturnsUnpaidThenPaid() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers com.tencent.mm with the package manager, so the app finds that package
        // installed before the confirm dialog opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PayConfirmDialog confirm = confirmFirstGoods("sdk-pay-wechat");

        // left without paying: the order is asked for and is still unpaid
        String order = payOnWechatPage(confirm, false);
        String unpaid = activity.getString(R.string.pay_cancel_pay);
        Wait.until("unpaid answer", () -> unpaid.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(confirm.isShowing());
        assertEquals(0, paid.get());

        // paid on the page this time
        String second = payOnWechatPage(confirm, true);
        // Each pay tap makes a new order on the server, so the two order ids differ.
        assertFalse(order.equals(second));
        String success = activity.getString(R.string.pay_success);
        Wait.until("paid answer", () -> success.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Success closes the confirm dialog and counts exactly one payment, and the close callback
        // is never called.
        assertFalse(confirm.isShowing());
        assertEquals(1, paid.get());
        assertEquals(0, closed.get());
    }

    /** Opens the WeChat pay page, pays there (as the platform tells the server) or not, and leaves it; answers its order. */
    private String payOnWechatPage(PayConfirmDialog confirm, boolean pay) {
        // Cleared so the wait below sees only the page started by this tap, not the one from the
        // first round.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a user's next tap
        confirm.findViewById(R.id.pay_btn).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Wait.until("pay page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(FennoVioActivity.class.getName(), started[0].getComponent().getClassName());
        String page = started[0].getStringExtra("replaceUrl");
        assertNotNull(page);
        // The order id is the page address's order query parameter; for example, an address ending
        // in ?order=abc gives abc.
        String order = Uri.parse(page).getQueryParameter("order");
        // Marked paid on the server before the page is left, so the order is already paid when it
        // is checked after leaving.
        if (pay) PayEndpoints.markPaid(order);
        // Leaving the page with back is what leads to the order being asked for and the answer
        // shown as a toast.
        Robolectric.buildActivity(FennoVioActivity.class, started[0]).setup().get().onBackPressed();
        return order;
    }
}
