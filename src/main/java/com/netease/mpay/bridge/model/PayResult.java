/*
 * Plain holder for a pay outcome, filled by BridgeParser.parsePayResult; only result has a getter,
 * so the other values are read through the public fields.
 */
package com.netease.mpay.bridge.model;

public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;
    public String extendInfo;

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getResult() {
        return result;
    }
}
