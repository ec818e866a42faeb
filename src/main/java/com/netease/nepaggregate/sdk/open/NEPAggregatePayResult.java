/*
 * Results are built by makeResult and can then be given an errorLog; all fields stay public and
 * mutable. PayCode pairs each constant with a fixed numeric code and English text, kept apart from
 * its ordinal.
 */
package com.netease.nepaggregate.sdk.open;

/**
 * The outcome of one aggregate payment: a result code, the channel it came from, and the channel's
 * own error code and text where the channel gave one.
 */
public class NEPAggregatePayResult {

    public enum PayCode {
        SUCCESS(0, "Pay success"),
        FAIL_CANCEL(1, "Pay cancelled"),
        ERROR_FAIL(2, "Pay fail"),
        ERROR_PARAMETER(3, "Invalid pay parameters"),
        ERROR_JSON(4, "Invalid order data"),
        ERROR_CHANNEL(5, "Unknown pay channel"),
        ERROR_WX_NOT_INSTALL(6, "WeChat is not installed"),
        ERROR_WX_NOT_SUPPORT_PAY(7, "This WeChat version does not support pay");

        /**
         * The number reported for the code. It equals the ordinal at present, but getPayCode reads
         * this explicit value, so reordering the constants does not change what is reported.
         */
        private final int payCode;
        private final String payDesc;

        PayCode(int payCode, String payDesc) {
            this.payCode = payCode;
            this.payDesc = payDesc;
        }

        public int getPayCode() {
            return payCode;
        }

        public String getPayDesc() {
            return payDesc;
        }
    }

    public enum Channel {
        CHANNEL_WX,
        CHANNEL_ALIPAY,
        CHANNEL_UNION,
        CHANNEL_ANDROIDPAY,
        CHANNEL_EPAY
    }

    public PayCode code;
    public Channel channel;
    /** The channel's own error code and text; 0 and null when the channel gave none. */
    public int errorCode;
    public String errorMsg;
    /**
     * Free text set only through setErrorLog; makeResult leaves it null.
     */
    public String errorLog;

    public static NEPAggregatePayResult makeResult(PayCode code, Channel channel) {
        // The short form fills in no channel error: errorCode is 0 and errorMsg is null.
        return makeResult(code, channel, 0, null);
    }

    public static NEPAggregatePayResult makeResult(PayCode code, Channel channel, int errorCode, String errorMsg) {
        NEPAggregatePayResult result = new NEPAggregatePayResult();
        result.code = code;
        result.channel = channel;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }

    public NEPAggregatePayResult setErrorLog(String errorLog) {
        // Returns this, so a log can be chained onto makeResult, e.g.
        // makeResult(PayCode.ERROR_JSON, Channel.CHANNEL_EPAY).setErrorLog(text).
        this.errorLog = errorLog;
        return this;
    }
}
