/*
 * Holds an order's initialization reply: order details, price strings and the list of pay
 * channels, with helpers to pick a channel, choose its icon and format prices. PayChannel is
 * Parcelable so that channels can be passed between screens. Its Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The static helpers convert between
 * integer price values and display strings.
 */
package com.netease.mpay.server.response;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderInit extends BaseResponse2 {
    /**
     * Searched by findChannel, which returns only enabled entries.
     */
    public ArrayList<PayChannel> payChannels;
    public String orderName;
    public String description;
    public String price;
    public int priceFen;
    /**
     * Shown in place of price when it is non-empty; see getDisplayPrice.
     */
    public String displayPrice;
    public String orderId;
    public String payToken;
    /** The game the order is for. */
    public String gameName;
    /** The channel chosen by default, and how many channels show before "more" (0: the screen's own count). */
    public String defaultPayMethod;
    public int defaultShowSize;

    public static class PayChannel implements Parcelable {

        public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
            @Override
            public PayChannel createFromParcel(Parcel in) {
                return new PayChannel(in);
            }

            @Override
            public PayChannel[] newArray(int size) {
                return new PayChannel[size];
            }
        };
        public String channelId;
        public String subtitle;
        public String icon;
        public String iconUrl;
        public boolean enabled;
        public String description;
        public String name;
        public String displayName;
        public String tip;
        public boolean recommended;
        public String extra;
        public int balanceFen;
        /**
         * Raw JSON array text, parsed again on each call to getAmountOptions.
         */
        public String amountOptionsJson;
        public String promotion;
        public String remark;
        public boolean selected;
        /** A channel whose app must be there to pay: the page that offers the app and its text. */
        public boolean appRequired;
        public String downloadUrl;
        public String downloadMessage;

        public PayChannel() {
        }

        /**
         * Reads in exactly the order writeToParcel writes, with each boolean carried as one byte
         * where non-zero means true. A new field has to be added at the same position in both
         * methods.
         */
        public PayChannel(Parcel in) {
            channelId = in.readString();
            subtitle = in.readString();
            icon = in.readString();
            iconUrl = in.readString();
            enabled = in.readByte() != 0;
            description = in.readString();
            name = in.readString();
            displayName = in.readString();
            tip = in.readString();
            recommended = in.readByte() != 0;
            extra = in.readString();
            balanceFen = in.readInt();
            amountOptionsJson = in.readString();
            promotion = in.readString();
            remark = in.readString();
            selected = in.readByte() != 0;
            appRequired = in.readByte() != 0;
            downloadUrl = in.readString();
            downloadMessage = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelId);
            dest.writeString(subtitle);
            dest.writeString(icon);
            dest.writeString(iconUrl);
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeString(description);
            dest.writeString(name);
            dest.writeString(displayName);
            dest.writeString(tip);
            dest.writeByte((byte) (recommended ? 1 : 0));
            dest.writeString(extra);
            dest.writeInt(balanceFen);
            dest.writeString(amountOptionsJson);
            dest.writeString(promotion);
            dest.writeString(remark);
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeByte((byte) (appRequired ? 1 : 0));
            dest.writeString(downloadUrl);
            dest.writeString(downloadMessage);
        }

        /**
         * Maps the channel id to a drawable, and an unknown id falls back to the default
         * user-center icon. Only "ecard" depends on isBalanceEnough: true gives the
         * account-balance icon and false the ecard icon. channelId must be non-null, since a
         * switch on a null String throws NullPointerException.
         */
        public int getPayMethodIcon(boolean isBalanceEnough) {
            switch (channelId) {
                case "alipay":
                    return R.drawable.netease_mpay__img_src_pay_method_alipay;
                case "epay":
                    return R.drawable.netease_mpay__img_src_pay_method_epay;
                case "weixinpay":
                    return R.drawable.netease_mpay__img_src_pay_method_wxpay;
                case "yunshanfu":
                    return R.drawable.netease_mpay__img_src_pay_method_quickpass;
                case "ecard":
                    return isBalanceEnough ?
                            R.drawable.netease_mpay__img_src_pay_method_account_balance : R.drawable.netease_mpay__img_src_pay_method_ecard;
                case "bankcard":
                    return R.drawable.netease_mpay__img_src_pay_method_bankcard;
                case "mobilecard":
                    return R.drawable.netease_mpay__img_src_pay_method_mcard;
                case "weixinpayqr":
                    return R.drawable.netease_mpay__img_src_pay_method_wxpayqr;
                case "alipayqr":
                    return R.drawable.netease_mpay__img_src_pay_method_alipayqr;
                case "huabei":
                    return R.drawable.netease_mpay__img_src_pay_method_antcredit;
                case "tenpay":
                    return R.drawable.netease_mpay__img_src_pay_method_tenpay;
                default:
                    return R.drawable.netease_mpay__ic_usercenter_default;
            }
        }

        /**
         * Prefers displayName and falls back to name when displayName is null or empty.
         */
        public String getChannelName() {
            return TextUtils.isEmpty(displayName) ? name : displayName;
        }

        public boolean isBalanceInsufficient() {
            return "ecard".equals(channelId) && balanceFen < parseFenFromYuan(getChannelName());
        }

        /**
         * Each array element must be an int; for example "[6,30,98]" gives {6, 30, 98}. An empty
         * array returns the fixed default list directly. A JSONException or NullPointerException
         * is logged and then also returns that list.
         */
        public int[] getAmountOptions() {
            try {
                JSONArray options = new JSONArray(amountOptionsJson);
                int count = options.length();
                if (count > 0) {
                    int[] optionsArray = new int[count];
                    for (int i = 0; i < count; i++) {
                        optionsArray[i] = options.getInt(i);
                    }
                    return optionsArray;
                }
            } catch (JSONException | NullPointerException e) {
                Logger.log(e);
            }
            return new int[]{10, 20, 30, 50, 100, 200, 300, 500};
        }
    }

    public String getDisplayPrice() {
        return TextUtils.isEmpty(displayPrice) ? price:displayPrice;
    }

    /**
     * Returns the first channel that is enabled and whose id equals channelId. It returns null
     * when the list is null or nothing matches, and a disabled channel with the right id is
     * skipped. channelId itself must not be null.
     */
    public static PayChannel findChannel(List<PayChannel> payChannels, String channelId) {
        if (payChannels == null) {
            return null;
        }
        for (PayChannel payChannel : payChannels) {
            if (payChannel.enabled && channelId.equals(payChannel.channelId)) {
                return payChannel;
            }
        }
        return null;
    }

    /**
     * Divides by 10 as a float and prints two decimals in the default locale, so 1234 becomes
     * "123.40", with the decimal separator set by that locale.
     */
    public static String formatPrice(int priceFen) {
        return String.format(Locale.getDefault(), "%.2f", (double) (priceFen / 10f));
    }

    /**
     * Prepends the localized unit text to an already formatted price string.
     */
    public static String formatPriceWithUnit(Context context, String price) {
        return context.getString(R.string.netease_mpay__price_unit_rmb) + price;
    }

    /**
     * Multiplies by 10 and rounds up, so "12.5" gives 125 and "12.53" gives 126. A non-numeric
     * string makes Float.parseFloat throw NumberFormatException.
     */
    public static int parseFenFromYuan(String fenPrice) {
        return (int) Math.ceil(10f * Float.parseFloat(fenPrice));
    }
}
