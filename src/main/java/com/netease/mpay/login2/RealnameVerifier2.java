/*
 * Base for real-name verifiers. It holds the user's name, ID number and age type, and the
 * constructor leaves the activity, ids and account fields unset. Subclasses choose the verify
 * type, retry policy, age detection and failure reporting.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.TaskCallback;

public abstract class RealnameVerifier2 {
    public Activity activity;
    public String baseUserId;
    public String appId;
    public Account userAccount;
    public String name;
    public String idNumber;
    public Integer ageType;

    public RealnameVerifier2(String name, String idNumber, Integer ageType) {
        this.name = name;
        this.idNumber = idNumber;
        this.ageType = ageType;
    }

    abstract public int getVerifyType();

    abstract public boolean shouldRetry(TaskCallback.ErrorCode err, String msg);

    abstract public void detectAge2(String idNumber);

    abstract public void onVerifyFailed(TaskCallback.ErrorCode err, String msg);
}
