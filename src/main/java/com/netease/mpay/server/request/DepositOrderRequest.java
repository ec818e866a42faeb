/*
 * Builds a deposit order request for one game and turns the server reply into a DepositOrder that
 * holds the order id, the balance and a filtered list of pay channels. The constructor puts the
 * game id in the path and stores the user, price and display fields. getParams sends those fields
 * as form pairs. parseResponse reads the "order" object and then each "pay_methods" entry. The
 * price given to the constructor is passed as the default when the reply's order price is read,
 * and the first kept channel becomes the default method when the server names none.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.PayChannelRouter;
import com.netease.mpay.server.response.DepositOrder;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositOrderRequest extends BaseRequest {
    public String userId;
    public String token;
    public String price;
    public int refer;
    public String payOrderId;
    public Boolean landscape;

    @Override
    public Object parseResponse(Context context, JSONObject jobj) throws JSONException {
        DepositOrder order = new DepositOrder();

        JSONObject tmpJobj = null;
        tmpJobj = getJSONObject(jobj, "order");
        order.id = BaseRequest.getString(tmpJobj, "id");
        order.defaultPayMethod = optString(jobj, "default_pay_method");
        // Default argument is the request's own price; the result seeds every channel's
        // displayName below.
        String defaultPrice = getStringWithDefault(tmpJobj, "price", price);

        JSONArray methodJarray = BaseRequest.getJSONArray(jobj, "pay_methods");
        order.channels = new ArrayList<>();
        // A null or empty "pay_methods" leaves channels as an empty list, so the default-method
        // fallback further down has nothing to pick.
        if (methodJarray != null && methodJarray.length() > 0) {
            for (int i = 0; i < methodJarray.length(); ++i) {
                JSONObject methodJobj = getJsonObject(methodJarray, i);
                OrderInit.PayChannel channel = new OrderInit.PayChannel();
                channel.channelId = BaseRequest.getString(methodJobj, "key");
                if("ecard".equals(channel.channelId)) {
                    // the ecard entry only carries the balance and is not listed as a channel
                    order.balance = optInt(methodJobj, "balance", 0);
                }else {
                    channel.enabled = BaseRequest.getBoolean(methodJobj, "enabled");
                    // Channels that PayChannelRouter reports as unavailable in this context are
                    // skipped before their other fields are read.
                    if (!PayChannelRouter.isChannelAvailable(context, channel.channelId)) {
                        continue;
                    }
                    // Only disabled entries with status 3 are hidden; a disabled entry with any
                    // other status stays in the list and shows its "reason" as a tip.
                    if (!channel.enabled && 3 == getInt(methodJobj, "status")) {
                        continue;
                    }

                    channel.name = BaseRequest.getString(methodJobj, "name");
                    channel.description = BaseRequest.getString(methodJobj, "description");
                    channel.iconUrl = BaseRequest.getString(methodJobj, "icon_url");
                    // Disabled channels keep the order price; enabled ones may swap it for
                    // "discount_price".
                    channel.displayName = defaultPrice;
                    if (channel.enabled) {
                        channel.displayName = getStringWithDefault(methodJobj, "discount_price", defaultPrice);
                        channel.promotion = optString(methodJobj, "discount_reason");
                    } else {
                        channel.tip = optString(methodJobj, "reason");
                    }
                    // Assigns recommended and tests it in one step, so "hot_img_url2" is read only
                    // for hot channels.
                    if ((channel.recommended = getBoolean(methodJobj, "hot"))) {
                        channel.icon = optString(methodJobj, "hot_img_url2");
                    }
                    // Amount options are read only for an enabled "mobilecard" entry; other
                    // channels leave the field unset.
                    if (channel.enabled && "mobilecard".equals(channel.channelId)) {
                        channel.amountOptionsJson = optString(methodJobj, "select_amounts");
                    }
                    channel.downloadMessage = optString(methodJobj, "guide_download_text");
                    channel.downloadUrl = optString(methodJobj, "guide_download_url");
                    channel.appRequired = getBooleanOrDefault(methodJobj, "force_download", false);
                    order.channels.add(channel);
                }
            }
        }
        // Example: with no "default_pay_method" and kept channels [alipay, wechat], the default
        // becomes "alipay".
        if (TextUtils.isEmpty(order.defaultPayMethod) && order.channels.size() > 0) {
            order.defaultPayMethod = order.channels.get(0).channelId;
        }
        order.defaultShowSize = getInt(jobj, "default_show_size");
        return order;
    }

    public DepositOrderRequest(final String gameId, final String userId, final String token,
                               final String price, final int refer, final String payOrderId,
                               final Boolean landscape) {
        super(1, "/games/" + gameId + "/deposit/orders");
        this.userId = userId;
        this.token = token;
        this.price = price;
        this.refer = refer;
        this.payOrderId = payOrderId;
        this.landscape = landscape;
    }

    @Override
    public ArrayList<RequestParam> getParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new NameValuePair("id", userId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("price", price));
        // refer is sent as its decimal text, e.g. 3 becomes "3".
        params.add(new NameValuePair("refer", refer + ""));
        // pay_order_id is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(payOrderId)) {
            params.add(new NameValuePair("pay_order_id", payOrderId));
        }
        // Three-way flag: null sends "0", true sends "1" and false sends "2".
        String screenOrientation = "0";
        if(landscape != null) {
            screenOrientation = landscape ? "1" : "2";
        }
        params.add(new NameValuePair("screen_orientation",screenOrientation));
        return params;
    }
}
