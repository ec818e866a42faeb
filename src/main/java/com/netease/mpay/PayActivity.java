/*
 * Drives the pay checkstand. On create it requests the order from the server, then either starts
 * the channel the caller named or shows a checkstand where the user picks a channel and confirms.
 * The fetched order in orderInit is shared state that every later view method reads. So
 * showCheckstand, showMainChannel, showAllChannel, updatePayButton and startPay all assume a fetch
 * has already succeeded. Two channel views, main and all, are bound in turn to the same
 * channelWidget, whose selection drives the pay button. Results of started payments come back
 * through onActivityResult and go either to a result page or straight back to the game.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.data.storage.GuestIdentityManager;
import com.netease.mpay.data.account.GuestGuideInfo;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentIntent2;
import com.netease.mpay.intent.PaymentResultIntent;
import com.netease.mpay.intent.PrepayIntent;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.task.OrderInitTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.view.widget.PayChannelAdapter;
import com.netease.mpay.view.widget.PayChannelManager;
import com.netease.mpay.widget.AppIconProvider;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public class PayActivity extends PayChannelPresenter {
    /**
     * Null until the first order fetch succeeds, and replaced on every later fetch, including
     * refreshes.
     */
    public OrderInit orderInit;
    /**
     * Set in onCreate (hidden) when no pay method is given, otherwise lazily by showCheckstand. A
     * null value tells showCheckstand that the layout still has to be set.
     */
    public View checkstandView;
    public TextView amountText;
    /**
     * Only one of this and payDisabledButton is visible at a time, and updatePayButton toggles
     * them.
     */
    public Button payButton;
    public Button payDisabledButton;

    public PayChannelManager channelWidget;

    public PayActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no pay method, the checkstand layout is set now but kept invisible, so nothing
        // shows until the order arrives. With a pay method, the layout is left to showCheckstand,
        // which runs only if the direct payment is not taken.
        if (TextUtils.isEmpty(((PaymentIntent2) intent).payMethod)) {
            activity.setContentView(R.layout.netease_mpay__pay_checkstand);
            checkstandView = activity.findViewById(R.id.netease_mpay__pay_checkstand);
            checkstandView.setVisibility(View.INVISIBLE);
        }

        // Created before fetchOrder runs, because both the refresh branch of its callback and the
        // checkstand read it.
        channelWidget = new PayChannelManager(activity);

        setTitleCloseVisible(true);
        setTitleBackVisible(false);

        onLegacyHook();
        setTitle2(activity.getString(R.string.netease_mpay__pay));

        // true marks the first load, which decides between direct payment and the checkstand; the
        // refresh after request code 1 passes false.
        fetchOrder(true);
    }

    @Override
    public BaseIntent parseIntent(Intent baseIntent) {
        return new PaymentIntent2(baseIntent);
    }

    @Override
    public void onTitleClose() {
        // Closing or going back from the title reports a cancel to the game instead of opening a
        // result page.
        payHelper.notifyCancel(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onTitleBack() {
        payHelper.notifyCancel(PayResult.PayRedirect.GAME);
    }

    /**
     * Runs the order-init request for this order. freshLoad true chooses how the flow starts,
     * while false only refreshes the channel list and button of a checkstand already on screen. On
     * error the retry action calls this again with the same flag, so a retried first load still
     * makes the start decision.
     */
    public final void fetchOrder(final boolean freshLoad) {
        new OrderInitTask(activity, ((PaymentIntent2) intent).getGameId(),
                ((PaymentIntent2) intent).getUserType(),
                payInfo.token, ((PaymentIntent2) intent).orderId,
                WidgetUtils.isLandscape((Context) activity), new TaskCallback<OrderInit>() {
            @Override
            public void onSuccess(OrderInit response) {
                orderInit = response;
                if (freshLoad) {
                    OrderInit.PayChannel directPayChannel = null;
                    // If payMethod is set and found among the channels, it is paid directly with
                    // checkstand fallback. If it is set but not found and isSignPay is false, the
                    // checkstand is shown. If it is set, not found and isSignPay is true, an error
                    // goes to the game and no checkstand is shown. An empty payMethod always leads
                    // to the checkstand.
                    boolean hasPayMethod = !TextUtils.isEmpty(((PaymentIntent2) intent).payMethod);
                    if (hasPayMethod) {
                        directPayChannel = OrderInit.findChannel(orderInit.payChannels, ((PaymentIntent2) intent).payMethod);
                    }
                    if (directPayChannel != null) {
                        startPay(directPayChannel, true);
                    } else if (!hasPayMethod || !((PaymentIntent2) intent).isSignPay) {
                        showCheckstand();
                    } else {
                        payHelper.notifyError(PayResult.PayRedirect.GAME, "当前不支持该支付方式");
                    }
                } else {
                    // The refresh branch assumes showCheckstand has run before, because
                    // updatePayButton writes to payButton and amountText.
                    channelWidget.updateChannels(orderInit.payChannels);
                    updatePayButton(channelWidget.getSelectedChannel());
                }
            }

            @Override
            public void onError(TaskCallback.ErrorCode error, String errMessage) {
                handleError(error, errMessage, true, new ErrorActions() {
                    @Override
                    public void onRetry() {
                        fetchOrder(freshLoad);
                    }

                    @Override
                    public void onOtherError() {
                        // Each failure kind has its own pay status: 1 for order errors, 3 for
                        // logout, 4 for cancel. Each opens the result page rather than notifying
                        // the game directly.
                        reportResult(1, PaymentResult.ORDER_ERROR, errMessage);
                    }

                    @Override
                    public void onLogout() {
                        reportResult(3, PaymentResult.USER_LOGOUT, errMessage);
                    }

                    @Override
                    public void onCancel() {
                        reportResult(4, PaymentResult.USER_CANCEL, errMessage);
                    }

                    public final void reportResult(int payStatus, PaymentResult payResult, String reason) {
                        // orderInit is still null when the very first fetch fails, hence the guard
                        // on orderName. Channel name and id are null because no payment was
                        // started.
                        openPayResult(new PaymentResultIntent((PrepayIntent) intent)
                                .setOrderId(((PaymentIntent2) intent).orderId)
                                .setResult(payStatus, payResult, reason)
                                .setProductInfo(orderInit == null ? null : orderInit.orderName, null, null));
                    }
                });
            }
        }, false).execute();
    }

    public final void showCheckstand() {
        // Reuses the view set by onCreate or an earlier call, so this can run again after a failed
        // direct payment without setting the layout twice.
        if (null == checkstandView) {
            activity.setContentView(R.layout.netease_mpay__pay_checkstand);
            checkstandView = activity.findViewById(R.id.netease_mpay__pay_checkstand);
        }
        checkstandView.setVisibility(View.VISIBLE);

        // These lookups must follow the setContentView above, since before it the views do not
        // exist in the activity.
        amountText = (TextView) activity.findViewById(R.id.netease_mpay__order_amount);

        payButton = (Button) activity.findViewById(R.id.netease_mpay__pay);
        payDisabledButton = (Button) activity.findViewById(R.id.netease_mpay__pay_disabled);

        Drawable icon = AppIconProvider.getIcon(activity);
        // When the provider returns no icon, the layout's own image stays.
        if (icon != null) {
            ((ImageView) activity.findViewById(R.id.netease_mpay__game_icon)).setImageDrawable(icon);
        }

        ((TextView) activity.findViewById(R.id.netease_mpay__product_name)).setText(orderInit.orderName);
        ((TextView) activity.findViewById(R.id.netease_mpay__user)).setText(payInfo.nickname);

        ((TextView) activity.findViewById(R.id.netease_mpay__order_amount_title)).setText(R.string.netease_mpay__pay_title);
        amountText.setText(formatPrice(orderInit.getDisplayPrice()));

        // Only an enabled selected channel starts payment, with checkstandOnFail false because the
        // checkstand is already showing; anything else shows a toast asking for a channel.
        payButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                OrderInit.PayChannel channel = channelWidget.getSelectedChannel();
                if (channel != null && channel.enabled) {
                    startPay(channel, false);
                } else {
                    toast(activity.getString(R.string.netease_mpay__select_pay_channel));
                }
            }
        }.toListener());

        // The checkstand always opens on the main channel view, preselecting the order's default
        // method.
        showMainChannel(orderInit.defaultPayMethod);
    }

    public final void updatePayButton(final OrderInit.PayChannel payChannel) {
        // A disabled channel swaps in the disabled button. A null or enabled channel shows the
        // active button. Its label is go to prepay when the channel reports insufficient balance
        // and confirm pay otherwise, and the same choice is tagged for stats as "deposit" or
        // "pay".
        if (payChannel != null && !payChannel.enabled) {
            payButton.setVisibility(View.GONE);
            payDisabledButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setText((payChannel != null && payChannel.isBalanceInsufficient()) ? R.string.netease_mpay__goto_prepay
                    : R.string.netease_mpay__confirm_pay);
            StatTracker.getInstance().tagView(payButton, (payChannel != null && payChannel.isBalanceInsufficient()) ? "deposit" : "pay");
            payButton.setVisibility(View.VISIBLE);
            payDisabledButton.setVisibility(View.GONE);
        }
        amountText.setText(formatPrice(payChannel != null ? payChannel.getChannelName() : orderInit.getDisplayPrice()));
    }

    /**
     * checkstandOnFail is true only from the direct-pay branch of fetchOrder, so a failed direct
     * payment falls back to the checkstand. From the checkstand button it is false and the user
     * stays where they are.
     */
    public void startPay(final OrderInit.PayChannel channel, final boolean checkstandOnFail) {
       startPayChannel(((PaymentIntent2) intent).orderId, orderInit.orderName, channel, checkstandOnFail, new PayChannelPresenter.PayResultCallback() {
            @Override
            public void onResult(int payStatus, PaymentResult payResult, String reason) {
                // A finished payment opens the result page, carrying the chosen channel's name and
                // id along with the product name.
                openPayResult(new PaymentResultIntent((PrepayIntent) intent)
                        .setOrderId(((PaymentIntent2) intent).orderId)
                        .setResult(payStatus, payResult, reason)
                        .setProductInfo(orderInit == null ? null : orderInit.orderName, channel.getChannelName(), channel.channelId));
            }

            @Override
            public void onFail(String errMsg) {
                // An empty message shows no toast, but the checkstand fallback still happens.
                if (!TextUtils.isEmpty(errMsg)) {
                    getToastDialog().show(errMsg);
                }
                if (checkstandOnFail) {
                    showCheckstand();
                }
            }
        });
    }

    /**
     * Shows the main channel list and hides the full list, rebinding channelWidget in main scope
     * with defaultChannel preselected. Flinging past the threshold or tapping show-more switches
     * to the full list. The current selection's id is passed along so it stays selected across the
     * switch.
     */
    public final void showMainChannel(String defaultChannel) {
        Logger.log("showMainChannel : " + defaultChannel);

        activity.findViewById(R.id.netease_mpay__all_channel).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__main_channel).setVisibility(View.VISIBLE);

        channelWidget.bind(activity, ((PaymentIntent2)intent).getGameId(),
                PayChannelManager.ChannelScope.MAIN_PAY_CHANNEL,
                (RecyclerView) activity.findViewById(R.id.netease_mpay__main_channel_list),
                orderInit.payChannels,
                defaultChannel,
                orderInit.defaultPayMethod,
                orderInit.defaultShowSize,
                new PayChannelAdapter.OnChannelSelectedListener() {
                    @Override
                    public void onChannelSelected(OrderInit.PayChannel channel) {
                        updatePayButton(channel);
                    }
                },
                new PayChannelManager.OnChannelActionListener() {
                    @Override
                    public void onFlingPastThreshold() {
                        OrderInit.PayChannel channel = channelWidget.getSelectedChannel();
                        showAllChannel(PayActivity.this, channel != null ? channel.channelId : null);
                    }
                },
                null);

        activity.findViewById(R.id.netease_mpay__show_more_channel).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                OrderInit.PayChannel channel = channelWidget.getSelectedChannel();
                showAllChannel(PayActivity.this, channel != null ? channel.channelId : null);
            }
        }.toListener());

        // Brings the button in line with whatever selection bind produced.
        updatePayButton(channelWidget.getSelectedChannel());
    }

    /**
     * Static counterpart of showMainChannel for the full list, binding in all-channel scope
     * without a fling listener. At the end of the list the scroll listener shows show-less and
     * hides next-page; anywhere else it does the reverse. Show-less returns to the main view with
     * the current selection kept.
     */
    public static void showAllChannel(final PayActivity page, String defaultChannel) {
        Logger.log("showAllChannel : " + defaultChannel);

        page.activity.findViewById(R.id.netease_mpay__main_channel).setVisibility(View.GONE);
        page.activity.findViewById(R.id.netease_mpay__all_channel).setVisibility(View.VISIBLE);

        final View nextPage = page.activity.findViewById(R.id.netease_mpay__next_page_channel);
        final View showLess = page.activity.findViewById(R.id.netease_mpay__show_less_channel);

        final RecyclerView allChannelList = (RecyclerView) page.activity.findViewById(R.id.netease_mpay__all_channel_list);

        page.channelWidget.bind(page.activity, ((PaymentIntent2) page.intent).getGameId(),
                PayChannelManager.ChannelScope.ALL_PAY_CHANNEL,
                allChannelList,
                page.orderInit.payChannels,
                defaultChannel,
                page.orderInit.defaultPayMethod,
                page.orderInit.defaultShowSize,
                new PayChannelAdapter.OnChannelSelectedListener() {
                    @Override
                    public void onChannelSelected(OrderInit.PayChannel channel) {
                        page.updatePayButton(channel);
                    }
                },
                null,
                new PayChannelManager.OnScrollStateListener() {
                    @Override
                    public void onScrolledToBottom(boolean isEnd) {
                        nextPage.setVisibility(isEnd ? View.GONE : View.VISIBLE);
                        showLess.setVisibility(isEnd ? View.VISIBLE : View.GONE);
                    }
                });

        nextPage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Next-page jumps the full list to its last position, which in turn brings
                // show-less into view through the scroll listener.
                PayChannelManager.scrollToLastPosition(allChannelList);
            }
        });

        showLess.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                OrderInit.PayChannel channel = page.channelWidget.getSelectedChannel();
                page.showMainChannel(channel != null ? channel.channelId : null);
            }
        }.toListener());

        // Brings the button in line with the selection made by this bind.
        page.updatePayButton(page.channelWidget.getSelectedChannel());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        if (!(result instanceof PayResult)) {
            return;
        }
        PayResult payResult = (PayResult) result;
        if (2 == requestCode || payResult.isGameRedirect()) {
            // guest accounts (login type 2) get the guest guide flag set for pay status 0 or 2
            if (payInfo != null && 2 == payInfo.loginType
                    && (0 == payResult.payStatus
                    || 2 == payResult.payStatus)) {
                GuestIdentityManager cache = new GuestIdentityManager(activity, ((PaymentIntent2) intent).getGameId());
                GuestGuideInfo guideInfo = cache.getGuestGuideInfo();
                if (guideInfo != null && !guideInfo.shown) {
                    guideInfo.shown = true;
                    cache.saveGuestGuideInfo(guideInfo);
                }
            }
            // The return keeps the result page from also being opened for this result.
            payHelper.notifyResult(PayResult.PayRedirect.GAME, payResult.payStatus, payResult.paymentResult, payResult.reason);
            return;
        }
        if (0 == requestCode) {
            PaymentResultIntent resultIntent = new PaymentResultIntent((PrepayIntent) intent)
                    .setOrderId(((PaymentIntent2) intent).orderId)
                    .setResult(payResult.payStatus, payResult.paymentResult, payResult.reason);

            openPayResult(resultIntent
                    .setProductInfo(orderInit == null ? null : orderInit.orderName,
                            payResult.payChannel.getChannelName(),
                            payResult.payChannel.channelId));
        } else if (1 == requestCode) {
            fetchOrder(false);
        }
    }

    /**
     * Only prefixes the currency unit string, so "6.00" becomes the unit text followed by "6.00",
     * with no number formatting.
     */
    public final String formatPrice(String price) {
        return activity.getString(R.string.netease_mpay__price_unit_rmb) + price;
    }
}
