/*
 * Runs the deposit checkout screen for a deposit order that has already been created, shown when
 * the intent parses as a DepositOrderIntent. onCreate checks that the order is present, fills in
 * the user name, balance, optional needed price and deposit amount, and wires the pay button
 * before calling showMainChannels. The page switches between a main channel list and an
 * all-channel list by toggling two containers. Both go through the shared channelList and pass on
 * the selected channel id, so the selection survives the switch. Every selection change calls
 * updatePayButtons, so payButton and disabledPayButton must be assigned before either list is
 * bound. Results of launched screens return through onActivityResult.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.DepositOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentResultIntent;
import com.netease.mpay.intent.PrepayIntent;
import com.netease.mpay.server.response.DepositOrder;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.view.widget.PayChannelAdapter;
import com.netease.mpay.view.widget.PayChannelManager;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public class DepositChannelPage extends PayChannelPresenter {

    public Button payButton;
    public Button disabledPayButton;
    public PayChannelManager channelList;

    public DepositChannelPage(FragmentActivity source) {
        super(source);
    }

    /**
     * Static twin of showMainChannels that works on the given page; it hides the main container,
     * binds the same channelList in ALL_PAY_CHANNEL scope and keeps checkedChannelId selected, or
     * the order's default pay method when bind falls back to it.
     */
    public static void showAllChannels(final DepositChannelPage page, final DepositOrder depositOrder, String checkedChannelId) {
        Logger.log("showAllChannel : " + checkedChannelId, new Object[]{depositOrder});

        page.activity.findViewById(R.id.netease_mpay__main_channel).setVisibility(View.GONE);
        page.activity.findViewById(R.id.netease_mpay__all_channel).setVisibility(View.VISIBLE);

        final View nextPage = page.activity.findViewById(R.id.netease_mpay__next_page_channel);
        final View showLess = page.activity.findViewById(R.id.netease_mpay__show_less_channel);

        final RecyclerView view = page.activity.findViewById(R.id.netease_mpay__all_channel_list);
        page.channelList.bind(
                page.activity,
                ((DepositOrderIntent) page.intent).getGameId(),
                PayChannelManager.ChannelScope.ALL_PAY_CHANNEL,
                view,
                depositOrder.channels,
                checkedChannelId,
                depositOrder.defaultPayMethod,
                depositOrder.defaultShowSize,
                new PayChannelAdapter.OnChannelSelectedListener() {
                    @Override
                    public void onChannelSelected(OrderInit.PayChannel payChannel) {
                        // Keeps the active or disabled pay button in step with each tap in the
                        // full list.
                        page.updatePayButtons(payChannel);
                    }
                },
                null,
                new PayChannelManager.OnScrollStateListener() {
                    @Override
                    public void onScrolledToBottom(boolean last) {
                        // Only one of the two footer controls is visible: before the end of the
                        // list "next page" shows; once the last item is reached, "show less" shows
                        // instead.
                        nextPage.setVisibility(last ? View.GONE : View.VISIBLE);
                        showLess.setVisibility(last ? View.VISIBLE : View.GONE);
                    }
                });

        // Unlike the other listeners, this one is set without toListener(). It is left as it stands.
        nextPage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Jumps the all-channel list to its end, which in turn fires onScrolledToBottom
                // and swaps in the "show less" control.
                PayChannelManager.scrollToLastPosition(view);
            }
        });

        showLess.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Collapses back to the main list and carries over the current selection; with
                // nothing selected a null id is passed and bind picks its own default.
                OrderInit.PayChannel payChannel = page.channelList.getSelectedChannel();
                String channelId = payChannel != null ? payChannel.channelId : null;
                page.showMainChannels(depositOrder, channelId);
            }
        }.toListener());

        // Syncs the buttons with whatever selection bind settled on, because bind may choose a
        // channel without firing onChannelSelected.
        page.updatePayButtons(page.channelList.getSelectedChannel());
    }

    @Override
    public void onTitleClose() {
        // Closing returns to the game, while back only cancels this step and continues the deposit
        // flow.
        payHelper.notifyCancel(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onTitleBack() {
        payHelper.notifyCancel(PayResult.PayRedirect.CONTINUE_DEPOSIT);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Every cast of intent to DepositOrderIntent in this class depends on this parse.
        return new DepositOrderIntent(intent);
    }

    /**
     * Shows the main channel list in MAIN_PAY_CHANNEL scope; a fling past the threshold or a tap
     * on "show more" opens the full list with the same selection.
     */
    public final void showMainChannels(final DepositOrder depositOrder, String checkedChannelId) {
        Logger.log("showMainChannel : " + checkedChannelId, new Object[]{depositOrder});
        activity.findViewById(R.id.netease_mpay__all_channel).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__main_channel).setVisibility(View.VISIBLE);
        channelList.bind(
                activity,
                ((DepositOrderIntent) intent).getGameId(),
                PayChannelManager.ChannelScope.MAIN_PAY_CHANNEL,
                (RecyclerView) activity.findViewById(R.id.netease_mpay__main_channel_list),
                depositOrder.channels,
                checkedChannelId,
                depositOrder.defaultPayMethod,
                depositOrder.defaultShowSize,
                new PayChannelAdapter.OnChannelSelectedListener() {
                    @Override
                    public void onChannelSelected(OrderInit.PayChannel payChannel) {
                        updatePayButtons(payChannel);
                    }
                },
                new PayChannelManager.OnChannelActionListener() {
                    @Override
                    public void onFlingPastThreshold() {
                        OrderInit.PayChannel payChannel = channelList.getSelectedChannel();
                        String channelId = payChannel != null ? payChannel.channelId : null;
                        showAllChannels(DepositChannelPage.this, depositOrder, channelId);
                    }
                },
                null);

        LinearLayout showMore = activity.findViewById(R.id.netease_mpay__show_more_channel);
        // Only in portrait, and only when the parent is a RelativeLayout, is the bottom margin
        // raised to the space_15 dimension; in other cases the layout's own margin stays.
        if (!WidgetUtils.isLandscape((Context) activity) && showMore.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showMore.getLayoutParams();
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__space_15);
            showMore.setLayoutParams(layoutParams);
        }

        showMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                OrderInit.PayChannel payChannel = channelList.getSelectedChannel();
                String channelId = payChannel != null ? payChannel.channelId : null;
                showAllChannels(DepositChannelPage.this, depositOrder, channelId);
            }
        }.toListener());

        // Syncs the pay buttons with the selection bind made from checkedChannelId.
        updatePayButtons(channelList.getSelectedChannel());
    }

    /**
     * A null channel counts as payable, so the active button stays visible and its click handler
     * then asks the user to pick a channel; a disabled channel swaps in the disabled button
     * instead.
     */
    public final void updatePayButtons(OrderInit.PayChannel payChannel) {
        if (null == payChannel || payChannel.enabled) {
            payButton.setText(R.string.netease_mpay__confirm_deposit);
            payButton.setVisibility(View.VISIBLE);
            disabledPayButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.GONE);
            disabledPayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        if (result instanceof PayResult) {
            PayResult payResult = (PayResult) result;
            // Request code 2, or any result that redirects to the game, is passed straight to
            // payHelper; request code 0 opens the result page for this deposit order and its
            // channel; other codes are ignored.
            if (2 == requestCode || payResult.isGameRedirect()) {
                payHelper.notifyResult(payResult.redirect,
                        payResult.payStatus, payResult.paymentResult, payResult.reason);
            } else if (0 == requestCode) {
                openPayResult(new PaymentResultIntent((PrepayIntent) intent)
                        .setOrderId(((DepositOrderIntent) intent).depositOrder.id)
                        .setResult(payResult.payStatus, payResult.paymentResult, payResult.reason)
                        .setChannelKey(payResult.payChannel.channelId));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a deposit order the page cancels with CONTINUE_PAY and returns before any layout
        // or buttons are set, so no later step runs.
        if (null == ((DepositOrderIntent) intent).depositOrder) {
            payHelper.notifyCancel(PayResult.PayRedirect.CONTINUE_PAY);
            return;
        }

        activity.setContentView(R.layout.netease_mpay__deposit_checkstand);
        setTitleCloseVisible(true);
        setTitleBackVisible(true);
        onLegacyHook();
        setTitle2(activity.getString(R.string.netease_mpay__recharge_title));

        // Created before showMainChannels at the end of onCreate, which binds it.
        channelList = new PayChannelManager(activity);

        TextView nameTextView = activity.findViewById(R.id.netease_mpay__username);
        nameTextView.setText(payInfo.nickname);

        TextView balanceView = activity.findViewById(R.id.netease_mpay__user_balance_amount);
        balanceView.setText(((DepositOrderIntent) intent).depositOrder.balance + activity.getString(R.string.netease_mpay__price_unit_dian));

        TextView orderPriceTextView = activity.findViewById(R.id.netease_mpay__order_price_of_amount);
        // An empty price hides the line; otherwise the price goes through parseFenFromYuan and
        // into the needed-balance template.
        if (!TextUtils.isEmpty(((DepositOrderIntent) intent).price)) {
            orderPriceTextView.setText(activity.getString(R.string.netease_mpay__ecard_need_balance_template, OrderInit.parseFenFromYuan(((DepositOrderIntent) intent).price)));
            orderPriceTextView.setVisibility(View.VISIBLE);
        } else {
            orderPriceTextView.setVisibility(View.GONE);
        }

        TextView orderAmountView = activity.findViewById(R.id.netease_mpay__order_amount);
        orderAmountView.setText(OrderInit.formatPriceWithUnit(activity, ((DepositOrderIntent) intent).depositOrderPrice));

        payButton = activity.findViewById(R.id.netease_mpay__pay);
        disabledPayButton = activity.findViewById(R.id.netease_mpay__pay_disabled);

        payButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                final OrderInit.PayChannel payChannel = channelList.getSelectedChannel();
                // Rechecks the selection at click time, since the disabled state is only shown,
                // not enforced.
                if (null != payChannel && payChannel.enabled) {
                    startPayChannel(((DepositOrderIntent) intent).depositOrder.id,
                            null,
                            payChannel,
                            false,
                            new PayResultCallback() {

                                @Override
                                public void onFail(String msg) {
                                    // Failures with an empty message show nothing.
                                    if (!TextUtils.isEmpty(msg)) {
                                        getToastDialog().show(msg);
                                    }
                                }

                                @Override
                                public void onResult(int requestCode, PaymentResult status, String msg) {
                                    // The result page gets the channel id captured when the button
                                    // was clicked, not the current selection.
                                    openPayResult(new PaymentResultIntent((PrepayIntent) intent)
                                            .setOrderId(((DepositOrderIntent) intent).depositOrder.id)
                                            .setResult(requestCode, status, msg)
                                            .setChannelKey(payChannel.channelId));
                                }
                            });
                } else {
                    toast(activity.getString(R.string.netease_mpay__select_pay_channel));
                }
            }
        }.toListener());

        // Starts with the order's default pay method selected.
        showMainChannels(((DepositOrderIntent) intent).depositOrder, ((DepositOrderIntent) intent).depositOrder.defaultPayMethod);
    }
}
