/*
 * fillBundle writes the response into a Bundle and fromIntent reads it back from an Intent, so
 * both must use the same extras keys. The type travels as its ordinal, and the order and event ids
 * are written only when info is set. fromPayEvent builds a response without any server answer.
 */
package com.netease.mpay.server.response;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.IntentExtra;

import pay.confirm2.PayEvent;

/**
 * What a scanned QR code is for: a login on another device (its uuid) or a payment (its order).
 * It travels between screens in an intent's extras.
 */
public class QrPayInfoResponse extends BaseResponse2 {
    /**
     * Stored in extras by ordinal, so reordering or inserting constants changes the meaning of
     * extras already written.
     */
    public enum Type {
        LOGIN,
        PAY,
    }

    /** The order a payment code is for. */
    public static class PayInfo {
        public String orderId;
        public String eventId;

        public PayInfo(String orderId, String eventId) {
            this.orderId = orderId;
            this.eventId = eventId;
        }
    }

    public Type type;
    public String id;
    public PayInfo info;

    public QrPayInfoResponse(Type type, String id, PayInfo info) {
        this.type = type;
        this.id = id;
        this.info = info;
    }

    public void fillBundle(Bundle bundle) {
        // type must be set, because a null type throws NullPointerException at ordinal().
        BaseIntent.putInt(bundle, IntentExtra.QR_CODE_ACTION, type.ordinal());
        BaseIntent.putString(bundle, IntentExtra.QR_CODE_UUID, id);
        if (info != null) {
            BaseIntent.putString(bundle, IntentExtra.QR_CODE_ORDER_ID, info.orderId);
            BaseIntent.putString(bundle, IntentExtra.QR_CODE_EVENT_ID, info.eventId);
        }
    }

    /** The response an intent's extras hold; null when they hold none. */
    public static QrPayInfoResponse fromIntent(Intent intent) {
        int action = BaseIntent.getInt(intent, IntentExtra.QR_CODE_ACTION);
        // Any action outside the enum's ordinals, which here are 0 and 1, makes the extras count
        // as holding no response.
        if (action < 0 || action >= Type.values().length) {
            return null;
        }
        String orderId = BaseIntent.getString(intent, IntentExtra.QR_CODE_ORDER_ID);
        String eventId = BaseIntent.getString(intent, IntentExtra.QR_CODE_EVENT_ID);
        // PayInfo comes back only if at least one of the two ids was stored. If both are null, the
        // rebuilt response has null info, just as the written one did.
        return new QrPayInfoResponse(Type.values()[action], BaseIntent.getString(intent, IntentExtra.QR_CODE_UUID),
                orderId == null && eventId == null ? null : new PayInfo(orderId, eventId));
    }

    /** A payment the pay-confirm service describes by its event. */
    public static QrPayInfoResponse fromPayEvent(PayEvent event) {
        // Both id and the PayInfo's event id hold event.eventId, and the order id is null.
        return new QrPayInfoResponse(Type.PAY, event.eventId, new PayInfo(null, event.eventId));
    }
}
