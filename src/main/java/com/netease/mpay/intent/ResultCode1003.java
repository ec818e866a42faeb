/*
 * Activity result under code 1003 with no payload; saveToBundle adds nothing.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class ResultCode1003 extends ActivityResult {
    public ResultCode1003() {
        super(1003);
    }

    @Override
    public void saveToBundle(Bundle bundle) {
    }
}
