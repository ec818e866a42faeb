/*
 * Carries the outcome of a payment attempt to the result screen: status, result enum, reason,
 * order, product and balance details, and optionally the channel page to return to. Callers build
 * it from a PrepayIntent and fill it through chained setters that each return this. fillBundle
 * writes only the values that are set. The Intent constructor rebuilds the same fields and uses -1
 * and out-of-range ordinals to detect what was left out.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.PaymentResult;

public class PaymentResultIntent extends PrepayIntent {
    public int clientPayStatus;
    public String resultReason;
    public PaymentResult paymentResult;
    public ActivityLauncher.ActivityTarget activityClass;
    public PayOrderIntent channelInfo;
    public String orderId;
    public Integer depositSuccessBalance;
    public String productName;
    public String price;
    public String channelKey;
    public String extQrCodePayMessage;

    public PaymentResultIntent(PrepayIntent prepayIntent) {
        // Only the shared params, uid and prepay flag carry over; every result field starts unset
        // (null, or 0 for clientPayStatus).
        super(prepayIntent.getParams(), prepayIntent.uid, prepayIntent.isPrepay);
    }

    public PaymentResultIntent setResult(int clientPayStatus, PaymentResult paymentResult, String resultReason) {
        this.clientPayStatus = clientPayStatus;
        this.paymentResult = paymentResult;
        this.resultReason = resultReason;
        return this;
    }

    public PaymentResultIntent setPayInfo(ActivityLauncher.ActivityTarget activityClass, PayOrderIntent channelInfo) {
        this.activityClass = activityClass;
        this.channelInfo = channelInfo;
        return this;
    }

    public PaymentResultIntent setDepositSuccessBalance(Integer depositSuccessBalance){
        this.depositSuccessBalance = depositSuccessBalance;
        return this;
    }

    public PaymentResultIntent setOrderId(String orderId){
        this.orderId = orderId;
        return this;
    }

    public PaymentResultIntent setProductInfo(String productName, String price, String channelKey){
        this.productName = productName;
        this.price = price;
        this.channelKey = channelKey;
        return this;
    }

    public PaymentResultIntent setExtQrCodePayMessage(String extQrCodePayMessage){
        this.extQrCodePayMessage = extQrCodePayMessage;
        return this;
    }

    public PaymentResultIntent setChannelKey(String channelKey){
        this.channelKey = channelKey;
        return this;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        // uid and isPrepay are written here directly instead of through super.fillBundle.
        putString(bundle, IntentExtra.UID, uid);
        putBoolean(bundle, IntentExtra.IS_PREPAY,isPrepay);
        // The activity ordinal is written only together with channelInfo, so the receiver restores
        // channelInfo exactly when it finds a valid ordinal; a null activityClass is stored as -1.
        if (channelInfo != null) {
            channelInfo.fillBundle(bundle);
            bundle.putInt(IntentExtra.ACTIVITY2LOAD.getValue(), activityClass != null ? activityClass.ordinal() : -1);
        }
        if (!TextUtils.isEmpty(orderId)) {
            putString(bundle, IntentExtra.ORDER_ID, orderId);
        }
        putInt(bundle, IntentExtra.CLIENT_PAY_STATUS, clientPayStatus);
        if (!TextUtils.isEmpty(resultReason)) {
            putString(bundle, IntentExtra.RESULT_REASON, resultReason);
        }
        // A missing result is stored as PAY_CHANNEL_UNKNOWN, and as a side effect the field itself
        // is set to that value.
        if(paymentResult == null){
            paymentResult = PaymentResult.PAY_CHANNEL_UNKNOWN;
        }
        putInt(bundle, IntentExtra.RESULT_PAYMENT_CLIENT_DETAIL, paymentResult.ordinal());
        if(!TextUtils.isEmpty(productName)){
            putString(bundle,IntentExtra.PRODUCT_NAME, productName);
        }
        if(!TextUtils.isEmpty(price)){
            putString(bundle,IntentExtra.PRICE, price);
        }
        if(!TextUtils.isEmpty(channelKey)){
            putString(bundle,IntentExtra.CHANNEL_KEY, channelKey);
        }
        if(!TextUtils.isEmpty(extQrCodePayMessage)){
            putString(bundle,IntentExtra.EXT_QR_CODE_PAY_MESSAGE, extQrCodePayMessage);
        }
        // Null or negative balances are left out, because the reader takes the -1 of a missing key
        // as "no balance"; a balance of 0 is written and read back as 0.
        if(depositSuccessBalance != null && depositSuccessBalance >=0){
            putInt(bundle,IntentExtra.DEPOSIT_SUCCESS_BALANCE, depositSuccessBalance);
        }
    }


    public PaymentResultIntent(Intent intent) {
        super(intent);
        // With no ACTIVITY2LOAD extra the ordinal is -1, values()[-1] throws, and activityClass
        // ends up null, so channelInfo is not built.
        int ordinal = intent.getIntExtra(IntentExtra.ACTIVITY2LOAD.getValue(), -1);
        try {
            activityClass = ActivityLauncher.ActivityTarget.values()[ordinal];
        } catch (Exception e) {
            activityClass = null;
        }
        if (activityClass != null) {
            channelInfo = new PayOrderIntent(intent);
        }
        orderId = BaseIntent.getString(intent, IntentExtra.ORDER_ID);
        // A missing status reads as -1, although fillBundle always writes this key.
        clientPayStatus = BaseIntent.getInt(intent,IntentExtra.CLIENT_PAY_STATUS);
        resultReason = BaseIntent.getString(intent,IntentExtra.RESULT_REASON);
        int paymentClientDetail = BaseIntent.getInt(intent,IntentExtra.RESULT_PAYMENT_CLIENT_DETAIL);
        // For example, a missing key (-1) and an ordinal equal to values().length both fall back
        // to PAY_CHANNEL_UNKNOWN.
        if(paymentClientDetail>=0 && paymentClientDetail < PaymentResult.values().length){
            paymentResult = PaymentResult.values()[paymentClientDetail];
        }else{
            paymentResult = PaymentResult.PAY_CHANNEL_UNKNOWN;
        }
        productName = BaseIntent.getString(intent, IntentExtra.PRODUCT_NAME);
        price = BaseIntent.getString(intent, IntentExtra.PRICE);
        channelKey = BaseIntent.getString(intent, IntentExtra.CHANNEL_KEY);
        extQrCodePayMessage = BaseIntent.getString(intent, IntentExtra.EXT_QR_CODE_PAY_MESSAGE);
        int successBalance = BaseIntent.getInt(intent, IntentExtra.DEPOSIT_SUCCESS_BALANCE);
        // depositSuccessBalance stays null when the key is absent.
        if(successBalance>=0){
            depositSuccessBalance = successBalance;
        }
    }

}
