/*
 * Runs the SDK's pay screens under Robolectric for an account that Login.sdkUser places straight
 * into the SDK. Each test registers an order with SdkPayEndpoints and calls MpayApi.pay, then
 * plays the system's part. next builds the MpayPayActivity a screen started for a result and
 * records its request code. back hands a finished screen's result code and intent to its starter
 * under that code. Screens run checkstand, result page, channel page, and results travel back that
 * chain until the game's callback sets finished and result.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.view.widget.PayChannelAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.SdkPayEndpoints;
import standin.StandInServer;
import start.Host;
import start.Login;
import start.Wait;

/**
 * The account SDK's pay screens (MpayPayActivity) from MpayApi.pay, for a user the SDK has logged
 * in: the checkstand lists the server's channels, a channel's page runs and its result comes to the
 * result page and back to the game; QR pay polls the order until it is paid; an e-card short of the
 * price leads to the deposit amounts; a card form checks its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class MpayPayTest {
    /**
     * The game id, login type and uid go to both Login.sdkUser and SdkPayEndpoints.gameOrder, so
     * each order belongs to the logged-in account.
     */
    private static final String GAME = "g-pay";
    private static final String TYPE = "mpay-channel";
    private static final String UID = "sdk-pay-user";

    private FragmentActivity game;
    private MpayApi api;
    /**
     * -1 until the pay callback runs and stores its code; tests wait for it to change.
     */
    private int finished = -1;
    private PaymentResult result;
    /**
     * Filled by next and read by back: each built screen's request code, needed to route its
     * result to the starter's onActivityResult.
     */
    private final java.util.Map<Activity, Integer> requests = new java.util.HashMap<>();

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    /** The state the SDK's login leaves: its device user and the logged-in account. */
    @Before
    public void loggedIn() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Account account = new Account();
        account.uid = UID;
        account.token = "sdk-token";
        account.accountId = "account-1";
        account.session = "session-1";
        account.nickname = "Player One";
        api = Login.sdkUser(game, GAME, TYPE, account);
        // Clears toasts from earlier tests so the toast checks see only this test's.
        ShadowToast.reset();
    }

    private ActivityController<MpayPayActivity> pay(String order, String name) {
        // The order is registered with its name and the price 6.00 before pay asks for it, so the
        // checkstand can show that name.
        SdkPayEndpoints.gameOrder(GAME, UID, order, name, "6.00");
        api.pay(order, "gems", null, 251, (code, paymentResult) -> {
            finished = code;
            result = paymentResult;
        });
        ActivityController<MpayPayActivity> checkstand = next(game);
        // The product name from the registered order appearing is the sign that the checkstand has
        // loaded it.
        Wait.until("checkstand", () -> name.equals(text(checkstand.get(), R.id.netease_mpay__product_name)));
        return checkstand;
    }

    @Test
    public void alipayOnTheCheckstandEndsUnpaidAndTheGameIsTold() {
        ActivityController<MpayPayActivity> checkstand = pay("G-1001", "60 gems");
        PayChannelAdapter channels = (PayChannelAdapter) ((RecyclerView) checkstand.get()
                .findViewById(R.id.netease_mpay__main_channel_list)).getAdapter();
        assertEquals(3, channels.getItemCount());
        assertEquals("alipay", channels.getSelectedChannel().channelId);

        checkstand.get().findViewById(R.id.netease_mpay__pay).performClick();
        // Paying opens the result page first, and the result page in turn opens the channel's own
        // page.
        ActivityController<MpayPayActivity> resultPage = next(checkstand.get());
        ActivityController<MpayPayActivity> alipay = next(resultPage.get());
        Wait.until("Alipay's answer", () -> alipay.get().isFinishing());
        // Alipay's page finishes unpaid, and its result is carried back so the result page can
        // show the failure text.
        back(alipay, resultPage.get());
        String failed = game.getString(R.string.netease_mpay__pay_fail);
        Wait.until("failure page", () -> failed.equals(text(resultPage.get(), R.id.netease_mpay__order_result)));

        resultPage.get().findViewById(R.id.netease_mpay__return_game).performClick();
        // Returning to the game finishes the result page; its result goes to the checkstand, which
        // calls the game's callback with 1 and PAY_CHANNEL_ERROR.
        back(resultPage, checkstand.get());
        Wait.until("the game's callback", () -> finished != -1);
        assertEquals(1, finished);
        assertEquals(PaymentResult.PAY_CHANNEL_ERROR, result);
    }

    @Test
    public void qrPayPollsTheOrderUntilItIsPaid() {
        ActivityController<MpayPayActivity> checkstand = pay("G-1002", "300 gems");
        choose(checkstand.get().findViewById(R.id.netease_mpay__main_channel_list), "Scan with Alipay");
        checkstand.get().findViewById(R.id.netease_mpay__pay).performClick();
        ActivityController<MpayPayActivity> resultPage = next(checkstand.get());
        ActivityController<MpayPayActivity> qr = next(resultPage.get());
        Wait.until("QR code shown", () -> qr.get().findViewById(R.id.netease_mpay__img_qr_code).getVisibility() == View.VISIBLE);

        // Until markPaid the QR page keeps polling the order; once it is marked paid, a poll
        // finishes the page.
        SdkPayEndpoints.markPaid("G-1002");
        Wait.until("paid answer", () -> qr.get().isFinishing());
        back(qr, resultPage.get());
        // The product name together with the order detail view marks the success page.
        Wait.until("success page", () -> "300 gems".equals(text(resultPage.get(), R.id.netease_mpay__product_name))
                && resultPage.get().findViewById(R.id.netease_mpay__pay_result_order_detail) != null);
    }

    @Test
    public void ecardShortOfThePriceOpensTheDepositAmounts() {
        ActivityController<MpayPayActivity> checkstand = pay("G-1003", "Month card");
        // E-card balance is picked from the full channel list, which this button opens.
        checkstand.get().findViewById(R.id.netease_mpay__show_more_channel).performClick();
        choose(checkstand.get().findViewById(R.id.netease_mpay__all_channel_list), "E-card balance");
        checkstand.get().findViewById(R.id.netease_mpay__pay).performClick();
        ActivityController<MpayPayActivity> amounts = next(checkstand.get());
        RecyclerView grid = amounts.get().findViewById(R.id.netease_mpay__depoist_amount_list);
        // A balance of 0 against the 6.00 price leads to six deposit amounts, and the balance line
        // reads 0 with the dian unit.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("0" + game.getString(R.string.netease_mpay__price_unit_dian),
                text(amounts.get(), R.id.netease_mpay__user_balance_amount));
    }

    @Test
    public void phoneCardFormAsksForTheCardNumber() {
        ActivityController<MpayPayActivity> checkstand = pay("G-1004", "Gift");
        checkstand.get().findViewById(R.id.netease_mpay__show_more_channel).performClick();
        choose(checkstand.get().findViewById(R.id.netease_mpay__all_channel_list), "Phone card");
        checkstand.get().findViewById(R.id.netease_mpay__pay).performClick();
        ActivityController<MpayPayActivity> resultPage = next(checkstand.get());
        ActivityController<MpayPayActivity> card = next(resultPage.get());
        RecyclerView prices = card.get().findViewById(R.id.netease_mpay__mcard_price_list);
        // The price list is laid out first so that its rows exist as children before the first
        // price is tapped.
        layout(prices);
        prices.getChildAt(0).performClick();
        card.get().findViewById(R.id.netease_mpay__pay).performClick();
        // A price is chosen but no card number typed, so pay is refused with the toast asking for
        // the number.
        assertEquals(game.getString(R.string.netease_mpay__input_mcard_number), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the channel of that name in the list. */
    private static void choose(RecyclerView list, String name) {
        // Without a measure and layout pass the RecyclerView has no child rows to search.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.netease_mpay__channel_name))) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + name);
    }

    private static void layout(RecyclerView list) {
        // A fixed width of 320 and up to 4000 in height give the short lists here room to bind
        // their rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
    }

    /** Starts the screen the activity asked for, as the system does; keeps the request code for its result. */
    private ActivityController<MpayPayActivity> next(Activity from) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda hand out the intent it found; the screen is
        // started asynchronously, hence the wait.
        Wait.until("next screen", () -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        // Every screen of the pay flow must be an MpayPayActivity; any other class fails here.
        assertEquals(MpayPayActivity.class.getName(), started[0].intent.getComponent().getClassName());
        ActivityController<MpayPayActivity> screen = Robolectric.buildActivity(MpayPayActivity.class, started[0].intent).setup();
        requests.put(screen.get(), started[0].requestCode);
        return screen;
    }

    /** The screen has finished: its result goes back to the screen that started it. */
    private void back(ActivityController<? extends Activity> screen, Activity caller) {
        ShadowActivity finished = shadowOf(screen.get());
        // Calls the caller's onActivityResult directly with the request code stored by next, as
        // the system would when a screen returns.
        shadowOf(caller).callOnActivityResult(requests.get(screen.get()), finished.getResultCode(), finished.getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Null when the id is absent or is not a TextView; callers compare with a known string's
        // equals, so null gives false.
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }
}
