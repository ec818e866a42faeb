/*
 * Packages a pending order for the polling screen: the pay channel, order id, game and product
 * names, together with the polling interval and timeout. fillBundle writes all of these, and the
 * Intent constructor restores the channel, id and names.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.OrderInit;

public class OrderPollingIntent extends PollingIntent {
    public OrderPollingIntent(Params params, long pollingInterval, long pollingTimeout, OrderInit.PayChannel channel, String orderId, String gameName, String productName) {
        super(params,pollingInterval,pollingTimeout);
        this.channel = channel;
        this.orderId = orderId;
        this.gameName = gameName;
        this.productName = productName;
    }

    @Override
    public void fillBundle(Bundle bundle){
        // pollingInterval and pollingTimeout are superclass fields, but this override writes them
        // itself next to the order details.
        putLong(bundle,IntentExtra.POLLING_INTERVAL, pollingInterval);
        putLong(bundle,IntentExtra.POLLING_TIMEOUT, pollingTimeout);
        putParcelable(bundle, IntentExtra.CHANNEL, channel);
        putString(bundle,IntentExtra.ORDER_ID, orderId);
        putString(bundle,IntentExtra.GAME_NAME, gameName);
        putString(bundle,IntentExtra.PRODUCT_NAME, productName);
    }

    public  OrderPollingIntent(Intent intent){
        super(intent);
        // The cast assumes CHANNEL holds an OrderInit.PayChannel; a missing extra yields null.
        channel = (OrderInit.PayChannel) getParcelable(intent,IntentExtra.CHANNEL);
        orderId = getString(intent,IntentExtra.ORDER_ID);
        gameName = getString(intent,IntentExtra.GAME_NAME);
        productName = getString(intent,IntentExtra.PRODUCT_NAME);
    }

    public OrderInit.PayChannel channel;
    public String orderId;
    public String gameName;
    public String productName;
}
