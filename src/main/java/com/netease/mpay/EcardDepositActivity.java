/*
 * Runs the e-card deposit screen for a host FragmentActivity: it shows the user's nickname,
 * balance and the amount the order needs, then collects a card number and a card password in two
 * text inputs. Both the deposit button and the listener attached to the second input call
 * submitDeposit. That method checks both fields and runs UpdateAccountTask, whose result goes to
 * EcardDepositCallback. The title bar's back and close buttons both report a cancel, each with its
 * own redirect target.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.OrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.UpdateAccountTask;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.view.widget.TextInputHelper;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public class EcardDepositActivity extends PayChannelPresenter {

    /**
     * Both input fields stay null until onCreate runs; they are public because the static
     * submitDeposit reads them through the presenter it is given. The second one holds the card
     * password.
     */
    public TextInputHelper cardNum1Input;
    public TextInputHelper cardNum2Input;

    public EcardDepositActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new OrderIntent(intent);
    }

    @Override
    public void onTitleBack() {
        // Back cancels with CONTINUE_DEPOSIT, while close cancels with GAME.
        payHelper.notifyCancel(PayResult.PayRedirect.CONTINUE_DEPOSIT);
    }

    @Override
    public void onTitleClose() {
        payHelper.notifyCancel(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        // Whatever the base class does with a returned activity result, this screen then finishes
        // through the given result.
        result.finishWith(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity.setContentView(R.layout.netease_mpay__ecard_deposit);
        setTitleCloseVisible(true);
        // The back button is visible only when refer is exactly 1.
        setTitleBackVisible(1 == ((OrderIntent) intent).refer);
        onLegacyHook();
        setTitle2(activity.getString(R.string.netease_mpay__ecard_pay));

        TextView usernameView = activity.findViewById(R.id.netease_mpay__username);
        usernameView.setText(payInfo.nickname);

        TextView userBalanceView = activity.findViewById(R.id.netease_mpay__user_balance_amount);
        TextView needBalanceView = activity.findViewById(R.id.netease_mpay__order_price_of_amount);
        // A missing balance hides the view with INVISIBLE, so it keeps its layout space; a missing
        // price uses GONE instead.
        if (((OrderIntent) intent).balance != null) {
            userBalanceView.setText(((OrderIntent) intent).balance + activity.getString(R.string.netease_mpay__price_unit_dian));
            userBalanceView.setVisibility(View.VISIBLE);
        } else {
            userBalanceView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(((OrderIntent) intent).price)) {
            // The price string goes through OrderInit.parseFenFromYuan before it is put into the
            // template.
            needBalanceView.setText(activity.getString(R.string.netease_mpay__ecard_need_balance_template, OrderInit.parseFenFromYuan(((OrderIntent) intent).price)));
            needBalanceView.setVisibility(View.VISIBLE);
        } else {
            needBalanceView.setVisibility(View.GONE);
        }

        cardNum1Input = new TextInputHelper(activity.findViewById(R.id.netease_mpay__ecard_card_num1), activity.findViewById(R.id.netease_mpay__ecard_num1_delete), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The null check is needed because cardNum2Input is only assigned after this first
                // helper has been built.
                if (cardNum2Input != null) {
                    cardNum2Input.requestEditFocus();
                }
            }
        });
        cardNum2Input = new TextInputHelper(activity.findViewById(R.id.netease_mpay__ecard_card_num2), activity.findViewById(R.id.netease_mpay__ecard_num2_delete), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The second input's listener runs the same submit path as the deposit button.
                submitDeposit(EcardDepositActivity.this);
            }
        });

        // Here the SafeClickListener is turned into a plain view listener with toListener(),
        // whereas the text input helpers take it directly.
        activity.findViewById(R.id.netease_mpay__deposit).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitDeposit(EcardDepositActivity.this);
            }
        }.toListener());
    }

    // Checks that card number and password are filled in, then starts the e-card deposit task.
    public static void submitDeposit(EcardDepositActivity self) {

        // Both values are trimmed, so whitespace alone counts as empty. The card number is checked
        // first, so if both fields are blank only the card number prompt is shown.
        String cardNumber = self.cardNum1Input.readText().trim();
        if (TextUtils.isEmpty(cardNumber)) {
            self.toast(self.activity.getString(R.string.netease_mpay__input_ecard_number));
            return;
        }

        String cardPassword = self.cardNum2Input.readText().trim();
        if (TextUtils.isEmpty(cardPassword)) {
            self.toast(self.activity.getString(R.string.netease_mpay__input_ecard_password));
            return;
        }

        // The task receives the trimmed values along with the game id, user type, account id,
        // refer and order id. Its outcome is handled by a new EcardDepositCallback that is bound
        // to this presenter.
        new UpdateAccountTask(self.activity, ((OrderIntent) self.intent).getGameId(), ((OrderIntent) self.intent).getUserType(), self.payInfo.accountId,
                cardNumber, cardPassword, ((OrderIntent) self.intent).refer, ((OrderIntent) self.intent).orderId,
                new EcardDepositCallback(self)).execute();
    }
}
