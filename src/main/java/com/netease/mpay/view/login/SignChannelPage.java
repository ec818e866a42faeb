/*
 * Shows the payment channels a user can sign or has already signed, and passes row taps to the
 * callback. loadChannels rebuilds the shared signChannels list from pay-method data: pay channels
 * come first, then the sign methods that are not already among them. It builds the list adapter
 * only on its first call. Each row binds its icon, title, description and status labels from its
 * SignItem. Tapping a signed row opens a popup with priority and unsign options laid over that
 * row; tapping any other row asks the callback to start signing.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login2.PayMethodTask;
import com.netease.mpay.server.response.ChannelList;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.ChannelListAdapter;
import com.netease.mpay.widget.SafeClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Takes no page data. All rows arrive through loadChannels, and the callback handles icon loading
 * and every sign, unsign and priority action.
 */
public class SignChannelPage extends BasePage<Void, SignChannelPage.SignChannelCallback> {

    /**
     * Row binding calls loadIcon for every bound row. The other action methods fire only from
     * taps, each with the tapped item's method id.
     */
    public interface SignChannelCallback extends PageCallback {

        public void loadIcon(ImageView view, String iconUrl, int defaultIconResId, int cornerDps);

        /**
         * Read only in initViews, where it decides whether the back button is shown.
         */
        public boolean isPriorityEnabled();

        public void onSetPriority(int methodId);

        public void onSignChannel(int methodId);

        public void onUnsignChannel(int methodId);
    }

    public SignChannelPage(Activity activity, SignChannelCallback listener) {
        super(activity, null, listener, R.layout.netease_mpay__sign_channel);
    }

    @Override
    public void initViews() {
        // With a null listener the back button stays hidden, as it does when priority is not
        // enabled.
        backButton.setVisibility((listener != null && listener.isPriorityEnabled()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows in display order. The list is created lazily by loadChannels and afterwards cleared and
     * refilled, never reassigned, because the adapter is built on this same list object.
     * hasMultipleSigned also scans it.
     */
    public ArrayList<SignItem> signChannels;

    /**
     * Stays null until the first loadChannels call. Whether it is set decides if a later load only
     * notifies the adapter or builds the list view.
     */
    public ChannelListAdapter.Adapter<SignItem> channelAdapter;

    /**
     * data must be non-null, but its payMethods and signMethods may each be null, which just
     * yields no rows from that source. Example: pay channel types [3, 5] and sign method ids [5,
     * 7] give the rows VerifyCode(3), VerifyCode(5), SignMethod(7). Sign method 5 is dropped
     * because its id equals a listed pay channel type.
     */
    public void loadChannels(PayMethodTask.PayMethodData data) {

        if(null == signChannels) {
            signChannels = new ArrayList<SignItem>();
        }
        ArrayList<SignItem> channels = signChannels;
        final ChannelList payChannels = data.payMethods;
        final SignMethods signMethods = data.signMethods;

        if(channels.size() > 0) {
            channels.clear();
        }

        // Holds the type of every pay channel added above. Sign methods are matched against these
        // values by their id.
        ArrayList<Integer> orderedChannels = new ArrayList<Integer>();

        if(null != payChannels && payChannels.channels != null) {

            for(int i = 0; i < payChannels.channels.size(); ++i) {
                ChannelList.ChannelEntry channel = payChannels.channels.get(i);
                channels.add(new SignItem.VerifyCodeItem(channel.type, channel.name, channel.iconUrl, channel.selected));
                orderedChannels.add(channel.type);
            }
        }

        if(null != signMethods) {

            // This local shadows the signChannels field. Inside this block the name means the
            // server's sign method list, not the row list.
            ArrayList<SignMethods.SignMethod> signChannels = signMethods.methods;

            if(null != signChannels) {

                for(int i = 0; i < signChannels.size(); ++i) {

                    SignMethods.SignMethod channel = signChannels.get(i);

                    // Only sign methods whose id matches a pay channel type are skipped. Repeats
                    // among the sign methods themselves are all kept.
                    if(orderedChannels.contains(channel.id)) {
                        continue;
                    }

                    channels.add(new SignItem.SignMethodItem(channel.id, channel.type, channel.title, channel.subtitle, channel.description, channel.selected));
                }
            }
        }

        // Later calls reuse the adapter built on the same row list, so a notify is enough to
        // redraw it.
        if (null != channelAdapter) {
            channelAdapter.getAdapter().notifyDataSetChanged();
        } else {
            // The list view is looked up in the activity, so the page layout must already be in
            // place when this first runs.
            ListView channelListUI = (ListView) activity.findViewById(R.id.netease_mpay__sign_pay_list);

            ChannelListAdapter.ItemAdapter.ItemBinder<SignItem> channelItemBinder = new ChannelListAdapter.ItemAdapter.ItemBinder<SignItem>() {

                @Override
                public void bind(View view, final SignItem signItem, int pos) {
                    ImageView promotionUI = (ImageView) view.findViewById(R.id.netease_mpay__channel_icon);
                    // Passes the item's label as the icon url and its sign type as the fallback
                    // icon resource. The corner argument is the 22-size dimension resource
                    // converted to pixels.
                    listener.loadIcon(promotionUI, signItem.label, signItem.getSignType(), activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_22));

                    TextView titleUI = (TextView) view.findViewById(R.id.netease_mpay__channel_title);
                    titleUI.setText(signItem.account);

                    final TextView descriptionUI = (TextView) view.findViewById(R.id.netease_mpay__channel_description);
                    String description = signItem.getLabel();
                    // An empty or null label hides the description line instead of leaving a blank
                    // gap in the row.
                    if (TextUtils.isEmpty(description)) {
                        descriptionUI.setVisibility(View.GONE);
                    } else {
                        descriptionUI.setText(description);
                        descriptionUI.setVisibility(View.VISIBLE);
                    }

                    View recommendLabel = view.findViewById(R.id.netease_mpay__label_recommend);
                    recommendLabel.setVisibility(signItem.isVerified() ? View.VISIBLE : View.GONE);

                    //是否正在签约支付方式
                    View signingLabel = view.findViewById(R.id.netease_mpay__label_signing);
                    // Rows flagged needsVerify (signed) show the 'signing' label, hide the arrow, and
                    // open the options popup instead of starting a sign.
                    signingLabel.setVisibility(signItem.needsVerify ? View.VISIBLE : View.GONE);

                    //是否优先使用停靠的支付方式
                    View priorityLabel = view.findViewById(R.id.netease_mpay__label_priority);
                    // The label needs needsSmsCode and at least two signed rows. The popup's
                    // set-priority option uses the opposite needsSmsCode test, so a row never
                    // offers both. With fewer than two signed rows, neither appears.
                    priorityLabel.setVisibility((signItem.needsSmsCode() && hasMultipleSigned()) ? View.VISIBLE: View.GONE);

                    //'正在签约'状态不需要箭头, 否则需要
                    View enterUI = view.findViewById(R.id.netease_mpay__channel_enter);
                    enterUI.setVisibility(signItem.needsVerify ? View.GONE : View.VISIBLE);

                    view.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            //存在'设置优先','解绑'选项的支付方式需要弹出选择对话框
                            if (signItem.needsVerify) {

                                LayoutInflater inflater = LayoutInflater.from(activity);
                                View popupWindowView = inflater.inflate(R.layout.netease_mpay__sign_setting_options, null);

                                // The popup takes the tapped row's current width and height.
                                // Placed at the row's window position below, it covers exactly
                                // that row.
                                final PopupWindow optionsWindow = new PopupWindow(popupWindowView, view.getWidth(), view.getHeight());
                                optionsWindow.setTouchable(true);
                                optionsWindow.setFocusable(false);
                                // Touches outside the popup dismiss it. The background drawable
                                // set next is what older platform versions need for outside
                                // touches to register.
                                optionsWindow.setOutsideTouchable(true);
                                optionsWindow.setBackgroundDrawable(new ColorDrawable(0));
                                // With clipping off, the popup is placed at the row's exact
                                // coordinates even when that would reach past the window edge.
                                optionsWindow.setClippingEnabled(false);

                                optionsWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

                                final View setPriorityUI = popupWindowView.findViewById(R.id.netease_mpay__channel_set_prior);
                                // The option listeners hold the page, popup and item only weakly.
                                setPriorityUI.setOnClickListener(new ConfirmClickListener(SignChannelPage.this, optionsWindow, signItem).toListener());
                                setPriorityUI.setVisibility((!signItem.needsSmsCode() && hasMultipleSigned()) ? View.VISIBLE : View.GONE);

                                View unsignUI = popupWindowView.findViewById(R.id.netease_mpay__channel_un_sign);
                                unsignUI.setOnClickListener(new CancelClickListener(SignChannelPage.this, optionsWindow, signItem).toListener());

                                View dismissOutsideUI = popupWindowView.findViewById(R.id.netease_mpay__channel_set_dismiss);
                                dismissOutsideUI.setOnClickListener(new DismissClickListener(SignChannelPage.this, optionsWindow));

                                optionsWindow.setAnimationStyle(R.style.NeteaseMpay_FadeAnimation);

                                int[] location = new int[2];
                                view.getLocationInWindow(location);
                                // With LEFT and TOP gravity, the offsets are the absolute window
                                // coordinates of the row's top-left corner.
                                optionsWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, location[0], location[1]);
                            } else {
                                // Rows not flagged needsVerify start signing directly with the
                                // item's method id.
                                listener.onSignChannel(signItem.getMethodId());
                            }
                        }
                    }.toListener());
                }
            };

            channelAdapter = new ChannelListAdapter.Adapter<SignItem>(activity, channelListUI, channels, R.layout.netease_mpay__sign_channel_item, channelItemBinder);
        }
    }

    /**
     * Returns true once a second non-null item with needsVerify is found. For example, flags
     * [true, false, true] give true, and [true] or an unloaded list give false.
     */
    public final boolean hasMultipleSigned() {

        if(null == signChannels) {
            return false;
        }
        boolean first = false;
        for(SignItem channel : signChannels) {
            // Null entries are skipped rather than counted.
            if(null == channel) {
                continue;
            }
            if(channel.needsVerify) {
                if(first) {
                    return true;
                }
                first = true;
            }
        }
        return false;
    }

    /**
     * Handles the popup's set-priority option. Its weak references keep an open popup's listener
     * from holding the page, the popup or the item alive.
     */
    static class ConfirmClickListener extends SafeClickListener {

        private WeakReference<SignChannelPage> pageRef;
        private WeakReference<PopupWindow> windowRef;
        private WeakReference<SignItem> itemRef;

        ConfirmClickListener(SignChannelPage page, PopupWindow window, SignItem item) {
            this.pageRef = new WeakReference<SignChannelPage>(page);
            this.windowRef = new WeakReference<PopupWindow>(window);
            this.itemRef = new WeakReference<SignItem>(item);
        }

        @Override
        public void onSafeClick(View view) {

            // The popup is dismissed before the page is checked, so it still closes when the page
            // has already been collected.
            SignChannelPage page = pageRef.get();

            if(null != windowRef) {
                PopupWindow window = windowRef.get();
                if(null != window) {
                    window.dismiss();
                }
            }

            if(null == page) {
                return;
            }

            // If the item has been collected, the popup is closed but the callback is not called.
            SignItem signItem = itemRef.get();
            if(null == signItem) {
                return;
            }

            page.listener.onSetPriority(signItem.getMethodId());
        }
    }

    /**
     * Works like ConfirmClickListener but reports onUnsignChannel for the item's method id.
     */
    static class CancelClickListener extends SafeClickListener {


        private WeakReference<SignChannelPage> pageRef;
        private WeakReference<PopupWindow> windowRef;
        private WeakReference<SignItem> itemRef;

        CancelClickListener(SignChannelPage page, PopupWindow window, SignItem item) {
            this.pageRef = new WeakReference<SignChannelPage>(page);
            this.windowRef = new WeakReference<PopupWindow>(window);
            this.itemRef = new WeakReference<SignItem>(item);
        }

        @Override
        public void onSafeClick(View view) {

            SignChannelPage page = pageRef.get();

            if(null != windowRef) {
                PopupWindow window = windowRef.get();
                if(null != window) {
                    window.dismiss();
                }
            }

            if(null == page) {
                return;
            }

            SignItem signItem = itemRef.get();
            if(null == signItem) {
                return;
            }

            page.listener.onUnsignChannel(signItem.getMethodId());
        }
    }

    /**
     * Only closes the popup; nothing reaches the callback.
     */
    static class DismissClickListener extends SafeClickListener {

        private WeakReference<PopupWindow> windowRef;

        DismissClickListener(SignChannelPage page, PopupWindow window) {
            this.windowRef = new WeakReference<PopupWindow>(window);
        }

        @Override
        public void onSafeClick(View view) {

            if(null != windowRef) {
                PopupWindow window = windowRef.get();
                if(null != window) {
                    window.dismiss();
                }
            }
        }
    }
}
