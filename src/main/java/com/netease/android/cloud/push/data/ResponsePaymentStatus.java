/*
 * Reads an order id and its status from a payment push's "data", returning null when "data" is
 * missing and empty strings for absent keys.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public class ResponsePaymentStatus extends Response {
    public String order_id;
    public String status;

    @Override
    public ResponsePaymentStatus fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        this.order_id = data.optString("order_id");
        this.status = data.optString("status");
        return this;
    }
}
