/*
 * Carries one of two QR-code payment actions to the pay screen. One is order-based and holds a
 * QrPayInfoResponse; the other is uid-based and holds a uid and a QrLoginResponse. fillBundle
 * records which kind it is by the PayActionType ordinal and writes that action's data. The Intent
 * constructor reads the ordinal back through PayActionType.fromIndex and rebuilds the matching
 * PayAction, leaving action null when the ordinal is missing or unknown.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.server.response.QrLoginResponse;
import com.netease.mpay.server.response.QrPayInfoResponse;

public class QrCodePayIntent extends BaseIntent {
    public abstract static class PayAction {
        public PayAction() {
        }

        /**
         * Validity is decided by instanceof rather than by overriding: an order action needs a
         * response with info, a uid action needs a non-empty uid, and any other subclass is
         * invalid.
         */
        public boolean isValid() {
            if (this instanceof OrderPayAction) {
                return ((OrderPayAction) this).orderResult != null && ((OrderPayAction) this).orderResult.info != null;
            } else if (this instanceof UidPayAction) {
                return !TextUtils.isEmpty(((UidPayAction) this).uid);
            } else {
                return false;
            }
        }

        public abstract String getOrderId();
    }

    public static class OrderPayAction extends PayAction {
        public QrPayInfoResponse orderResult;

        public OrderPayAction(QrPayInfoResponse orderResult) {
            this.orderResult = orderResult;
        }

        @Override
        public String getOrderId() {
            if (orderResult != null && orderResult.info != null) {
                return orderResult.info.orderId;
            }
            return null;
        }
    }

    public static class UidPayAction extends PayAction {
        public String uid;
        public QrLoginResponse initPay;

        public UidPayAction(String uid, QrLoginResponse initPay) {
            this.uid = uid;
            this.initPay = initPay;
        }

        @Override
        public String getOrderId() {
            // For uid actions the uid is returned in place of an order id.
            return uid;
        }
    }

    /**
     * Ordinals are what travel in the bundle (ORDER_PAY is 0, ORDER_INDEX_PAY is 1), so reordering
     * these constants changes how stored values are read.
     */
    public enum PayActionType {
        ORDER_PAY,
        ORDER_INDEX_PAY;

        public static PayActionType fromIndex(int index) {
            // A missing extra arrives as -1; values()[-1] throws ArrayIndexOutOfBoundsException,
            // which is logged, and null is returned.
            try {
                return values()[index];
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.log(e);
            }
            return null;
        }
    }

    public PayAction action;

    public QrCodePayIntent(Params params, PayAction action) {
        super(params);
        this.action = action;

    }

    @Override
    public void fillBundle(Bundle bundle) {
        // With no action nothing is written, so the receiver reads -1 and leaves action null.
        if (action == null) {
            return;
        }
        // The order response writes its own extras, which QrPayInfoResponse.fromIntent reads back
        // on the other side.
        if (action instanceof OrderPayAction) {
            putInt(bundle, IntentExtra.QR_CODE_PAY_ACTION, PayActionType.ORDER_PAY.ordinal());
            ((OrderPayAction) action).orderResult.fillBundle(bundle);
        } else if (action instanceof UidPayAction) {
            putInt(bundle, IntentExtra.QR_CODE_PAY_ACTION, PayActionType.ORDER_INDEX_PAY.ordinal());
            putString(bundle, IntentExtra.QR_CODE_USER_UID, ((UidPayAction) action).uid);
            // initPay travels as a Serializable and is cast back to QrLoginResponse when read.
            putSerializable(bundle, IntentExtra.QR_CODE_INIT_PAY, ((UidPayAction) action).initPay);
        }
    }

    public QrCodePayIntent(Intent intent) {
        super(intent);
        int actionInt = getInt(intent, IntentExtra.QR_CODE_PAY_ACTION);
        PayActionType type = PayActionType.fromIndex(actionInt);
        if (type != null) {
            switch (type) {
                case ORDER_PAY:
                    action = new OrderPayAction(QrPayInfoResponse.fromIntent(intent));
                    break;
                case ORDER_INDEX_PAY:
                    action = new UidPayAction(getString(intent, IntentExtra.QR_CODE_USER_UID),
                            (QrLoginResponse) getSerializable(intent, IntentExtra.QR_CODE_INIT_PAY));
                    break;
            }
        } else {
            action = null;
        }
    }
}
