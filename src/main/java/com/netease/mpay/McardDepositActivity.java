/*
 * Card recharge screen for a fixed face value. onCreate builds the layout and shows the price,
 * which is taken from the pay channel's name, and two TextInputHelpers collect the card number and
 * password. submitDeposit validates them and starts a ReportTask, and McardDepositSubmitCallback
 * turns its outcome into pay notifications. Title back and close both cancel the payment, each
 * with a different redirect.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.ReportTask;
import com.netease.mpay.view.widget.TextInputHelper;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public class McardDepositActivity extends PayChannelPresenter {
    public TextInputHelper cardNum1Input;
    public TextInputHelper cardNum2Input;
    
    public McardDepositActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Checks run in order and stop at the first failure: an empty number, then an empty password,
     * each showing its own toast. Inputs are trimmed, so whitespace-only text counts as empty.
     */
    public static void submitDeposit(final McardDepositActivity owner) {
        String cardNum1 = owner.cardNum1Input.readText().trim();
        if (TextUtils.isEmpty(cardNum1)) {
            owner.toast(owner.activity.getString(R.string.netease_mpay__input_mcard_number));
            return;
        }
        
        String cardNum2 = owner.cardNum2Input.readText().trim();
        if (TextUtils.isEmpty(cardNum2)) {
            owner.toast(owner.activity.getString(R.string.netease_mpay__input_mcard_password));
            return;
        }

        int amount;
        try {
            // The face value is parsed from the channel name and truncated to an int, e.g. "30"
            // gives 30 and "9.9" gives 9. A non-numeric name throws; the exception is logged and
            // the payment is cancelled toward the order result instead of being submitted.
            Float fAmount = Float.valueOf(((PayOrderIntent) owner.intent).payChannel.getChannelName());
            amount = fAmount.intValue();
        } catch (Exception e) {
            Logger.error(e);
            owner.payHelper.notifyCancel(PayResult.PayRedirect.ORDER_RESULT);
            return;
        }
        // The same ReportTask used by the selectable-denomination screen submits the order id, the
        // amount and both card fields. The callback keeps a reference to this presenter so it can
        // report back.
        new ReportTask(owner.activity, ((PayOrderIntent) owner.intent).getGameId(),
                ((PayOrderIntent) owner.intent).uid, owner.payInfo.token,
                ((PayOrderIntent) owner.intent).orderId, amount, cardNum1, cardNum2,
                new McardDepositSubmitCallback(owner)).execute();
    }


    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new PayOrderIntent(intent);
    }

    @Override
    public void onTitleBack() {
        // Back cancels toward continuing the deposit, whereas close cancels toward the game.
        payHelper.notifyCancel(PayResult.PayRedirect.CONTINUE_DEPOSIT);
    }

    @Override
    public void onTitleClose() {
        payHelper.notifyCancel(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        
        // After the base handling, the screen finishes with the returned result.
        result.finishWith(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activity.setContentView(R.layout.netease_mpay__mcard_deposit);
        setTitleCloseVisible(true);
        // Back is shown only for prepay orders.
        setTitleBackVisible(((PayOrderIntent) intent).isPrepay);
        onLegacyHook();
        setTitle2(activity.getString(R.string.netease_mpay__recharge_title));

        // 面额
        ((TextView)activity.findViewById(R.id.netease_mpay__mcard_price)).setText(
                activity.getString(R.string.netease_mpay__price_unit_rmb) + ((PayOrderIntent) intent).payChannel.getChannelName());

        // 卡输入
        cardNum1Input = new TextInputHelper(
                (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num1),
                activity.findViewById(R.id.netease_mpay__mcard_num1_delete),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // This listener is built before cardNum2Input is assigned, so the null
                        // check covers a click that arrives before the second helper exists.
                        if (null != cardNum2Input) {
                            cardNum2Input.requestEditFocus();
                        }
                    }
                });
        cardNum2Input = new TextInputHelper(
                (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num2),
                activity.findViewById(R.id.netease_mpay__mcard_num2_delete),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The password field's action submits directly, the same as the pay
                        // button.
                        submitDeposit(McardDepositActivity.this);
                    }
                });

        // 确定
        activity.findViewById(R.id.netease_mpay__pay).setOnClickListener(
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        submitDeposit(McardDepositActivity.this);
                    }
                }.toListener());
    }
}
