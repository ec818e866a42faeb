/*
 * Builds the checkstand read for one order. The constructor puts the game and order ids into the
 * path, and buildParams sends the device, token, orientation and optional sign flag. parseResponse
 * turns the answer into an OrderInit: the order's fields come from the nested "order" object, and
 * each "pay_methods" entry becomes a PayChannel only when PayChannelRouter says this client can
 * route its key. The kept channels stay in the server's order, and the default method and show
 * size are read last from the top level.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.PayChannelRouter;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens an order's checkstand (GET /games/{game}/orders/{order}/checkstand): the order ("order":
 * name, price, game) and the pay channels offered for it ("pay_methods", as for a deposit order).
 */
public class OrderInitRequest extends BaseRequest<OrderInit> {
    public String deviceId;
    public String token;
    public boolean landscape;
    /**
     * Boxed so that null leaves the need_sign parameter out entirely, instead of sending it as
     * "0".
     */
    public Boolean needSign;

    public OrderInitRequest(String gameId, String deviceId, String token, String orderId, boolean landscape, Boolean needSign) {
        super(0, "/games/" + gameId + "/orders/" + orderId + "/checkstand");
        this.deviceId = deviceId;
        this.token = token;
        this.landscape = landscape;
        this.needSign = needSign;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("token", token));
        // Orientation goes as a code: landscape true sends "1", false sends "2"; there is no third
        // value.
        params.add(new NameValuePair("screen_orientation", landscape ? "1" : "2"));
        if (needSign != null) {
            params.add(new NameValuePair("need_sign", needSign ? "1" : "0"));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        OrderInit init = new OrderInit();
        JSONObject order = getJSONObject(json, "order");
        init.orderId = getString(order, "id");
        init.orderName = optString(order, "name");
        init.description = optString(order, "description");
        init.price = getString(order, "price");
        init.displayPrice = optString(order, "display_price");
        init.gameName = optString(order, "game_name");
        init.payChannels = new ArrayList<OrderInit.PayChannel>();
        JSONArray methods = json.optJSONArray("pay_methods");
        // The null check sits in the loop condition, so a missing or non-array "pay_methods" still
        // ends with an empty payChannels list, never a null one.
        for (int i = 0; methods != null && i < methods.length(); i++) {
            JSONObject method = methods.getJSONObject(i);
            OrderInit.PayChannel channel = new OrderInit.PayChannel();
            // The key is read before the availability check because the check needs it; the other
            // fields are read only for channels that are kept.
            channel.channelId = getString(method, "key");
            // channels this client can't route are left out
            if (!PayChannelRouter.isChannelAvailable(context, channel.channelId)) {
                continue;
            }
            channel.name = optString(method, "name");
            channel.enabled = method.optBoolean("enabled");
            channel.description = optString(method, "description");
            channel.iconUrl = optString(method, "icon_url");
            // Without a "discount_price" key the channel shows the order's price; e.g. an order
            // price of "6.00" and no discount key give displayName "6.00".
            channel.displayName = method.has("discount_price") ? optString(method, "discount_price") : init.price;
            channel.promotion = optString(method, "discount_reason");
            channel.tip = optString(method, "reason");
            // optInt gives 0 when "balance" is missing, so an absent balance and a zero balance
            // look the same.
            channel.balanceFen = method.optInt("balance");
            channel.recommended = method.optBoolean("hot");
            channel.icon = optString(method, "hot_img_url2");
            channel.amountOptionsJson = optString(method, "select_amounts");
            channel.downloadMessage = optString(method, "guide_download_text");
            channel.downloadUrl = optString(method, "guide_download_url");
            channel.appRequired = method.optBoolean("force_download");
            init.payChannels.add(channel);
        }
        init.defaultPayMethod = optString(json, "default_pay_method");
        // optInt gives 0 when "default_show_size" is absent.
        init.defaultShowSize = json.optInt("default_show_size");
        return init;
    }
}
