/*
 * Lets the user pick a deposit amount, creates a deposit order for it and hands the order on to
 * the channel selection screen. onCreate uses the balance passed in the OrderIntent when there is
 * one. Otherwise it hides the checkstand and loads the balance in foreground mode, and the load
 * then calls showBalanceAndAmounts. userBalance is shared state: it is written by onCreate and by
 * a successful balance load, and read by the balance text and the e-card launch. When a launched
 * screen returns without redirecting to the game or the order result, the balance is reloaded in
 * background mode, which only rewrites balanceView.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.DepositOrderIntent;
import com.netease.mpay.intent.OrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentResultIntent;
import com.netease.mpay.intent.PrepayIntent;
import com.netease.mpay.server.response.DepositOrder;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.RealNameCheckResponse;
import com.netease.mpay.login2.DepositOrderTask;
import com.netease.mpay.login2.UserStatusTask;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.view.widget.AmountAdapter;
import com.netease.mpay.view.widget.GridSpacingItemDecoration;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public class SelectDepositAmountPage extends PayChannelPresenter {

    public View depositCheckstand;
    public TextView balanceView;
    public Integer userBalance;

    public SelectDepositAmountPage(FragmentActivity source) {
        super(source);
    }

    /**
     * Builds the visible checkstand: name, balance, the optional e-card entry, the needed-price
     * line and a grid of configured amounts; it is reached from onCreate and from a foreground
     * balance load.
     */
    public final void showBalanceAndAmounts() {
        depositCheckstand.setVisibility(View.VISIBLE);
        TextView nameTextView = activity.findViewById(R.id.netease_mpay__username);
        nameTextView.setText(payInfo.nickname);
        balanceView = activity.findViewById(R.id.netease_mpay__user_balance_amount);
        GlobalConfigStore store = new GlobalConfigStore(activity);
        CommonConfig commonConfig = store.getCommonConfig();

        View depositEcardChannel = activity.findViewById(R.id.netease_mpay__deposit_ecard_channel);
        // The e-card entry is shown only when the stored common config enables it; the launch
        // carries userBalance as it stands at click time and uses request code 1.
        if (commonConfig.isEcardEnabled()) {
            depositEcardChannel.setVisibility(View.VISIBLE);

            depositEcardChannel.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ActivityLauncher.launch(
                            activity,
                            ActivityLauncher.ActivityTarget.EcardDepositActivity,
                            new OrderIntent(
                                    ((OrderIntent) intent).getParams(),
                                    ((OrderIntent) intent).uid,
                                    ((OrderIntent) intent).refer,
                                    ((OrderIntent) intent).orderId,
                                    ((OrderIntent) intent).price,
                                    userBalance
                            ), null, 1);
                }
            }.toListener());

        } else {
            depositEcardChannel.setVisibility(View.GONE);
        }

        balanceView.setText(userBalance + activity.getString(R.string.netease_mpay__price_unit_dian));

        TextView orderPriceTextView = activity.findViewById(R.id.netease_mpay__order_price_of_amount);
        if (!TextUtils.isEmpty(((OrderIntent) intent).price)) {
            orderPriceTextView.setText(activity.getString(R.string.netease_mpay__ecard_need_balance_template, OrderInit.parseFenFromYuan(((OrderIntent) intent).price)));
            orderPriceTextView.setVisibility(View.VISIBLE);
        } else {
            orderPriceTextView.setVisibility(View.GONE);
        }

        boolean landscape = WidgetUtils.isLandscape(activity);
        int[] amounts = commonConfig.getDepositAmounts();
        // With no configured amounts there is nothing to choose, so the page cancels with
        // CONTINUE_PAY.
        if (null != amounts && amounts.length > 0) {
            RecyclerView amountList = activity.findViewById(R.id.netease_mpay__depoist_amount_list);
            // Four columns in landscape, three in portrait; for example, seven amounts in portrait
            // fill rows of 3, 3 and 1.
            GridLayoutManager glm = new GridLayoutManager(activity, landscape ? 4 : 3);
            amountList.setLayoutManager(glm);
            final AmountAdapter adapter = new AmountAdapter(activity, amounts, new AmountAdapter.OnAmountSelectedListener() {
                @Override
                public void onAmountSelected(final String amount) {

                    // Each tap starts a new DepositOrderTask for the tapped amount, with the
                    // user's token and the current orientation.
                    BaseTask<DepositOrder> task = new DepositOrderTask(activity, ((OrderIntent) intent).getGameId(), ((OrderIntent) intent).getUserType(), payInfo.token, amount, ((OrderIntent) intent).refer, ((OrderIntent) intent).orderId, WidgetUtils.isLandscape((Context) activity), new TaskCallback<DepositOrder>() {

                        @Override
                        public void onError(TaskCallback.ErrorCode code, final String reason) {
                            // Retry, cancel and other errors all just toast the reason, so the
                            // user taps an amount again to retry; only logout ends the flow, with
                            // an ORDER_RESULT error.
                            handleError(code, reason, false, new ErrorActions() {
                                @Override
                                public void onRetry() {
                                    toast(reason);
                                }

                                @Override
                                public void onCancel() {
                                    toast(reason);
                                }

                                @Override
                                public void onOtherError() {
                                    toast(reason);
                                }

                                @Override
                                public void onLogout() {
                                    payHelper.notifyError(PayResult.PayRedirect.ORDER_RESULT, reason);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(DepositOrder data) {
                            // On success the channel page opens with request code 1, and its
                            // outcome comes back through onActivityResult.
                            ActivityLauncher.launch(
                                    activity,
                                    ActivityLauncher.ActivityTarget.SelectDepositChannelActivity,
                                    new DepositOrderIntent(
                                            ((OrderIntent) intent).getParams(),
                                            payInfo.uid,
                                            ((OrderIntent) intent).price,
                                            amount,
                                            data
                                    ), null, 1);
                        }
                    });

                    task.execute();
                }
            });
            amountList.setAdapter(adapter);

            // The same spacing is used in both directions: space_5 in landscape, space_2 in
            // portrait.
            int spacing = activity.getResources().getDimensionPixelSize(landscape ? R.dimen.netease_mpay__space_5 : R.dimen.netease_mpay__space_2);
            amountList.addItemDecoration(new GridSpacingItemDecoration(spacing, spacing));
            amountList.setHasFixedSize(true);
        } else {
            payHelper.notifyCancel(PayResult.PayRedirect.CONTINUE_PAY);
        }
    }

    @Override
    public void onTitleClose() {
        // Closing returns to the game; back cancels and continues the pay flow.
        payHelper.notifyCancel(PayResult.PayRedirect.GAME);

    }

    @Override
    public void onTitleBack() {
        payHelper.notifyCancel(PayResult.PayRedirect.CONTINUE_PAY);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // The casts to OrderIntent here depend on this parse.
        return new OrderIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);

        if (result instanceof PayResult) {
            PayResult payResult = (PayResult) result;
            // Game and order-result redirects end the flow through payHelper; any other redirect
            // means the user stayed on this page, so the balance is refreshed quietly.
            switch (payResult.redirect) {
                case GAME: {
                    payHelper.notifyResult(payResult.redirect,
                            payResult.payStatus, payResult.paymentResult, payResult.reason);
                }
                break;
                case ORDER_RESULT: {
                    payHelper.notifyResult(payResult.redirect,
                            payResult.payStatus, payResult.paymentResult, payResult.reason);
                }
                break;
                default: {
                    loadUserBalance(false);
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity.setContentView(R.layout.netease_mpay__select_deposit_amount);
        setTitleCloseVisible(true);
        // The back button is shown only when refer equals 1.
        setTitleBackVisible(1 == ((OrderIntent) intent).refer);
        onLegacyHook();
        setTitle2(activity.getString(R.string.netease_mpay__recharge_title));

        depositCheckstand = activity.findViewById(R.id.netease_mpay__deposit_checkstand);
        userBalance = ((OrderIntent) intent).balance;
        if (null != userBalance) {
            showBalanceAndAmounts();
        } else { // No balance passed in: hide the checkstand and load the balance first.
            // INVISIBLE rather than GONE keeps the checkstand's layout space while the balance
            // loads.
            depositCheckstand.setVisibility(View.INVISIBLE);
            loadUserBalance(true);
        }
    }

    /**
     * The foreground flag chooses both the query type and what success does: foreground builds the
     * whole page, while background only rewrites balanceView, which an earlier
     * showBalanceAndAmounts must already have set.
     */
    public void loadUserBalance(final boolean foreground) {

        BaseTask<RealNameCheckResponse> task = new UserStatusTask(activity,
                ((OrderIntent) intent).getGameId(),
                ((OrderIntent) intent).getUserType(),
                foreground ? UserStatusTask.StatusQueryType.USER_BALANCE_IN_FOREGROUND : UserStatusTask.StatusQueryType.USER_BALANCE_IN_BACKGROUND,
                new UserStatusTask.Callback() {
                    @Override
                    public void onError(TaskCallback.ErrorCode code, final String reason) {
                        handleError(code, reason, true, new ErrorActions() {
                            @Override
                            public void onRetry() {
                                // Retries keep the same mode, so a failed first load retried later
                                // still builds the page.
                                loadUserBalance(foreground);
                            }

                            @Override
                            public void onCancel() {
                                payHelper.notifyCancel(PayResult.PayRedirect.CONTINUE_PAY);
                            }

                            @Override
                            public void onOtherError() {
                                // Errors other than logout and cancel open the result page with a
                                // channel error, and a logout opens it with USER_LOGOUT.
                                openPayResult(new PaymentResultIntent((PrepayIntent) intent).setResult(1, PaymentResult.PAY_CHANNEL_ERROR, reason));
                            }

                            @Override
                            public void onLogout() {
                                openPayResult(new PaymentResultIntent((PrepayIntent) intent).setResult(3, PaymentResult.USER_LOGOUT, reason));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(RealNameCheckResponse data) {
                        userBalance = data.balance;
                        if (foreground) {
                            showBalanceAndAmounts();
                        } else {
                            balanceView.setText(userBalance + activity.getString(R.string.netease_mpay__price_unit_dian));
                        }
                    }
                });

        task.execute();
    }
}
