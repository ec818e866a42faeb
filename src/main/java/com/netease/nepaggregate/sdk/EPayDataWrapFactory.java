/*
 * wrap builds a new JSON string only when there is something to add, and both keys may be set
 * together. When addCardMode is false, no false value is ever written.
 */
package com.netease.nepaggregate.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the ePay card options (add-card mode, selected card) to the order data. Empty order data, order
 * data that is not a JSON object, or a call with no option set, passes through unchanged.
 */
public class EPayDataWrapFactory {

    public static String wrap(String orderInfo, boolean addCardMode, String selectCardId) {
        if (TextUtils.isEmpty(orderInfo) || (!addCardMode && TextUtils.isEmpty(selectCardId))) {
            return orderInfo;
        }
        try {
            // A JSON array or other non-object text throws JSONException here and comes back
            // unchanged. For example, {"a":1} with addCardMode true and selectCardId "7" gives
            // {"a":1,"epayAddCardMode":true,"epaySelectCardId":"7"}.
            JSONObject json = new JSONObject(orderInfo);
            if (addCardMode) {
                json.put("epayAddCardMode", true);
            }
            if (!TextUtils.isEmpty(selectCardId)) {
                json.put("epaySelectCardId", selectCardId);
            }
            return json.toString();
        } catch (JSONException e) {
            return orderInfo;
        }
    }
}
