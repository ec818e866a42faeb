/*
 * Wraps a credentials code returned under result code 1013, stored under one extra key in both
 * directions.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

// 1013
public class CredentialsResult extends ActivityResult {
    public String credentialsCode;

    /**
     * Reads the code from the Intent's extras and hands it to the string constructor, which sets
     * the result code.
     */
    public CredentialsResult(Intent intent) {
        this(BaseIntent.getString(intent, IntentExtra.RESULT_GET_CREDENTIALS_CODE));
    }

    public CredentialsResult(String credentials) {
        super(1013);
        this.credentialsCode = credentials;
    }
    @Override
    public void saveToBundle(Bundle bundle) {
        BaseIntent.putString(bundle, IntentExtra.RESULT_GET_CREDENTIALS_CODE, credentialsCode);
    }
}
