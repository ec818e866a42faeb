/*
 * Shows the order being paid and the channel it will go through, in a not-yet-signed or an
 * already-signed form. initViews fills the game icon, product name and price from the OrderInit
 * passed to the constructor. The host then calls showSignMethod, showSignedMethod or
 * showUnsignedState to fill the channel area. Each of these replaces the confirm or switch click
 * handler, so the last call decides what a tap does.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.ChannelList;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

public class SignPayPage extends BasePage<OrderInit, SignPayPage.SignPayCallback> {

    /**
     * onConfirmSign receives a sign method for an unsigned path, while onConfirmSigned receives a
     * pay channel entry for the signed path.
     */
    public interface SignPayCallback extends PageCallback {

        public void loadIcon(ImageView view, String iconUrl, int defaultIconResId, int cornerDps);

        public void onConfirmSign(SignMethods.SignMethod signMethod);

        public void onConfirmSigned(ChannelList.ChannelEntry paychannel);

        public void onSwitchMethod();
    }

    public SignPayPage(Activity activity, OrderInit orderData, SignPayCallback listener) {
        super(activity, orderData, listener, R.layout.netease_mpay__sign_pay);
    }

    @Override
    public void initViews() {
        showBackButton(false);

        ImageView gameIconUI = (ImageView) activity.findViewById(R.id.netease_mpay__game_icon);
        Drawable gameIcon = null;
        try {
            // Uses the host application's own icon as the game icon. Any exception while loading
            // it hides the view instead of leaving an empty slot.
            gameIcon = WidgetUtils.getDrawableCompat(activity.getResources(), activity.getApplicationInfo().icon);
            gameIconUI.setImageDrawable(gameIcon);
            gameIconUI.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            gameIconUI.setVisibility(View.GONE);
        }

        TextView productUI = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_product);
        productUI.setText(data.orderName);
        TextView priceUI = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_price);
        // The price text is the currency-unit string followed directly by data.price, with no
        // spacing or number formatting. The order data must be non-null.
        priceUI.setText(activity.getString(R.string.netease_mpay__price_unit_rmb) + data.price);
    }

    public void showSignMethod(final SignMethods.SignMethod paychannel) {
        // A null method leaves the labels and the confirm handler from any earlier call unchanged.
        if (null == paychannel) {
            return;
        }

        TextView channelNameUI = (TextView) activity.findViewById(R.id.netease_mpay__channel_name);
        channelNameUI.setText(paychannel.title);

        ImageView iconUI = (ImageView) activity.findViewById(R.id.netease_mpay__channel_icon);
        // Passes the method's subtitle as the icon url, with a fallback icon resource chosen from
        // its type by getIconResId.
        listener.loadIcon(iconUI, paychannel.subtitle, SignMethods.SignMethod.getIconResId(paychannel.type), activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_15));

        final View confirmSign = activity.findViewById(R.id.netease_mpay__confirm_pay);
        // The click forwards the same captured method object shown here.
        confirmSign.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (listener != null) {
                    listener.onConfirmSign(paychannel);
                }
            }
        }.toListener());
    }

    /**
     * channel must be non-null. Its name fills both the description template and the channel
     * label.
     */
    public void showSignedMethod(final ChannelList.ChannelEntry channel) {

        TextView titleUI = (TextView) activity.findViewById(R.id.netease_mpay__title);
        titleUI.setText(R.string.netease_mpay__signed_pay);

        TextView signStateUI = (TextView) activity.findViewById(R.id.netease_mpay__sign_state_text);
        signStateUI.setText(R.string.netease_mpay__signed);

        TextView signStateDescriptionUI = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_description);
        signStateDescriptionUI.setText(activity.getString(R.string.netease_mpay__signed_pay_description, channel.name));

        View enterUI = activity.findViewById(R.id.netease_mpay__channel_enter);
        // Hiding the arrow and clearing the switch handler leaves a signed channel with no way to
        // switch method from this page.
        enterUI.setVisibility(View.GONE);
        View switchUI = activity.findViewById(R.id.netease_mpay__sign_switch_method_frame);
        switchUI.setOnClickListener(null);

        TextView channelNameUI = (TextView) activity.findViewById(R.id.netease_mpay__channel_name);
        channelNameUI.setText(channel.name);

        ImageView iconUI = (ImageView) activity.findViewById(R.id.netease_mpay__channel_icon);
        // Uses getSimpleIconResId for the fallback, unlike getIconResId in showSignMethod.
        listener.loadIcon(iconUI, channel.iconUrl, SignMethods.SignMethod.getSimpleIconResId(channel.type), activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_15));

        final View confirmPay = activity.findViewById(R.id.netease_mpay__confirm_pay);
        confirmPay.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (listener != null) {
                    listener.onConfirmSigned(channel);
                }
            }
        }.toListener());
    }

    /**
     * hasSignMethods decides whether the switch row shows its arrow and responds to taps.
     */
    public void showUnsignedState(boolean hasSignMethods) {

        TextView titleUI = (TextView) activity.findViewById(R.id.netease_mpay__title);
        titleUI.setText(R.string.netease_mpay__sign_and_pay);

        TextView signStateUI = (TextView) activity.findViewById(R.id.netease_mpay__sign_state_text);
        signStateUI.setText(R.string.netease_mpay__sign_method);

        TextView signStateDescriptionUI = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_description);
        signStateDescriptionUI.setText(activity.getString(R.string.netease_mpay__not_sign_pay_description));

        View switchUI = activity.findViewById(R.id.netease_mpay__sign_switch_method_frame);
        View enterUI = activity.findViewById(R.id.netease_mpay__channel_enter);

        SafeClickListener switchListener = null;
        if (hasSignMethods) {
            enterUI.setVisibility(View.VISIBLE);
            switchListener = new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (listener != null) {
                        listener.onSwitchMethod();
                    }
                }
            };
        }
        else {
            enterUI.setVisibility(View.GONE);
        }
        // With no sign methods the handler is null, which also removes any handler set by an
        // earlier call.
        switchUI.setOnClickListener(switchListener);
    }
}
