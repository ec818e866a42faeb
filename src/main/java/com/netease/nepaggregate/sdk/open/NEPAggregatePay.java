/*
 * Starts a payment on one of several channels and reports the outcome through a callback supplied
 * by the caller. Each pay method records this instance as the current task on the shared
 * NEPAggregatePayContext and keeps the callback. It then loads that channel's PayPolicy class by
 * name through reflection and calls startPay, passing the context's exitCallback rather than the
 * caller's callback. Any exception on that path becomes an ERROR_FAIL result for the channel, sent
 * through the same exitCallback. exit hands a non-null result to the callback kept by the latest
 * pay call.
 */
package com.netease.nepaggregate.sdk.open;

import static com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel.CHANNEL_ANDROIDPAY;
import static com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel.CHANNEL_EPAY;
import static com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel.CHANNEL_UNION;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.nepaggregate.sdk.EPayDataWrapFactory;
import com.netease.nepaggregate.sdk.NEPAggregatePayContext;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.pay.PayPolicy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NEPAggregatePay {

    /**
     * Set by selectEpayAddCardMode and read only by ePay, which resets it afterwards, so it
     * applies to a single ePay call.
     */
    public boolean epayAddCardMode = false;
    /**
     * Card id chosen by selectEpayCard for the next ePay call; ePay clears it again before
     * returning.
     */
    public String epaySelectCardId = null;

    /**
     * 微信支付
     */
    public static final String CLASSNAME_WX_POLICY="com.netease.nepaggregate.sdk.wxpay.WePayPolicy";

    /**
     * 支付宝支付
     */
    public static final String CLASSNAME_ALI_POLICY="com.netease.nepaggregate.sdk.alipay.AliPayPolicy";

    public static final String CLASSNAME_EPAY_POLICY = "com.netease.nepaggregate.sdk.epay.EpayPolicy";

    /**
     * 银联支付
     */
    public static final String CLASSNAME_UNION_POLICY="com.netease.nepaggregate.sdk.unionpay.UPPayPolicy";

    public static final String CLASSNAME_SE_INFO_QUERY = "com.netease.nepaggregate.sdk.unionpay.SEPayInfoQuery";

    public static final String METHOD_NAME_QUERY="query";

    public ThreadPoolExecutorFactory sharedThreadPoolExecutor;

    public static final String NEPAggregatePay_ERROR="NEPAggregatePay Error:";

    public PayPolicy payPolicy;


    public Activity activity;
    public NEPAggregatePayCallback callback;

    @Keep
    public NEPAggregatePay(Activity activity) {
        this.activity = activity;
    }

    @Keep
    public void wxPay(String orderInfo, NEPAggregatePayCallback callback) {
        // Done first, before any step that can throw, so the task is recorded for the error path
        // as well.
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;

        try {
            // If the class is not in the app, Class.forName throws and the catch reports
            // ERROR_FAIL for CHANNEL_WX.
            Class<?> payPolicyClass = Class.forName(CLASSNAME_WX_POLICY);
            Constructor<?> aliPayPolicyClassConstractor = payPolicyClass.getConstructor();
            payPolicy = (PayPolicy) aliPayPolicyClassConstractor.newInstance();
            payPolicy.startPay(activity, orderInfo, NEPAggregatePayContext.getInstance().exitCallback);

        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallExit(e, NEPAggregatePayResult.Channel.CHANNEL_WX);
        }
    }

    @Keep
    public void aliPay(String orderInfo, NEPAggregatePayCallback callback) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;

        try {
            Class<?> payPolicyClass = Class.forName(CLASSNAME_ALI_POLICY);
            Constructor<?> aliPayPolicyClassConstractor = payPolicyClass.getConstructor();
            payPolicy = (PayPolicy) aliPayPolicyClassConstractor.newInstance();
            payPolicy.startPay(activity, orderInfo, NEPAggregatePayContext.getInstance().exitCallback);

        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallExit(e, NEPAggregatePayResult.Channel.CHANNEL_ALIPAY);
        }
    }

    @Keep
    public void unionPay(String orderInfo, NEPAggregatePayCallback callback) {
        androidPay(orderInfo, "", callback);
    }

    @Keep
    public void androidPay(String orderInfo, String fusionCardId, NEPAggregatePayCallback callback) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;

        try {

            Class<?> payPolicyClass = Class.forName(CLASSNAME_UNION_POLICY);
            Constructor<?> unionPayPolicyClassConstractor = payPolicyClass.getConstructor(new Class[]{String.class});
            payPolicy = (PayPolicy) unionPayPolicyClassConstractor.newInstance(fusionCardId);

            payPolicy.startPay(activity, orderInfo, NEPAggregatePayContext.getInstance().exitCallback);

        } catch (Exception e) {
            e.printStackTrace();
            // The error's channel follows the card id. unionPay passes "", so TextUtils.isEmpty is
            // true and the error is tagged CHANNEL_UNION. A card id such as "c1" is tagged
            // CHANNEL_ANDROIDPAY, and null counts as empty.
            Channel ch = CHANNEL_ANDROIDPAY;
            if (TextUtils.isEmpty(fusionCardId)) {
                ch = CHANNEL_UNION;
            }
            exceptionCallExit(e, ch);
        }
    }

    @Keep
    public NEPAggregatePay selectEpayAddCardMode() {
        this.epayAddCardMode = true;
        return this;
    }

    @Keep
    public NEPAggregatePay selectEpayCard(String fusionCardId) {
        this.epaySelectCardId = fusionCardId;
        return this;
    }

    @Keep
    public void ePay(String orderInfo, NEPAggregatePayCallback callback, String fusionCardId) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        this.callback = callback;

        try {

            Class<?> policyClass = Class.forName(CLASSNAME_EPAY_POLICY);
            Constructor<?> ePayPolicyClassConstructor = policyClass.getConstructor(new Class[]{String.class});
            payPolicy = (PayPolicy) ePayPolicyClassConstructor.newInstance(fusionCardId);

            // Folds the add-card flag and the selected card id into the order data before the
            // policy sees it; the fusionCardId argument only goes to the policy constructor.
            orderInfo = EPayDataWrapFactory.wrap(orderInfo, epayAddCardMode, epaySelectCardId);
            payPolicy.startPay(activity, orderInfo, NEPAggregatePayContext.getInstance().exitCallback);

        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallExit(e, CHANNEL_EPAY);
        } finally {
            // Runs on both success and failure, so a selection never carries over into a later
            // ePay call.
            epayAddCardMode = false;
            epaySelectCardId = null;
        }
    }


    /**
     * Null results are dropped, and an exception thrown while delivering is printed and swallowed.
     */
    public void exit(NEPAggregatePayResult result){

        try {
            if(result!=null)
                callback.onResult(result);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Returns this for chaining; the factory is only stored here and read back by
     * getThreadPoolExecutorFactory.
     */
    public NEPAggregatePay setThreadPoolExecutorFactory(ThreadPoolExecutorFactory threadPoolExecutorFactory){
        this.sharedThreadPoolExecutor=threadPoolExecutorFactory;
        return this;
    }

    public ThreadPoolExecutorFactory getThreadPoolExecutorFactory() {
        return sharedThreadPoolExecutor;
    }

    @Deprecated
    @Keep
    public void queryAndroidPayInfo(QuerySEPayInfoCallback callback) {
        Exception error = null;
        try {
            Class<?> infoQueryClass = Class.forName(CLASSNAME_SE_INFO_QUERY);
            Method methodObj = infoQueryClass.getMethod(METHOD_NAME_QUERY, Context.class, QuerySEPayInfoCallback.class);
            // A null receiver works because query is called as a static method, with the Activity
            // passed as its Context.
            methodObj.invoke(null, activity, callback);

        } catch (Exception e) {
            error = e;
            e.printStackTrace();
        }
        // Failure is reported only when a callback was given, with fixed error strings and null
        // for the first two arguments.
        if (error != null && callback != null)
            callback.onError(null, null, "errorCode", NEPAggregatePay_ERROR);
    }


    /**
     * Builds the failure result for a channel and sends it through the context's exitCallback, the
     * same one the policies are given. The log is the error prefix followed by the exception's
     * message.
     */
    private void exceptionCallExit(Exception e, Channel channel){

        NEPAggregatePayResult result = NEPAggregatePayResult.makeResult(PayCode.ERROR_FAIL, channel);

        StringBuilder builder=new StringBuilder(NEPAggregatePay_ERROR);
        builder.append(e!=null?e.getMessage():"callExit exception is null");

        NEPAggregatePayContext.getInstance().exitCallback.onResult(result.setErrorLog(builder.toString()));
    }

}
